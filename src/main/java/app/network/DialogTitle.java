package app.network;

import android.os.Looper;

import app.style.Alignment;

import com.fennotro.home.Service;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * The title of a ConfirmDialog: text, alignment and text size in sp. Built with mode 15 it is
 * instead the success listener of Service's location-settings check, which then starts the
 * location updates that the screen's callback receives.
 */
public final class DialogTitle implements OnSuccessListener {

    public final int mode;
    public final CharSequence text;
    public final Alignment alignment;
    public final int textSize;
    public final Object target;
    public final LocationRequest locationRequest;

    public DialogTitle(CharSequence text, Alignment alignment, int textSize) {
        this.mode = 0;
        this.text = text;
        this.alignment = alignment;
        this.textSize = textSize;
        this.target = null;
        this.locationRequest = null;
    }

    public DialogTitle(int mode, Object target, LocationRequest locationRequest) {
        this.mode = mode;
        this.text = null;
        this.alignment = Alignment.CENTER;
        this.textSize = 0;
        this.target = target;
        this.locationRequest = locationRequest;
    }

    @Override
    public final void onSuccess(Object result) {
        // Mode 15: the device's location settings allow the request.
        Service service = (Service) target;
        service.locationClient.requestLocationUpdates(locationRequest, service.locationCallback, Looper.getMainLooper());
    }
}
