/*
 * Checks an email OTP on the device: the expected code arrives as an intent extra and is compared
 * with what the user types. Digits come from the in-app keyboard, which writes into the OtpView,
 * and either a full code or the keyboard's submit runs verifyOtp. A match forwards the mobile
 * number, email and refer code to Registration. Resending posts SEND_EMAIL_OTP, and onStateChanged
 * either shows an error toast or stores the new code and restarts the countdown.
 */
package com.fennotro;

import app.core.AppUtils;
import app.core.ApiUrls;
import app.core.StatusCallback;
import app.adapter.ContactIconTouchListener;
import app.adapter.OtpResendTimer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.mukesh.OtpView;
import com.fennotro.views.InAppKeyboard;
import com.skyonlinerechargeservices.R;

import app.keyboard.SubmitListener;

import java.util.HashMap;

import ui.ViewUtils;

public class CustomerVerifyEmailOTP extends AppCompatActivity implements SubmitListener, StatusCallback {

    public InAppKeyboard keyboard;
    public OtpView otpView;
    public LinearLayout resendLayout;
    public TextView resendOtpText, countText;

    public String mobileNumber = "";
    public String otp = "";
    public String emailId = "";

    /**
     * 60000 ms; divided by 1000 this gives the 60 shown in the countdown label before the timer
     * starts.
     */
    public final Long resendTimeoutMillis = 60000L;
    public String referCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_verify_email_otp);

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendOtpText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);

        Intent intent = getIntent();
        // All four extras must be present; otherwise otp stays empty, and no six-character entry
        // can ever equal it.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("OTP") && intent.hasExtra("EmailID") && intent.hasExtra("ReferCode")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            otp = intent.getStringExtra("OTP");
            emailId = intent.getStringExtra("EmailID");
            referCode = intent.getStringExtra("ReferCode");
        }

        countText.setText(String.valueOf((int) (resendTimeoutMillis / 1000)));
        startCountdown();
        ViewUtils.applyStyle(resendOtpText);

        otpView.setOnTouchListener(new ContactIconTouchListener(this, 0));

        // The keyboard sends key presses through the OtpView's own input connection, so typed
        // digits land in the view.
        InputConnection connection = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(connection);
        keyboard.setSubmitListener(this);
        // The lambda's otp parameter shadows the field and is unused; verifyOtp rereads the
        // trimmed view text instead.
        otpView.setOtpCompletionListener(otp -> verifyOtp());
    }

    public final void verifyOtp() {
        Boolean cancel = false;

        // Anything other than exactly six characters after trimming is refused with a toast before
        // any comparison.
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }
        if (!cancel) {
            // Compared against the otp field, which holds either the extra from the previous
            // screen or the code from the latest resend.
            if (!otpView.getText().toString().trim().equals(otp)) {
                otpView.setError(getResources().getString(R.string.please_enter_valid_otp));
                otpView.requestFocus();
            } else {
                Intent intent = new Intent(CustomerVerifyEmailOTP.this, Registration.class);
                intent.putExtra("MobileNumber", mobileNumber);
                intent.putExtra("EmailID", emailId);
                intent.putExtra("ReferCode", referCode);
                startActivity(intent);
                finish();
            }
        }
    }

    public void onResendCodeClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        // The stored address is passed through AppUtils.Encrypt before it is sent.
        params.put("email", AppUtils.Encrypt(emailId));
        new ServerRequest(CustomerVerifyEmailOTP.this, CustomerVerifyEmailOTP.this, ApiUrls.SEND_EMAIL_OTP, params, CustomerVerifyEmailOTP.this, true).send();
    }

    public final void startCountdown() {
        // Hides the resend link and shows the countdown layout while OtpResendTimer runs for
        // resendTimeoutMillis.
        resendOtpText.setVisibility(View.GONE);
        resendLayout.setVisibility(View.VISIBLE);

        new OtpResendTimer(this, resendTimeoutMillis, 0).start().start();
    }

    @Override
    public final void onSubmit(Boolean previouslyEncouraged) {
        // Submit only verifies when the keyboard passes true; false does nothing.
        if (previouslyEncouraged) {
            verifyOtp();
        }
    }

    @Override
    public final void onStateChanged(String message, boolean hasError) {
        if (!hasError) {
            // As on the email screen, 0 to 3 are error codes shown as toasts, and replies flagged
            // as errors are ignored.
            if (message.equals("0")) {
                AppUtils.showToast(CustomerVerifyEmailOTP.this, getResources().getString(R.string.regenerate_otp));
            } else if (message.equals("1")) {
                AppUtils.showToast(CustomerVerifyEmailOTP.this, getResources().getString(R.string.please_enter_valid_email_id));
            } else if (message.equals("2")) {
                AppUtils.showToast(CustomerVerifyEmailOTP.this, getResources().getString(R.string.please_enter_email_id));
            } else if (message.equals("3")) {
                AppUtils.showToast(CustomerVerifyEmailOTP.this, getResources().getString(R.string.company_email_id_not_found));
            } else {
                // Replacing otp means the previously sent code no longer matches in verifyOtp.
                this.otp = message;
                startCountdown();
            }
        }
    }
}
