package app.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory image cache holding at most maxSize bytes of bitmaps, least recently used dropped first.
 */
public final class MemoryCache extends LruCache<String, Bitmap> {

    public MemoryCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
