package androidx.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.network.ResendTimer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fennotro.data.MyFirebaseMessagingService;

/**
 * Mode 22 (target MyFirebaseMessagingService), posted on the main thread for a push message with
 * an image: loads ResendTimer.imageUrl as a bitmap with Glide and hands it to the service's
 * NotificationCallback, which shows and saves the message (with no picture if loading fails).
 */
public final class NotificationImageLoader implements Runnable {

    public final Object target;
    public final int mode;

    public NotificationImageLoader(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void run() {
        final MyFirebaseMessagingService service = (MyFirebaseMessagingService) target;
        Glide.with(service.getApplicationContext()).asBitmap().load(ResendTimer.imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                service.serviceHelper.onBitmap(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                service.serviceHelper.onBitmap(null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
