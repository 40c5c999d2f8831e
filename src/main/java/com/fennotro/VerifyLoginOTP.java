/*
 * Verifies a login by phone with Firebase Authentication. On start it asks PhoneAuthProvider to
 * send an SMS code to the number from the intent, with LoginOtpCallbacks receiving the
 * verification events. The entered six-character code is combined with verificationId into a
 * credential and passed to signInWithCredential, whose completion goes to a FlowHandler.
 * verifyInProgress and verificationId are saved and restored across recreation, for example a
 * rotation, so a code can still be checked afterwards. resendToken feeds the resend request.
 */
package com.fennotro;

import app.core.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;
import com.fennotro.views.InAppKeyboard;
import com.skyonlinerechargeservices.R;

import app.keyboard.SubmitListener;

import java.util.concurrent.TimeUnit;

import ui.ViewUtils;

import app.adapter.ContactIconTouchListener;
import app.adapter.LoginOtpCallbacks;
import app.ui.FlowHandler;

public class VerifyLoginOTP extends AppCompatActivity implements SubmitListener {
    public InAppKeyboard keyboard;
    public OtpView otpView;
    public TextView resendText, countdownText;
    public LinearLayout resendLayout;
    public String mobileNumber="", password="";

    // Firebase
    public FirebaseAuth firebaseAuth;

    // Verification ID used to build the phone auth credential
    public String verificationId;

    // Force resending token for resending OTP
    public PhoneAuthProvider.ForceResendingToken resendToken;

    // Phone verification callbacks
    public LoginOtpCallbacks phoneCallbacks;

    public final Long countdownMillis = 60 * 1000L;

    // Store the verification process state
    public boolean verifyInProgress = false;
    private String completedOtp;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_login_otp);

        // Restoring here by hand makes verificationId available during onCreate. The framework
        // calls onRestoreInstanceState again after onStart with the same bundle, which sets the
        // same values.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendText = findViewById(R.id.tvResendOTP);
        resendLayout = findViewById(R.id.resend_layout);
        countdownText = findViewById(R.id.count);

        firebaseAuth = FirebaseAuth.getInstance();

        // Initialize phone verification callbacks
        phoneCallbacks = new LoginOtpCallbacks(this);

        Intent intent = getIntent();
        if(intent.hasExtra("MobileNumber") && intent.hasExtra("Password")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            password = intent.getStringExtra("Password");

            // nextStep gates the SMS request: an empty mobile number shows a toast and skips it,
            // and an exception during the check also skips it.
            boolean nextStep = true;

            try {
                if (!TextUtils.isEmpty(mobileNumber)) {
                    nextStep = true;
                } else {
                    AppUtils.showToast(
                            VerifyLoginOTP.this,
                            getResources().getString(R.string.invalid_mobile_number)
                    );
                    nextStep = false;
                }
            }catch (Exception e) {
                e.printStackTrace();
                nextStep = false;
            }

            if(nextStep) {
                // Send OTP
                try {
                    // "+91" is prefixed to form the international number, and the 60-second
                    // timeout equals countdownMillis. verifyInProgress is set only if this call
                    // does not throw.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber(
                            "+91" + mobileNumber,        // Phone number to verify
                            60,                          // Timeout duration
                            TimeUnit.SECONDS,       // Unit of timeout
                            VerifyLoginOTP.this,      // Activity (for callback binding)
                            phoneCallbacks);        // OnVerificationStateChangedCallbacks
                    verifyInProgress = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        ViewUtils.applyStyle(resendText);
        otpView.setOnTouchListener(new ContactIconTouchListener(VerifyLoginOTP.this, 5));
        InputConnection inputConnection = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(otp -> verifyEnteredOtp());
    }

    public void onResendCodeClick(View view) {
        // Resend OTP
        try {
            // A failure to resend is only logged, and no toast is shown.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    "+91" + mobileNumber,                       // Phone number to verify
                    60,                                   // Timeout duration
                    TimeUnit.SECONDS,                // Unit of timeout
                    VerifyLoginOTP.this,               // Activity (for callback binding)
                    phoneCallbacks,                  // OnVerificationStateChangedCallbacks
                    resendToken);                    // ForceResendingToken from callbacks
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Verify entered OTP
    public final void verifyEnteredOtp() {
        Boolean isValid = false;

        if(otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            AppUtils.showToast(VerifyLoginOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else {
            isValid = true;
        }

        if(isValid) {
            String enteredOtp = otpView.getText().toString().trim();
            PhoneAuthCredential credential = null;
            try {
                credential = PhoneAuthProvider.getCredential(verificationId, enteredOtp);
                try {
                    firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new FlowHandler(this, 5));
                    completedOtp = enteredOtp;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(VerifyLoginOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            }
        }
    }

    @Override
    public final void onSubmit(Boolean isCompleted) {
        // The completion listener already verifies a full entry, so a keyboard submit whose text
        // equals completedOtp is skipped. A changed code, or any code while completedOtp is still
        // null, is verified.
        if(isCompleted && !otpView.getText().toString().trim().equals(completedOtp)) {
            verifyEnteredOtp();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore state members from saved instance
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
        verificationId = savedInstanceState.getString("key_verification_id");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
        outState.putString("key_verification_id", verificationId);
    }
}
