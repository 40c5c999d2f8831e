/*
 * Receives the outcome of phone-number verification for a CustomerVerifyMobileOTP screen and
 * writes the results back into that screen's fields. When a code is sent, it saves the
 * verification id and resend token and starts the resend countdown. When verification completes
 * automatically, it signs in with the credential. When verification fails, it clears the
 * in-progress flag and shows a message for two known causes.
 */
package app.adapter;

import app.core.AppUtils;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.CustomerVerifyMobileOTP;
import com.skyonlinerechargeservices.R;

import app.ui.FlowHandler;

public final class PhoneVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final CustomerVerifyMobileOTP screen;

    public PhoneVerificationCallbacks(CustomerVerifyMobileOTP screen) {
        this.screen = screen;
    }

    @Override
    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
        // The id and token are kept on the screen so later manual code entry and resend requests
        // can use them.
        screen.verificationId = verificationId;
        screen.resendToken = token;

        screen.countText.setText("60");
        screen.resendOtpText.setVisibility(android.view.View.GONE);
        screen.resendLayout.setVisibility(android.view.View.VISIBLE);

        // Mode 1 is the OtpResendTimer branch that casts to CustomerVerifyMobileOTP, matching this
        // screen.
        new OtpResendTimer(screen, screen.resendTimeoutMillis, 1).start().start();
    }

    @Override
    public void onVerificationCompleted(PhoneAuthCredential credential) {
        // Cleared before sign-in so the screen no longer treats verification as pending.
        screen.verifyInProgress = false;

        try {
            // Passing the screen as the first argument ties the listener to that activity's
            // lifecycle. The sign-in result is handled by FlowHandler with mode 2.
            screen.auth.signInWithCredential(credential).addOnCompleteListener(screen, new FlowHandler(screen, 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVerificationFailed(FirebaseException e) {
        screen.verifyInProgress = false;

        // Only invalid credentials and too-many-requests errors produce a toast. Any other
        // FirebaseException only clears the flag, with no message shown.
        if (e instanceof FirebaseAuthInvalidCredentialsException) {
            AppUtils.showToast(screen, screen.getResources().getString(R.string.invalid_mobile_number));
        } else if (e instanceof FirebaseTooManyRequestsException) {
            AppUtils.showToast(screen, screen.getResources().getString(R.string.cannot_send_otp));
        }
    }
}
