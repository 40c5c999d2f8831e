/*
 * Entry screen for customer sign-up by mobile number. If saved credentials exist in either login
 * preference file, the activity closes itself. Otherwise it asks Firebase Dynamic Links for a link
 * in the launching intent, and FlowHandler and ModeCallbacks handle success and failure.
 * onSendClick validates the number and posts CHECK_MOBILE. When the number is available,
 * onStateChanged moves to CustomerVerifyMobileOTP with the trimmed number and referCode.
 */
package com.fennotro;

import app.core.AppUtils;
import app.core.ApiUrls;
import app.core.ResponseCodes;
import app.core.StatusCallback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ModeCallbacks;
import androidx.appcompat.widget.ServerRequest;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.skyonlinerechargeservices.R;

import java.util.HashMap;

import app.ui.FlowHandler;

import ui.ViewUtils;

import form.FormUtils;

public class CustomerMobileVerification extends AppCompatActivity implements StatusCallback {

    public EditText mobileInput;
    public Button sendButton;
    public LinearLayout referLayout;
    public TextView referMessage;

    public Integer currentStep = 0;
    public final Integer sendStep = 2;
    /**
     * Starts empty; this class only forwards it to the OTP screen.
     */
    public String referCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_mobile_verification);

        mobileInput = findViewById(R.id.txtMobileNumber);
        sendButton = findViewById(R.id.btnSend);
        referLayout = findViewById(R.id.refer_layout);
        referMessage = findViewById(R.id.tvReferMessage);

        SharedPreferences loginPrefs = this.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        SharedPreferences googleLoginPrefs = this.getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);

        // A user counts as logged in only when both keys of one pair are present: username and
        // password in login_pref, or email and pass in google_login_pref.
        if ((loginPrefs.contains("username") && loginPrefs.contains("password")) || (googleLoginPrefs.contains("email") && googleLoginPrefs.contains("pass"))) {
            // finish() does not return from onCreate, so the button styling below still runs.
            finish();
        } else {

            // A failure to start the dynamic link lookup is only logged, and the form stays
            // usable.
            try {
                FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this, new FlowHandler(this, 1)).addOnFailureListener(this, new ModeCallbacks(this, 22));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ViewUtils.applyStyle(sendButton);
    }

    public void onSendClick(View v) {

        Boolean cancel = false;

        if (FormUtils.textEquals(mobileInput, "")) {
            cancel = true;
            mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileInput.requestFocus();
        } else if (mobileInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobileNumber(mobileInput.getText().toString().trim())) {
            cancel = true;
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        }

        if (!cancel) {
            HashMap<String, String> params = new HashMap<>();
            FormUtils.putText(mobileInput, params, "mobile");
            // Set before sending, because onStateChanged only acts when currentStep equals
            // sendStep.
            currentStep = sendStep;
            new ServerRequest(CustomerMobileVerification.this, CustomerMobileVerification.this, ApiUrls.CHECK_MOBILE, params, CustomerMobileVerification.this, true).send();
        }
    }

    @Override
    public final void onStateChanged(String message, boolean hasError) {
        // Error replies, and replies other than AVAILABLE or ALREADY_EXISTS, leave the screen as
        // it is.
        if (!hasError) {
            if (currentStep.compareTo(sendStep) == 0) {
                if (message.equals(ResponseCodes.AVAILABLE.toString())) {
                    Intent intent = new Intent(CustomerMobileVerification.this, CustomerVerifyMobileOTP.class);
                    intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                    intent.putExtra("ReferCode", referCode);
                    startActivity(intent);
                    finish();
                } else if (message.equals(ResponseCodes.ALREADY_EXISTS.toString())) {
                    AppUtils.showToast(CustomerMobileVerification.this, getResources().getString(R.string.mobile_number_already_exists));
                }
            }
        }
    }
}
