/*
 * Feeds Firebase phone-auth events into UserRegVerifyOTP. When a code is sent, it saves the
 * verification id and resend token, resets the countdown UI to 60 and starts an OtpResendTimer.
 * When verification completes automatically, it signs in with the credential and hands the result
 * to a FlowHandler in mode 4. On failure it clears the verifying flag and shows a toast for an
 * invalid number or for too many requests.
 */
package app.adapter;

import app.core.AppUtils;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.UserRegVerifyOTP;
import com.skyonlinerechargeservices.R;

import app.ui.FlowHandler;

import android.view.View;

public final class OtpVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final UserRegVerifyOTP otpActivity;

    public OtpVerificationCallbacks(UserRegVerifyOTP userRegVerifyOTP) {
        this.otpActivity = userRegVerifyOTP;
    }

    @Override // com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks
    public final void onCodeSent(String str, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
        UserRegVerifyOTP userRegVerifyOTP = this.otpActivity;
        // The id and the token are stored on the activity, where later steps can read them.
        userRegVerifyOTP.verificationId = str;
        userRegVerifyOTP.resendToken = forceResendingToken;
        userRegVerifyOTP.countdownText.setText("60");
        userRegVerifyOTP.resendText.setVisibility(View.GONE);
        userRegVerifyOTP.resendLayout.setVisibility(View.VISIBLE);
        new OtpResendTimer(userRegVerifyOTP, userRegVerifyOTP.timeoutMillis, 2).start().start();
    }

    @Override // com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks
    public final void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        UserRegVerifyOTP userRegVerifyOTP = this.otpActivity;
        // verifying is cleared on both the completed and the failed path, so it is false after
        // either callback.
        userRegVerifyOTP.verifying = false;
        try {
            // Any exception thrown while starting the sign-in is printed; no listener is attached,
            // and verifying stays false.
            userRegVerifyOTP.firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(userRegVerifyOTP, new FlowHandler(userRegVerifyOTP, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks
    public final void onVerificationFailed(FirebaseException firebaseException) {
        String string;
        UserRegVerifyOTP userRegVerifyOTP = this.otpActivity;
        userRegVerifyOTP.verifying = false;
        if (firebaseException instanceof FirebaseAuthInvalidCredentialsException) {
            string = userRegVerifyOTP.getResources().getString(R.string.invalid_mobile_number);
        } else {
            // Other Firebase errors show no message; only the verifying flag is cleared.
            if (!(firebaseException instanceof FirebaseTooManyRequestsException)) {
                return;
            }
            string = userRegVerifyOTP.getResources().getString(R.string.cannot_send_otp);
        }
        AppUtils.showToast(userRegVerifyOTP, string);
    }
}
