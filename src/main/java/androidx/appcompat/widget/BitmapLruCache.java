package androidx.appcompat.widget;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * In-memory bitmap cache for Volley's ImageLoader, bounded by maxSizeKb kilobytes of pixel data;
 * the least recently used bitmaps are dropped first. mode is kept as given (1: the Google
 * account photo on UserRegistration).
 */
public final class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    public final int mode;

    public BitmapLruCache(int maxSizeKb, int mode) {
        super(maxSizeKb);
        this.mode = mode;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
