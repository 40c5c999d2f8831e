/*
 * Verifies a login by email. It asks the server to email an OTP, keeps the code the server
 * returns, and compares the six characters the user enters with it. requestOtp posts the address
 * to ApiUrls.SEND_EMAIL_OTP. onStateChanged shows a toast for reply codes "0" to "3", or else
 * stores the reply in expectedOtp and starts the resend countdown. Keyboard submit and the OtpView
 * completion listener both lead to verifyOtpAndLogin, which on a match saves the credentials and
 * hands over to ActionPair.
 */
package com.fennotro;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StatusCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.network.ActionPair;

import com.mukesh.OtpView;
import com.fennotro.views.InAppKeyboard;
import com.skyonlinerechargeservices.R;

import app.keyboard.SubmitListener;

import java.util.HashMap;

import ui.ViewUtils;

import app.adapter.ContactIconTouchListener;
import app.adapter.OtpResendTimer;

public class VerifyLoginEmailOTP extends AppCompatActivity implements SubmitListener, StatusCallback {
    public InAppKeyboard keyboard;
    public OtpView otpView;
    public LinearLayout resendLayout;
    public TextView resendText, countdownText;
    public String mobileNumber="", password="";
    /**
     * Holds the code from the last OTP reply; until one arrives it is empty, so no six-character
     * entry can match it.
     */
    public String expectedOtp = "", emailAddress;
    public final Long countdownMillis = 60 * 1000L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_login_email_otp);

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendText = findViewById(R.id.tvResendOTP);
        countdownText = findViewById(R.id.count);

        Intent intent = getIntent();
        // The OTP is requested automatically only when all three extras are present; otherwise
        // nothing is sent until resend is tapped.
        if(intent.hasExtra("MobileNumber") && intent.hasExtra("Password") && intent.hasExtra("Email")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            password = intent.getStringExtra("Password");
            emailAddress = intent.getStringExtra("Email");

            countdownText.setText("60");
            requestOtp();
        }

        ViewUtils.applyStyle(resendText);
        otpView.setOnTouchListener(new ContactIconTouchListener(VerifyLoginEmailOTP.this, 4));
        // The in-app keyboard writes into the OtpView through this input connection, so keyboard
        // digits land in the same text that the completion listener and verifyOtpAndLogin read.
        InputConnection inputConnection = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(otp -> onSubmit(true));
    }

    public void onResendCodeClick(View view) {
        requestOtp();
    }

    /**
     * Rejects trimmed text that is not exactly 6 characters with a toast, then compares it with
     * expectedOtp and marks the view on a mismatch. Credentials are saved before the ActionPair
     * runs.
     */
    public final void verifyOtpAndLogin() {
        Boolean isValid = false;

        if(otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            AppUtils.showToast(VerifyLoginEmailOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else {
            isValid = true;
        }

        if(isValid) {
            if(!otpView.getText().toString().trim().equals(expectedOtp)) {
                otpView.setError(getResources().getString(R.string.please_enter_valid_otp));
                otpView.requestFocus();
            } else {
                AppUtils.saveLoginCredentials(this, mobileNumber, password);

                ActionPair objLoginEmailOTP = new ActionPair(
                        Boolean.TRUE, Boolean.FALSE
                );

                objLoginEmailOTP.proceed(VerifyLoginEmailOTP.this, this);
            }
        }
    }

    @Override
    public final void onStateChanged(String response, boolean error) {
        if(!error) {
            if(response.equals("0")) {
                AppUtils.showToast(
                        VerifyLoginEmailOTP.this,
                        getResources().getString(R.string.regenerate_otp)
                );
            } else if(response.equals("1")) {
                AppUtils.showToast(
                        VerifyLoginEmailOTP.this,
                        getResources().getString(R.string.please_enter_valid_email_id)
                );
            } else if(response.equals("2")) {
                AppUtils.showToast(
                        VerifyLoginEmailOTP.this,
                        getResources().getString(R.string.please_enter_email_id)
                );
            } else if(response.equals("3")) {
                AppUtils.showToast(
                        VerifyLoginEmailOTP.this,
                        getResources().getString(R.string.company_email_id_not_found)
                );
            } else {
                // Any reply other than "0" to "3" is taken as the OTP itself. The resend link is
                // hidden while the countdown of countdownMillis (60 seconds) runs.
                expectedOtp = response;
                OtpResendTimer countDownTimer = new OtpResendTimer(VerifyLoginEmailOTP.this, countdownMillis, 3);

                // Show Resend code layout and Count down TextView
                resendText.setVisibility(View.GONE);
                resendLayout.setVisibility(View.VISIBLE);

                countDownTimer.start().start();
            }
        }
    }

    @Override
    public final void onSubmit(Boolean isCompleted) {
        if(isCompleted) {
            verifyOtpAndLogin();
        }
    }

    public final void requestOtp() {
        HashMap<String, String> postData = new HashMap<>();
        // The address goes through AppUtils.encrypt before posting. A resend replaces expectedOtp
        // only once a new code comes back.
        postData.put("email", AppUtils.encrypt(emailAddress));

        ServerRequest objVerifyOTP = new ServerRequest(
                VerifyLoginEmailOTP.this, VerifyLoginEmailOTP.this, ApiUrls.SEND_EMAIL_OTP, postData, VerifyLoginEmailOTP.this, true
        );

        objVerifyOTP.send();
    }
}
