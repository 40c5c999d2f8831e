/*
 * Placeholder drawable handed to Html for an image. When the loader delivers the bitmap, it wraps
 * the bitmap and sizes both itself and the inner drawable to the bitmap's intrinsic size. It then
 * re-sets the TextView's text so the layout picks up the new bounds. Until that happens it draws
 * nothing.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import imageloader.ImageTarget;

public final class HtmlImageDrawable extends BitmapDrawable implements ImageTarget {
    public final HtmlImageGetter imageGetter;
    public Drawable drawable;

    public HtmlImageDrawable(HtmlImageGetter htmlImageGetter) {
        imageGetter = htmlImageGetter;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        Drawable drawable = this.drawable = new BitmapDrawable(imageGetter.context.getResources(), bitmap);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width, height);
        setBounds(0, 0, width, height);
        // Setting the same text again makes the TextView lay out its spans anew with the updated
        // bounds.
        if (imageGetter.textView != null) {
            imageGetter.textView.setText(imageGetter.textView.getText());
        }
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onPrepareLoad() {

    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }
}
