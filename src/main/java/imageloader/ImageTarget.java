package imageloader;

import android.graphics.Bitmap;

/**
 * Receives the outcome of an ImageRequest on the main thread: onPrepareLoad first, then
 * onBitmapLoaded or onLoadFailed.
 */
public interface ImageTarget {
    void onBitmapLoaded(Bitmap bitmap);

    void onLoadFailed();

    void onPrepareLoad();
}
