/*
 * Receives phone-number verification events for the VerifyOTP screen and writes the results into
 * that screen's fields. When a code is sent, it stores the verification id and resend token,
 * resets the countdown text to 60 and shows the resend area while a timer runs for
 * resendTimeoutMillis. Automatic verification clears verifyInProgress and signs in with the
 * credential. A failure also clears the flag and shows a toast for an invalid number or for rate
 * limiting; other errors show nothing.
 */
package app.adapter;

import app.core.AppUtils;

import android.view.View;

import androidx.appcompat.app.ModeCallbacks;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.VerifyOTP;
import com.skyonlinerechargeservices.R;

public final class OtpCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final VerifyOTP otpActivity;

    public OtpCallbacks(VerifyOTP otpActivity) {
        this.otpActivity = otpActivity;
    }

    @Override
    public final void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
        VerifyOTP activity = this.otpActivity;
        activity.verificationId = verificationId;
        activity.resendToken = token;
        activity.countdownText.setText("60");
        activity.resendText.setVisibility(View.GONE);
        activity.resendLayout.setVisibility(View.VISIBLE);
        new OtpResendTimer(activity, activity.resendTimeoutMillis, 5).start().start();
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential credential) {
        VerifyOTP activity = this.otpActivity;
        activity.verifyInProgress = false;
        try {
            // A sign-in error thrown synchronously is printed. The result goes to a ModeCallbacks
            // of kind 26, registered with the activity so it is tied to that activity's lifecycle.
            activity.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(activity, new ModeCallbacks(activity, 26));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onVerificationFailed(FirebaseException e) {
        VerifyOTP activity = this.otpActivity;
        activity.verifyInProgress = false;
        if ((e instanceof FirebaseAuthInvalidCredentialsException)) {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.invalid_mobile_number));
        } else if ((e instanceof FirebaseTooManyRequestsException)) {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.cannot_send_otp));
        }
    }
}
