/*
 * Lets the user confirm an emailed one-time code before going on to member registration. The
 * mobile number, expected code and email come from the launching intent. Input arrives through the
 * in-app keyboard, which is wired to the OtpView's input connection; either a keyboard submit or
 * OTP completion ends in submitOtp. A resend posts the email to the server, and the reply comes
 * back through onStateChanged, which may replace the expected code and restart the countdown.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.adapter.ContactIconTouchListener;
import app.adapter.OtpResendTimer;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StatusCallback;
import app.ui.FlowHandler;

import com.mukesh.OtpView;
import com.fennotro.views.InAppKeyboard;
import com.skyonlinerechargeservices.R;

import app.keyboard.SubmitListener;

import java.util.HashMap;

import ui.ViewUtils;

public class VerifyEmailOTP extends AppCompatActivity implements SubmitListener, StatusCallback {

    public InAppKeyboard keyboard;
    public OtpView etOTP;
    public LinearLayout resendLayout;
    public TextView resendOtpText;
    /**
     * These are filled from the intent only when all three extras are present; otherwise each
     * stays empty. otp is the code that the typed value is compared with, and a resend can replace
     * it.
     */
    public String mobile = "", otp = "";
    public String email = "";
    public TextView countText;
    /**
     * One minute in milliseconds (1 × 60 × 1000 = 60000). It is shown as 60 seconds and passed to
     * the resend timer.
     */
    public final Long resendTimeoutMillis = 1 * 60 * 1000L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email_otp);

        keyboard = findViewById(R.id.keyboard);
        etOTP = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendOtpText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);

        Intent iin = getIntent();
        if (iin.hasExtra("MobileNumber") && iin.hasExtra("OTP") && iin.hasExtra("EmailID")) {
            mobile = iin.getStringExtra("MobileNumber");
            otp = iin.getStringExtra("OTP");
            email = iin.getStringExtra("EmailID");
        }

        countText.setText("" + (resendTimeoutMillis / 1000));

        startResendCountdown();

        ViewUtils.applyClickEffect(resendOtpText);

        etOTP.setOnTouchListener(new ContactIconTouchListener(this, 8));
        InputConnection ic = etOTP.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);

        keyboard.setSubmitListener(this);
        etOTP.setOtpCompletionListener(new FlowHandler(this, 11));
    }

    /**
     * Sends the encrypted email to the resend endpoint with this activity as the callback, so the
     * reply arrives in onStateChanged.
     */
    public void onResendCodeClick(View view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", AppUtils.encrypt(email));
        new ServerRequest(this, this, ApiUrls.RESEND_EMAIL_OTP, params, this, true).send();
    }

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        // Replies flagged as errors are ignored. Results "0" to "3" are status codes, and each
        // maps to a toast message. Any other result is taken as the newly issued code: for
        // example, "482913" replaces otp and restarts the countdown with no toast.
        if (!hasError) {
            String message = "";
            if (result.equals("0")) {
                message = getResources().getString(R.string.regenerate_otp);
            } else if (result.equals("1")) {
                message = getResources().getString(R.string.please_enter_valid_email_id);
            } else if (result.equals("2")) {
                message = getResources().getString(R.string.please_enter_email_id);
            } else if (result.equals("3")) {
                message = getResources().getString(R.string.company_email_id_not_found);
            } else {
                otp = result;
                startResendCountdown();
            }

            if (!message.isEmpty()) {
                AppUtils.showToast(this, message);
            }
        }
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
            // On a match, the registration screen opens with the mobile number and email, and
            // finish removes this screen from the back stack.
            if (!etOTP.getText().toString().trim().equals(otp)) {
                etOTP.setError(getResources().getString(R.string.please_enter_valid_otp));
                etOTP.requestFocus();
            } else {
                Intent iin = new Intent(VerifyEmailOTP.this, MemberRegistration.class);
                iin.putExtra("MobileNumber", mobile);
                iin.putExtra("EmailID", email);
                startActivity(iin);
                finish();
            }
        }
    }

    @Override
    public final void onSubmit(Boolean isCompleted) {
        if (isCompleted) {
            submitOtp();
        }
    }

    /**
     * Hides the resend link and shows the countdown layout while a new timer runs for
     * resendTimeoutMillis.
     */
    public final void startResendCountdown() {
        resendOtpText.setVisibility(View.GONE);
        resendLayout.setVisibility(View.VISIBLE);
        new OtpResendTimer(this, resendTimeoutMillis, 6).start().start();
    }
}
