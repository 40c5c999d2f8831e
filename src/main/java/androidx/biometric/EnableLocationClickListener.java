package androidx.biometric;

import android.content.DialogInterface;

import com.fennotro.LoginActivity;
import com.fennotro.home.Service;

/**
 * The "enable location" button of the location-required dialogs: it asks for the location
 * permission again, or, when it is held, checks the location settings and starts updates.
 * Mode 2 is LoginActivity, mode 3 is Service.
 */
public final class EnableLocationClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public EnableLocationClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (mode) {
            case 2:
                ((LoginActivity) target).requestLocationPermission();
                break;
            default:
                ((Service) target).requestLocationPermission();
                break;
        }
    }
}
