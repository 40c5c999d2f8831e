package app.network;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import app.adapter.ApiConfig;
import app.core.ShareImageCallback;
import app.core.tasks.ImageLoadTask;
import app.style.Alignment;

import com.fennotro.LoginActivity;
import com.fennotro.profile.ReferAndEarn;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

/**
 * The message text of a ConfirmDialog and how it is aligned. Built with (screen, request, 17) it
 * is instead the success listener of LoginActivity's location-settings check, which then starts
 * the location updates that the screen's callback receives. Built with (screen, progress dialog,
 * 18) it completes ReferAndEarn's short-link request: closes the progress dialog, loads the refer
 * image and shares it with the link (ShareImageCallback).
 */
public final class DialogMessage implements OnSuccessListener, OnCompleteListener {

    public final int mode;
    public final CharSequence text;
    public final Alignment alignment;
    public final Object target;
    public final LocationRequest locationRequest;
    public final Dialog progressDialog;

    public DialogMessage(CharSequence text) {
        this(text, Alignment.CENTER);
    }

    public DialogMessage(CharSequence text, Alignment alignment) {
        this.mode = 0;
        this.text = text;
        this.alignment = alignment;
        this.target = null;
        this.locationRequest = null;
        this.progressDialog = null;
    }

    public DialogMessage(Object target, LocationRequest locationRequest, int mode) {
        this.mode = mode;
        this.text = null;
        this.alignment = Alignment.CENTER;
        this.target = target;
        this.locationRequest = locationRequest;
        this.progressDialog = null;
    }

    public DialogMessage(Object target, Dialog progressDialog, int mode) {
        this.mode = mode;
        this.text = null;
        this.alignment = Alignment.CENTER;
        this.target = target;
        this.locationRequest = null;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onComplete(Task task) {
        // Mode 18: the referral short link is ready (or failed).
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (task.isSuccessful()) {
            ReferAndEarn activity = (ReferAndEarn) target;
            ShortDynamicLink link = (ShortDynamicLink) task.getResult();
            ShareImageCallback callback = new ShareImageCallback(1, activity, String.valueOf(link.getShortLink()));
            new Handler(Looper.getMainLooper()).post(new ImageLoadTask(activity, ApiConfig.IMAGE_BASE_URL + activity.referImageUrl, callback, 18));
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // Mode 17: the device's location settings allow the request.
        LoginActivity screen = (LoginActivity) target;
        screen.fusedLocationClient.requestLocationUpdates(locationRequest, screen.locationCallback, Looper.getMainLooper());
    }
}
