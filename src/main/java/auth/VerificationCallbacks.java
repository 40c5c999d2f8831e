/*
 * Drives the OTP screen from the phone-auth flow. When a code is sent, the screen's verification
 * id and token are set and the resend countdown starts. When verification completes or fails, the
 * in-progress flag is cleared. A completed verification signs in, and a failure may show a toast.
 */
package auth;

import android.view.View;

import app.adapter.OtpResendTimer;
import app.core.AppUtils;
import app.home.MultiCallbackHandler;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.settings.VerifyFirebaseMobileOTP;
import com.skyonlinerechargeservices.R;

/**
 * Phone-auth callbacks of the member registration OTP screen: keeps the verification id and
 * resend token, runs the resend countdown, and signs in when the code is verified.
 */
public final class VerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final VerifyFirebaseMobileOTP screen;

    public VerificationCallbacks(VerifyFirebaseMobileOTP screen) {
        this.screen = screen;
    }

    @Override
    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
        // The id and token are kept on the screen, not in this object, so the screen can read them
        // after this callback returns.
        screen.verificationId = verificationId;
        screen.resendToken = token;

        // Whole seconds come from integer division, so 60000 ms shows "60" and 59999 ms shows
        // "59".
        screen.countText.setText(String.valueOf(screen.resendTimeoutMillis / 1000));
        // The resend link stays hidden and the countdown layout shows until the timer changes
        // them.
        screen.resendOtpText.setVisibility(View.GONE);
        screen.resendLayout.setVisibility(View.VISIBLE);

        // Mode 7 makes the timer update this screen's count and resend views.
        new OtpResendTimer(screen, screen.resendTimeoutMillis, 7).start();
    }

    @Override
    public void onVerificationCompleted(PhoneAuthCredential credential) {
        // The flag is cleared before sign-in starts, so the flag no longer reports an active
        // verification.
        screen.mVerificationInProgress = false;
        try {
            // Passing the screen ties the completion listener to its lifecycle.
            // MultiCallbackHandler receives the sign-in result, and a failure while starting the
            // sign-in is only printed.
            screen.mAuth.signInWithCredential(credential).addOnCompleteListener(screen, new MultiCallbackHandler(screen));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVerificationFailed(FirebaseException e) {
        screen.mVerificationInProgress = false;
        // Failures of any other type clear the flag but show no message.
        if (e instanceof FirebaseAuthInvalidCredentialsException) {
            AppUtils.showToast(screen, screen.getResources().getString(R.string.invalid_mobile_number));
        } else if (e instanceof FirebaseTooManyRequestsException) {
            AppUtils.showToast(screen, screen.getResources().getString(R.string.cannot_send_otp));
        }
    }
}
