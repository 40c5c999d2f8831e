package app.settings.ui;

/**
 * A package that a new member can be registered under; the picker lists its name.
 */
public final class PackageItem {
    public final String id;
    public final String name;

    public PackageItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
