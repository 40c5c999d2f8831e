package bitmap;

import android.graphics.Bitmap;

/**
 * How a bitmap pool files its bitmaps for reuse: by exact size and config (TaggedHolder kind 8).
 */
public interface PoolStrategy {
    void put(Bitmap bitmap);

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap removeLast();

    String logBitmap(Bitmap bitmap);

    String logSize(int width, int height, Bitmap.Config config);

    int getSize(Bitmap bitmap);
}
