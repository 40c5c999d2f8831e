package app.core;

import java.io.Serializable;

/**
 * A commission package from packagesUrl; passed to CreatePackage and EditPackage as the "Package"
 * extra.
 */
public final class PackageInfo2 implements Serializable {
    public final String id;
    public final String name;
    public final String customerType;

    public PackageInfo2(String id, String name, String customerType) {
        this.id = id;
        this.name = name;
        this.customerType = customerType;
    }
}
