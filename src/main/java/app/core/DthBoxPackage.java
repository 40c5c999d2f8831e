package app.core;

import java.io.Serializable;

/** One package of a DTH set-top box (BOX_PACKAGES), passed to SelectDTHBoxPackage in "PackageList". */
public final class DthBoxPackage implements Serializable {
    public final String name;
    public final String description;
    public final String amount;
    public final String key;

    public DthBoxPackage(String name, String description, String amount, String key) {
        this.name = name;
        this.description = description;
        this.amount = amount;
        this.key = key;
    }
}
