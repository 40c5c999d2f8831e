/*
 * Verifies the mobile number of a registering user with a one-time code through Firebase phone
 * authentication. onCreate starts verification for +91 plus the Mobile extra when the Name, Email
 * and Mobile extras are all present. It also wires an InAppKeyboard to the OtpView through the
 * view's input connection. A code from the view's completion listener or from the keyboard's
 * submit key goes to verifyOtp, which builds a PhoneAuthCredential from verificationId and signs
 * in with a FlowHandler listener. The verifying flag and verificationId survive activity
 * recreation through the saved instance state bundle.
 */
package com.fennotro;

import app.core.AppUtils;

import app.adapter.ContactIconTouchListener;
import app.adapter.OtpVerificationCallbacks;

import app.ui.FlowHandler;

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

/**
 * Implements SubmitListener so the in-app keyboard can call onSubmit.
 */
public class UserRegVerifyOTP extends AppCompatActivity implements SubmitListener {

    public String phoneNumber;
    public final Long timeoutMillis = 60000L;
    public InAppKeyboard keyboard;
    public FirebaseAuth firebaseAuth;
    /**
     * Set true once a verification request starts without throwing; it is saved and restored with
     * the instance state.
     */
    public boolean verifying = false;
    public String verificationId;
    public OtpVerificationCallbacks verificationCallbacks;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public LinearLayout resendLayout;
    public TextView resendText, countdownText;
    public OtpView otpView;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Holds the code most recently passed to signInWithCredential; onSubmit compares against it so
     * the same code is not signed in twice.
     */
    private String completedOtp;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_reg_verify_otp);

        // Restores the verifying flag and verification id early. The framework calls
        // onRestoreInstanceState again after onStart, which only re-reads the same values.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendText = findViewById(R.id.tvResendOTP);
        countdownText = findViewById(R.id.count);

        //Initialize Firebase Auth
        firebaseAuth = FirebaseAuth.getInstance();

        //Initialize verification callbacks
        verificationCallbacks = new OtpVerificationCallbacks(this);

        Intent intent = getIntent();
        // All three extras must be present for verification to start.
        if (intent.hasExtra("Name") && intent.hasExtra("Email") && intent.hasExtra("Mobile")) {
            String name = intent.getStringExtra("Name");
            String email = intent.getStringExtra("Email");
            phoneNumber = intent.getStringExtra("Mobile");

            boolean isMobileNumberValid = false;
            try {
                // The number counts as valid whenever it is non-empty.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    isMobileNumberValid = true;
                } else {
                    AppUtils.showToast(UserRegVerifyOTP.this, getResources().getString(R.string.invalid_mobile_number));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isMobileNumberValid) {
                try {
                    // The number gets the +91 prefix and a 60-second timeout, and results arrive
                    // through verificationCallbacks. Passing this as the activity ties the request
                    // to this activity.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber(
                            "+91" + phoneNumber, 60, TimeUnit.SECONDS, this,
                            verificationCallbacks
                    );

                    verifying = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        ViewUtils.applyStyle(resendText);

        otpView.setOnTouchListener(new ContactIconTouchListener(this, 3));
        // The keyboard is given the OtpView's input connection so its keys edit that view, and it
        // reports submit presses back through onSubmit.
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        // This listener calls verifyOtp; the submit key skips a code that is already being signed in.
        otpView.setOtpCompletionListener(otp -> verifyOtp());
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the same ones onRestoreInstanceState reads.
        outState.putBoolean("key_verify_in_progress", verifying);
        outState.putString("key_verification_id", verificationId);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        verifying = savedInstanceState.getBoolean("key_verify_in_progress");
        verificationId = savedInstanceState.getString("key_verification_id");
    }

    public void onResendCodeClick(View v) {
        try {
            // Repeats the first request with resendToken added, using the same +91 prefix, timeout
            // and callbacks.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    "+91" + phoneNumber, 60, TimeUnit.SECONDS,
                    this, verificationCallbacks, resendToken
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void verifyOtp() {
        Boolean retVal = true;

        // The code must be exactly 6 characters after trimming; an empty code also fails the
        // length test.
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            retVal = false;

            AppUtils.showToast(UserRegVerifyOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }

        if (retVal) {
            try {
                // Needs verificationId to hold a value before this runs. Failures here are caught
                // and reported to the user.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otpView.getText().toString().trim());

                try {
                    // Passing this to addOnCompleteListener ties the FlowHandler listener (flag 4)
                    // to the activity, so the listener is removed when the activity stops.
                    firebaseAuth.signInWithCredential(credential)
                            .addOnCompleteListener(this, new FlowHandler(this, DEFAULT_FLAG + 4));
                    // Recorded right after sign-in starts, so a later submit with the same code
                    // does not start a second sign-in.
                    completedOtp = otpView.getText().toString().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(UserRegVerifyOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            }
        }
    }

    /**
     * Verifies again only when result is true and the code differs from completedOtp. For example,
     * completing 123456 sets completedOtp, so pressing submit with 123456 does nothing, while
     * editing the code to 123457 and submitting calls verifyOtp. Before any attempt completedOtp
     * is null, equals returns false, and submit proceeds.
     */
    @Override
    public final void onSubmit(Boolean result) {
        if (result && !otpView.getText().toString().trim().equals(completedOtp)) {
            verifyOtp();
        }
    }
}
