/*
 * Verifies the customer's mobile number with Firebase phone authentication. onCreate restores
 * saved state, reads the number and refer code, and starts verification for the +91-prefixed
 * number with a 60 second timeout. Results go to PhoneVerificationCallbacks, which is built on
 * this activity. A six-character entry is turned into a credential with verificationId and signed
 * in, and FlowHandler handles completion. verificationId and the in-progress flag survive
 * recreation through the saved state bundle.
 */
package com.fennotro;

import app.core.AppUtils;
import app.adapter.ContactIconTouchListener;
import app.adapter.PhoneVerificationCallbacks;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;
import com.fennotro.views.InAppKeyboard;
import com.skyonlinerechargeservices.R;

import app.keyboard.SubmitListener;

import java.util.concurrent.TimeUnit;

import app.ui.FlowHandler;

import ui.ViewUtils;

public class CustomerVerifyMobileOTP extends AppCompatActivity implements SubmitListener {

    public InAppKeyboard keyboard;
    public OtpView otpView;
    public LinearLayout resendLayout;
    public TextView resendOtpText, countText;

    public String mobileNumber = "";
    public final Long resendTimeoutMillis = 60000L;
    /**
     * Needed to build the credential; apart from onRestoreInstanceState, this class never assigns
     * it or resendToken.
     */
    public String verificationId;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public FirebaseAuth auth;
    public PhoneVerificationCallbacks callbacks;
    /**
     * Set only after startPhoneNumberVerification returns without throwing; saved and restored
     * under key_verify_in_progress.
     */
    public boolean verifyInProgress = false;
    public String referCode = "";
    /**
     * The last code handed to signInWithCredential, which onSubmit uses to avoid signing in twice
     * with the same digits.
     */
    private String completedOtp;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_verify_mobile_otp);

        // Restored before the views and the verification start, so verificationId is available if
        // the activity was recreated.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendOtpText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);

        auth = FirebaseAuth.getInstance();
        callbacks = new PhoneVerificationCallbacks(CustomerVerifyMobileOTP.this);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            referCode = intent.getStringExtra("ReferCode");

            boolean cancel = false;
            try {
                // TextUtils.isEmpty covers both null and empty, so a missing value shows a toast
                // and no verification is started.
                if (TextUtils.isEmpty(mobileNumber)) {
                    cancel = true;
                    AppUtils.showToast(CustomerVerifyMobileOTP.this, getResources().getString(R.string.invalid_mobile_number));
                }
            } catch (Exception e) {
                cancel = true;
                e.printStackTrace();
            }

            if (!cancel) {
                try {
                    startPhoneNumberVerification(mobileNumber);
                    verifyInProgress = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        ViewUtils.applyStyle(resendOtpText);

        otpView.setOnTouchListener(new ContactIconTouchListener(this, 1));

        InputConnection connection = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(connection);
        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(otp -> verifyOtp());
    }

    public final void verifyOtp() {
        Boolean cancel = false;

        // Anything other than exactly six characters after trimming is refused with a toast, and
        // no sign-in is attempted.
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }
        if (!cancel) {
            signInWithPhoneAuthCredential(verificationId, otpView.getText().toString().trim());
        }
    }

    public void onResendCodeClick(View v) {
        resendVerificationCode(mobileNumber, resendToken);
    }

    private void signInWithPhoneAuthCredential(String verificationId, String otp) {
        try {
            // If building the credential throws, the outer catch logs it and shows the invalid OTP
            // toast.
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otp);
            try {
                auth.signInWithCredential(credential).addOnCompleteListener(this, new FlowHandler(this, 2));
                // Recorded as soon as the sign-in is started, before its result arrives, and only
                // when the call itself did not throw.
                completedOtp = otp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
        }
    }

    // Errors propagate to the caller so the in-progress flag is only set on success
    private void startPhoneNumberVerification(String phoneNumber) {
        // The number is prefixed with +91, so 9876543210 becomes +919876543210.
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + phoneNumber, 60, TimeUnit.SECONDS, this, callbacks);
    }

    private void resendVerificationCode(String phoneNumber, PhoneAuthProvider.ForceResendingToken token) {
        try {
            // Passing the resend token asks Firebase to force a new SMS for the same number; any
            // exception is only logged.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + phoneNumber, 60, TimeUnit.SECONDS, this, callbacks, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSubmit(Boolean previouslyEncouraged) {
        // Example: after 123456 was submitted, pressing submit again with 123456 still entered
        // does nothing, while changing any digit allows a new attempt. The completion listener
        // does not make this check.
        if (previouslyEncouraged && !otpView.getText().toString().trim().equals(completedOtp)) {
            verifyOtp();
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the flag and verificationId are saved; resendToken and completedOtp are lost on
        // recreation.
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
        outState.putString("key_verification_id", verificationId);
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
        verificationId = savedInstanceState.getString("key_verification_id");
    }
}
