/*
 * Checks that a new customer's email address is free and then requests an email OTP for it.
 * onSendClick validates the field and posts CHECK_EMAIL, and the single onStateChanged callback
 * uses currentStep to tell which request answered. An AVAILABLE reply triggers SEND_EMAIL_OTP.
 * That reply is either an error code or the OTP itself, which is forwarded with the mobile number
 * and refer code to CustomerVerifyEmailOTP. currentStep must be set before each send, because the
 * callback reads it to route the response.
 */
package com.fennotro;

import app.core.AppUtils;
import app.core.ApiUrls;
import app.core.ResponseCodes;
import app.core.StatusCallback;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.skyonlinerechargeservices.R;

import java.util.HashMap;

import ui.ViewUtils;

import form.FormUtils;

public class CustomerEmailVerification extends AppCompatActivity implements StatusCallback {

    public EditText emailInput;
    public Button sendButton;

    public String mobileNumber = "";
    /**
     * Starts at 0, which matches neither step, so a response that arrives before any send is
     * ignored.
     */
    public Integer currentStep = 0;
    public final Integer verifyStep = 3;
    public final Integer sendStep = 4;
    public String referCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_email_verification);

        emailInput = findViewById(R.id.txtEmailID);
        sendButton = findViewById(R.id.btnSend);

        Intent intent = getIntent();
        // Both extras must be present; if either is missing, mobileNumber and referCode both stay
        // empty and are still forwarded later.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            referCode = intent.getStringExtra("ReferCode");
        }

        ViewUtils.applyStyle(sendButton);
    }

    public void onSendClick(View v) {

        Boolean cancel = false;

        // An empty field and a malformed address are reported separately; either one blocks the
        // request and puts focus back on the field.
        if (FormUtils.textEquals(emailInput, "")) {
            cancel = true;
            emailInput.setError(getResources().getString(R.string.please_enter_email_id));
            emailInput.requestFocus();
        } else if (!FormUtils.textEquals(emailInput, "") && !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
            cancel = true;
            emailInput.setError(getResources().getString(R.string.please_enter_valid_email_id));
            emailInput.requestFocus();
        }

        if (!cancel) {
            HashMap<String, String> params = new HashMap<>();
            FormUtils.putText(emailInput, params, "email");
            // Switched before sending so that the reply is routed to the availability branch in
            // onStateChanged.
            currentStep = sendStep;
            new ServerRequest(CustomerEmailVerification.this, CustomerEmailVerification.this, ApiUrls.CHECK_EMAIL, params, CustomerEmailVerification.this, true).send();
        }
    }

    @Override
    public final void onStateChanged(String message, boolean hasError) {
        // Replies flagged as errors are dropped here without any message.
        if (!hasError) {
            if (currentStep.compareTo(verifyStep) == 0) {
                // On the OTP step the strings 0 to 3 are error codes, each mapped to a toast; any
                // other reply is taken as the OTP value itself.
                if (message.equals("0")) {
                    AppUtils.showToast(CustomerEmailVerification.this, getResources().getString(R.string.regenerate_otp));
                } else if (message.equals("1")) {
                    AppUtils.showToast(CustomerEmailVerification.this, getResources().getString(R.string.please_enter_valid_email_id));
                } else if (message.equals("2")) {
                    AppUtils.showToast(CustomerEmailVerification.this, getResources().getString(R.string.please_enter_email_id));
                } else if (message.equals("3")) {
                    AppUtils.showToast(CustomerEmailVerification.this, getResources().getString(R.string.company_email_id_not_found));
                } else {
                    Intent intent = new Intent(CustomerEmailVerification.this, CustomerVerifyEmailOTP.class);
                    intent.putExtra("MobileNumber", mobileNumber);
                    intent.putExtra("EmailID", emailInput.getText().toString().trim());
                    intent.putExtra("OTP", message);
                    intent.putExtra("ReferCode", referCode);
                    startActivity(intent);
                    finish();
                }
            } else if (currentStep.compareTo(sendStep) == 0) {
                if (message.equals(ResponseCodes.AVAILABLE.toString())) {
                    HashMap<String, String> params = new HashMap<>();
                    FormUtils.putText(emailInput, params, "email");
                    currentStep = verifyStep;
                    new ServerRequest(CustomerEmailVerification.this, CustomerEmailVerification.this, ApiUrls.SEND_EMAIL_OTP, params, CustomerEmailVerification.this, true).send();
                } else if (message.equals(ResponseCodes.ALREADY_EXISTS.toString())) {
                    AppUtils.showToast(CustomerEmailVerification.this, getResources().getString(R.string.email_id_already_exists));
                }
            }
        }
    }
}
