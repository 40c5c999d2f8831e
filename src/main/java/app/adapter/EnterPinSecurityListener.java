/*
 * Serves the EnterPIN screen in two roles. When PIN entry completes, it submits the PIN. When a
 * dialog action fires, it either just closes the dialog (mode 1) or closes it and opens the
 * device's biometric or security enrollment settings. Which settings screen opens depends on the
 * running API level.
 */
package app.adapter;

import app.core.AppUtils;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.provider.Settings;

import com.fennotro.EnterPIN;
import com.skyonlinerechargeservices.R;

import app.pin.PinDialogCallback;
import app.dialog.ActionHandler;
import app.dialog.ActionCallback;

public final class EnterPinSecurityListener implements PinDialogCallback, ActionHandler {
    public final int mode;
    public final EnterPIN pin;

    public EnterPinSecurityListener(EnterPIN pin, int mode) {
        this.mode = mode;
        this.pin = pin;
    }

    @Override
    public void onOtpCompleted(String otp) {
        // The entered otp string is ignored, because EnterPIN reads the PIN itself when submitPin
        // runs.
        pin.submitPin();
    }

    @Override
    public void execute(ActionCallback callback) {
        switch (mode) {
            case 1:
                callback.dismiss();
                break;
            default:
                EnterPIN activity = pin;
                callback.dismiss();
                try {
                    // Open the most specific enrollment screen the platform offers
                    Intent intent;
                    // API 30 and above use the biometric enroll action, restricted to strong
                    // biometrics or device credential. API 28 and 29 fall back to fingerprint
                    // enrollment. Older versions open the general security settings. The
                    // Authenticators constants are referenced only inside the API 30 branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        intent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                        intent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        intent = new Intent(Settings.ACTION_FINGERPRINT_ENROLL);
                    } else {
                        intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    }
                    // Request code 1234 is what identifies the result when control returns to
                    // EnterPIN.
                    activity.startActivityForResult(intent, 1234);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.unable_to_open_settings));
                }
                break;
        }
    }

}
