package app.core.tasks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ArrayAdapter;

import app.image.BitmapCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Posted to the main thread: loads the image at url as a bitmap with Glide and reports it to the
 * callback (onBitmap or onFailure, then onFinish). host supplies the context: a Context or an
 * ArrayAdapter (mode 12, the notification list).
 */
public final class ImageLoadTask implements Runnable {
    public final Object host;
    public final String url;
    public final BitmapCallback callback;
    public final int mode;

    public ImageLoadTask(Object host, String url, BitmapCallback callback, int mode) {
        this.host = host;
        this.url = url;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public final void run() {
        Context context = host instanceof ArrayAdapter ? ((ArrayAdapter) host).getContext() : (Context) host;
        if (context instanceof Activity && ((Activity) context).isDestroyed()) return;
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.onBitmap(resource);
                callback.onFinish();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.onFailure();
                callback.onFinish();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
