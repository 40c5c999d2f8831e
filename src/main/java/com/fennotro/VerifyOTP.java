/*
 * Runs phone-number sign-in with Firebase. onCreate starts verification for the number in the
 * MobileNumber extra, and an OtpCallbacks built on this activity receives the verification events.
 * An in-app keyboard types into the OtpView through the view's own input connection. Its submit
 * event calls verifyOtp, which pairs the verification id with the typed code and signs in, handing
 * the result to a ModeCallbacks listener. The verification id and the in-progress flag go through
 * the saved-state bundle so they survive recreation.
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
import androidx.appcompat.app.ModeCallbacks;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;
import com.fennotro.views.InAppKeyboard;
import com.skyonlinerechargeservices.R;

import app.keyboard.SubmitListener;

import java.util.concurrent.TimeUnit;

import ui.ViewUtils;

import app.adapter.ActionHandler;
import app.adapter.ContactIconTouchListener;
import app.adapter.OtpCallbacks;

public class VerifyOTP extends AppCompatActivity implements SubmitListener {
    public TextView resendText,countdownText;
    public OtpView otpView;
    public LinearLayout resendLayout;

    public static final int initialState = 0;
    public FirebaseAuth firebaseAuth;
    /**
     * verifyOtp pairs verificationId with the typed code, and the save and restore methods below
     * carry it across recreation.
     */
    public String mobileNumber = "",verificationId;
    public final Long resendTimeoutMillis = 60*1000L;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public OtpCallbacks callbacks;
    /**
     * Becomes true once the first verification request is issued without throwing.
     */
    public boolean verifyInProgress = false;
    public InAppKeyboard keyboard;
    /**
     * The last code sent for sign-in. A second submit of 123456 is skipped, while 123457 would be
     * verified.
     */
    private String completedOtp;

    private static final String KEY_VERIFY_IN_PROGRESS = "key_verify_in_progress";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);

        // Restores before the views and callbacks are set up. The framework calls
        // onRestoreInstanceState again after onStart, which re-reads the same two values.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendText = findViewById(R.id.tvResendOTP);
        resendLayout = findViewById(R.id.resend_layout);
        countdownText = findViewById(R.id.count);

        firebaseAuth = FirebaseAuth.getInstance();
        callbacks = new OtpCallbacks(this);
        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            Boolean isValid;
            try {
                // Only emptiness is checked. A null or empty number shows the invalid-number
                // toast, and no verification is started.
                if (!TextUtils.isEmpty(mobileNumber)) {
                    isValid = true;
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.invalid_mobile_number));
                    isValid = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isValid = false;
            }
            if (isValid) {
                try {
                    // The number is sent with a +91 prefix and a 60 second timeout.
                    // verifyInProgress is set only if this call does not throw.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60L, TimeUnit.SECONDS, this, callbacks);
                    verifyInProgress = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        ViewUtils.applyTheme(resendText);


        otpView.setOnTouchListener(new ContactIconTouchListener(this, 6));
        // The keyboard writes into the OtpView through this connection instead of through the
        // system keyboard.
        InputConnection connection = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(connection);
        keyboard.setSubmitListener(this);
        otpView.setOtpCompletionListener(new ActionHandler(this, initialState));
    }

    public void onResendCodeClick(View view) {
        String number = mobileNumber;
        PhoneAuthProvider.ForceResendingToken token = resendToken;
        try {
            // Passing the stored resend token asks Firebase to send a new code for the same
            // number.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + number, 60L, TimeUnit.SECONDS, this, callbacks, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void verifyOtp() {
        Boolean isValid = true;
        // A code passes only if it is exactly six characters after trimming. Otherwise a toast is
        // shown and focus returns to the OTP field.
        if(otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6){
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }
        if(isValid){
            PhoneAuthCredential credential = null;
            try {
                credential = PhoneAuthProvider.getCredential(verificationId, otpView.getText().toString().trim());
                try {
                    firebaseAuth.signInWithCredential(credential)
                            .addOnCompleteListener(this, new ModeCallbacks(this, 26));
                    // Recorded after sign-in starts, so onSubmit can skip a resubmit of the same
                    // code.
                    completedOtp = otpView.getText().toString().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Any exception while building the credential ends here and shows the same
                // invalid-OTP toast.
                e.printStackTrace();
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            }
        }
    }

    @Override
    public void onSubmit(Boolean isSuccess) {
       // Verifies only on a successful submit whose trimmed text differs from the last code sent.
       if (isSuccess && !otpView.getText().toString().trim().equals(completedOtp)) {
            verifyOtp();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore state members from saved instance
        verifyInProgress = savedInstanceState.getBoolean(KEY_VERIFY_IN_PROGRESS);
        verificationId = savedInstanceState.getString("key_verification_id");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_VERIFY_IN_PROGRESS, verifyInProgress);
        outState.putString("key_verification_id", verificationId);
    }
}
