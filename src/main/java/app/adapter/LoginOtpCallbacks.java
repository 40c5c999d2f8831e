/*
 * Receives phone-number verification events for the login OTP screen and writes the results into
 * that screen's fields. When a code is sent, it stores the verification id and resend token,
 * resets the countdown text to 60 and shows the resend area while a timer runs. Automatic
 * verification clears verifyInProgress and signs in with the credential, with completion handled
 * by a FlowHandler of kind 5. A failure also clears the flag and shows a toast for an invalid
 * number or for rate limiting.
 */
package app.adapter;

import app.core.AppUtils;
import app.ui.FlowHandler;

import android.view.View;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.VerifyLoginOTP;
import com.skyonlinerechargeservices.R;

public final class LoginOtpCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final VerifyLoginOTP otpActivity;

    public LoginOtpCallbacks(VerifyLoginOTP otpActivity) {
        this.otpActivity = otpActivity;
    }

    @Override
    public final void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
        VerifyLoginOTP activity = this.otpActivity;
        activity.verificationId = verificationId;
        activity.resendToken = token;
        // The text starts at 60, while the timer's length comes from countdownMillis.
        activity.countdownText.setText("60");
        activity.resendText.setVisibility(View.GONE);
        activity.resendLayout.setVisibility(View.VISIBLE);
        new OtpResendTimer(activity, activity.countdownMillis, 4).start().start();
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential credential) {
        VerifyLoginOTP activity = this.otpActivity;
        activity.verifyInProgress = false;
        try {
            activity.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(activity, new FlowHandler(activity, 5));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onVerificationFailed(FirebaseException e) {
        VerifyLoginOTP activity = this.otpActivity;
        activity.verifyInProgress = false;
        if ((e instanceof FirebaseAuthInvalidCredentialsException)) {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.invalid_mobile_number));
        } else if ((e instanceof FirebaseTooManyRequestsException)) {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.cannot_send_otp));
        }
    }
}
