package callbacks;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import app.network.TaggedHolder;

/**
 * Tells the font request's callback why the font could not be loaded (posted to the caller's
 * handler).
 */
public final class FontFailureRunnable implements Runnable {
    public final TaggedHolder holder;
    public final FontRequestCallback callback;
    public final int reason;

    public FontFailureRunnable(TaggedHolder holder, FontRequestCallback callback, int reason) {
        this.holder = holder;
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        callback.onTypefaceRequestFailed(reason);
    }
}
