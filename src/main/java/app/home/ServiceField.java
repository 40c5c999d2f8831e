/*
 * Immutable description of a service input: its name, its type, and an untyped list of values.
 */
package app.home;

import java.util.ArrayList;

public final class ServiceField {

    public final String name;
    public final String type;
    public final ArrayList values;

    public ServiceField(String name, String type, ArrayList values) {
        this.name = name;
        this.type = type;
        this.values = values;
    }
}
