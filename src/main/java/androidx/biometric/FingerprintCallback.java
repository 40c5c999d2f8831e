package androidx.biometric;

import androidx.appcompat.widget.ServerRequest;

import java.util.HashMap;

import app.core.ApiUrls;
import app.core.AppUtils;
import com.fennotro.EnterPIN;
import com.skyonlinerechargeservices.R;

/**
 * Result of the fingerprint prompt. Mode 1 is EnterPIN: a recognised fingerprint asks the server
 * for a session token in place of the PIN (VALIDATE_PIN with fingerprint "1"); the reply is read by
 * EnterPIN.onStateChanged in its fingerprint branch. Errors and unrecognised fingers are told
 * with a toast; the prompt itself stays open on an unrecognised finger.
 */
public final class FingerprintCallback extends BiometricPrompt.AuthenticationCallback {
    public final int mode;
    public final Object target;

    public FingerprintCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        EnterPIN pin = (EnterPIN) target;
        pin.RequestState = pin.StateFingerprintValidation;
        HashMap<String, String> postData = new HashMap<>();
        postData.put("fingerprint", AppUtils.encrypt("1"));
        new ServerRequest(pin, pin, ApiUrls.VALIDATE_PIN, postData, pin, true).send();
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        EnterPIN pin = (EnterPIN) target;
        // Cancelling or choosing "use PIN" is not an error to show.
        if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON && errorCode != BiometricPrompt.ERROR_USER_CANCELED
                && errorCode != BiometricPrompt.ERROR_CANCELED) {
            AppUtils.showToast(pin, String.valueOf(errString));
        }
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        EnterPIN pin = (EnterPIN) target;
        AppUtils.showToast(pin, pin.getResources().getString(R.string.failed_to_validate_fingerprint));
    }
}
