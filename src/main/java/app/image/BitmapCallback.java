package app.image;

import android.graphics.Bitmap;

/**
 * Told the outcome of a bitmap download: onBitmap with the picture or onFailure, then onFinish.
 */
public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);

    void onFailure();

    void onFinish();
}
