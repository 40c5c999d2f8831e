/*
 * Pairs a fixed ServiceStatus header with a replaceable list of the entries grouped under it.
 */
package app.settings.ui;

import app.core.ServiceStatus;

import java.util.ArrayList;

public final class PackageGroup {

    public final ServiceStatus header;
    public ArrayList items;

    public PackageGroup(ServiceStatus headerKey, ArrayList list) {
        header = headerKey;
        items = list;
    }
}
