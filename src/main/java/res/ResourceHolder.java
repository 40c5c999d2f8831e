package res;

import android.content.res.Resources;

/**
 * Holds the resources that a resource-backed helper reads from.
 */
public final class ResourceHolder {
    public final Resources resources;

    public ResourceHolder(Resources resources) {
        this.resources = resources;
    }
}
