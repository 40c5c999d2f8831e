package fonts;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;

import app.core.CompatDelegate;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Typefaces made from font resources: the loader that makes them and a cache keyed by
 * resource package, file, cookie, id and style.
 */
public final class TypefaceStore {
    public static final CompatDelegate impl = new CompatDelegate(new ConcurrentHashMap(), 1);
    public static final LruCache<String, Typeface> cache = new LruCache<>(16);

    private TypefaceStore() {
    }

    public static String createKey(Resources resources, int resourceId, String path, int cookie, int style) {
        return resources.getResourcePackageName(resourceId) + '-' + path + '-' + cookie + '-' + resourceId + '-' + style;
    }
}
