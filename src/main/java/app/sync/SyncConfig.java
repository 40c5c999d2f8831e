/*
 * Holds the settings a sync needs, set once at construction: a list of entries, a URL-constants
 * handler, a Glide array pool and a content resolver.
 */
package app.sync;

import android.content.ContentResolver;

import java.util.List;

import app.logging.LogTag;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class SyncConfig {

    public final UrlConstants handler;
    public final List entries;
    public final ArrayPool store;
    public final ContentResolver resolver;

    public SyncConfig(List list, UrlConstants urlConstants, ArrayPool objectStore, ContentResolver contentResolver) {
        this.handler = urlConstants;
        this.store = objectStore;
        this.resolver = contentResolver;
        this.entries = list;
    }

    static {
        // Runs once when the class is first loaded; the created tag object is not kept.
        new LogTag(7);
    }
}
