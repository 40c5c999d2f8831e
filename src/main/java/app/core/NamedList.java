/*
 * A serializable pairing of a name with an untyped ArrayList. The list reference is stored as
 * given, so later changes to it show through.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class NamedList implements Serializable {
    public final String name;
    public final ArrayList items;

    public NamedList(String name, ArrayList items) {
        this.name = name;
        this.items = items;
    }
}
