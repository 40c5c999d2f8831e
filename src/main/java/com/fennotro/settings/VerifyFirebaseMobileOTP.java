/*
 * Verifies a mobile number with Firebase phone authentication. On creation it requests a code for
 * the number from the intent, and verificationCallbacks receives the verification results. A
 * six-character code typed on the in-app keyboard is combined with verificationId into a
 * credential, and FirebaseAuth signs in with it. The in-progress flag and verification id survive
 * activity recreation through the saved-state bundle, so a code typed after rotation can still be
 * checked.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ActionHandler;
import app.adapter.ContactIconTouchListener;
import app.core.AppUtils;
import app.home.MultiCallbackHandler;
import auth.VerificationCallbacks;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;
import com.fennotro.views.InAppKeyboard;
import com.skyonlinerechargeservices.R;

import app.keyboard.SubmitListener;

import java.util.concurrent.TimeUnit;

import ui.ViewUtils;

public class VerifyFirebaseMobileOTP extends AppCompatActivity implements SubmitListener {

    public InAppKeyboard keyboard;
    public OtpView etOTP;
    public LinearLayout resendLayout;
    public TextView resendOtpText;
    public String mobile = "";
    public TextView countText;
    public final Long resendTimeoutMillis = 1 * 60 * 1000L;

    //Firebase
    private static final String KEY_VERIFY_IN_PROGRESS = "key_verify_in_progress";
    /**
     * The id of the current Firebase verification request. A credential cannot be built without
     * it, and it is saved across recreation.
     */
    public String verificationId;
    public FirebaseAuth mAuth;
    public boolean mVerificationInProgress = false;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public VerificationCallbacks verificationCallbacks;
    /**
     * Holds the last code passed to sign-in, so onSubmit can skip sending the same code twice.
     */
    private String completedOtp;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_firebase_mobile_otp);

        // Restores the flag and id before the views are set up. The platform calls
        // onRestoreInstanceState again later, which sets the same two fields to the same values.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        keyboard = findViewById(R.id.keyboard);
        etOTP = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendOtpText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);

        mAuth = FirebaseAuth.getInstance();
        verificationCallbacks = new VerificationCallbacks(this);

        Intent iin = getIntent();
        // This runs whenever onCreate sees the MobileNumber extra, including after recreation, and
        // each time it requests a code for that number.
        if (iin.hasExtra("MobileNumber")) {
            mobile = iin.getStringExtra("MobileNumber");
            if (isValidMobile(mobile))
                sendVerificationCode(mobile);
        }

        ViewUtils.applyClickEffect(resendOtpText);

        etOTP.setOnTouchListener(new ContactIconTouchListener(this, 9));
        InputConnection ic = etOTP.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);

        keyboard.setSubmitListener(this);
        etOTP.setOtpCompletionListener(new ActionHandler(this, 10));
    }

    public void onResendCodeClick(View view) {
        // Uses whatever resendToken holds at the moment of the click.
        resendVerificationCode(mobile, resendToken);
    }

    public final void submitOtp() {
        Boolean valid = true;

        // The trimmed input must be exactly six characters; an empty value also fails the length
        // check.
        if (etOTP.getText().toString().trim().equals("") || etOTP.getText().toString().trim().length() != 6) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            etOTP.requestFocus();
        }

        if (valid) {
            String code = etOTP.getText().toString().trim();
            verifyPhoneNumberWithCode(verificationId, code);
        }
    }

    @Override
    public final void onSubmit(Boolean isCompleted) {
        // completedOtp starts null, so the first completed entry always submits. After that, a
        // completion with the same trimmed code as the last sign-in attempt is ignored.
        if (isCompleted && !etOTP.getText().toString().trim().equals(completedOtp)) {
            submitOtp();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisting the id lets verifyPhoneNumberWithCode work after recreation without
        // requesting a new code.
        outState.putBoolean(KEY_VERIFY_IN_PROGRESS, mVerificationInProgress);
        outState.putString("key_verification_id", verificationId);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mVerificationInProgress = savedInstanceState.getBoolean(KEY_VERIFY_IN_PROGRESS);
        verificationId = savedInstanceState.getString("key_verification_id");
    }

    /**
     * Returns true for any non-empty number. An empty or null one shows a toast and stops the code
     * request.
     */
    private boolean isValidMobile(String mobile) {
        try {
            if (TextUtils.isEmpty(mobile)) {
                AppUtils.showToast(this, getResources().getString(R.string.invalid_mobile_number));
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void sendVerificationCode(String mobile) {
        try {
            // Adds a fixed country calling prefix and a 60-second timeout, and binds the results
            // to this activity through verificationCallbacks. mVerificationInProgress is set only
            // if the call does not throw.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    "+91" + mobile,
                    60,
                    TimeUnit.SECONDS,
                    this,
                    verificationCallbacks);

            mVerificationInProgress = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resendVerificationCode(String mobile, PhoneAuthProvider.ForceResendingToken token) {
        try {
            // Makes the same request as sendVerificationCode but adds the force-resending token.
            // It does not change mVerificationInProgress.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    "+91" + mobile,
                    60,
                    TimeUnit.SECONDS,
                    this,
                    verificationCallbacks,
                    token
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void verifyPhoneNumberWithCode(String verificationId, String code) {
        // An empty id means no verification id has arrived yet, so the code cannot be checked and
        // the invalid-OTP toast is shown.
        if (TextUtils.isEmpty(verificationId)) {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            return;
        }
        try {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
            signInWithPhoneAuthCredential(credential);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        try {
            // The sign-in result goes to MultiCallbackHandler, bound to this activity.
            // completedOtp is recorded right after the listener is attached, before the result
            // arrives.
            mAuth.signInWithCredential(credential)
                    .addOnCompleteListener(this, new MultiCallbackHandler(this));
            completedOtp = etOTP.getText().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
