/*
 * Wraps a typeface and a font request callback in a Runnable, so the typeface can be delivered
 * through FontRequestCallback.onTypefaceRetrieved whenever the runnable runs, for example after
 * being posted to a handler.
 */
package fonts;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import app.network.TaggedHolder;

/**
 * Hands a loaded typeface to the font request's callback (posted to the caller's handler).
 */
public final class FontRunnable implements Runnable {
    public final TaggedHolder holder;
    public final FontRequestCallback callback;
    public final Typeface typeface;
    public final int mode;

    public FontRunnable(TaggedHolder holder, FontRequestCallback callback, Typeface typeface, int mode) {
        this.holder = holder;
        this.callback = callback;
        this.typeface = typeface;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Only the callback and the typeface are read here, and the typeface is passed on exactly
        // as it was given to the constructor.
        callback.onTypefaceRetrieved(typeface);
    }
}
