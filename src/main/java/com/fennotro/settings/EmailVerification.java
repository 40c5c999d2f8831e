/*
 * Validates an email address and asks the server to send an OTP to it. Once that succeeds, it
 * requests the code and opens VerifyEmailOTP with it. requestState links the two calls:
 * onSendClick sets stateSend before the first request, and onStateChanged switches to
 * stateOtpCheck before issuing the second. The mobile number passed in is only forwarded to the
 * next screen.
 */
package com.fennotro.settings;

import app.core.ApiUrls;
import app.core.AppUtils;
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

public class EmailVerification extends AppCompatActivity implements StatusCallback {

    /**
     * Empty unless the launching intent carries MobileNumber.
     */
    public String mobileNumber = "";
    /**
     * Records which request the next onStateChanged answers; it is compared by value with
     * compareTo.
     */
    public Integer requestState = 0;
    public final Integer stateOtpCheck = 3, stateSend = 4;

    public EditText emailInput;
    public Button sendButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification);

        emailInput = findViewById(R.id.txtEmailID);
        sendButton = findViewById(R.id.btnSend);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
        }

        ViewUtils.styleButton(sendButton);
    }

    public void onSendClick(View view) {
        Boolean allOk = true;   // TO validate inputs
        // An empty box is reported first; otherwise the trimmed text must match
        // Patterns.EMAIL_ADDRESS.
        if (FormUtils.textEquals(emailInput, "")) {
            allOk = false;
            emailInput.setError(getResources().getString(R.string.please_enter_email_id));
            emailInput.requestFocus();
        } else if (!(FormUtils.textEquals(emailInput, "") || Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches())) {
            allOk = false;
            emailInput.setError(getResources().getString(R.string.please_enter_valid_email_id));
            emailInput.requestFocus();
        }

        if (allOk) {
            HashMap<String, String> params = new HashMap<>();
            // FormUtils.putText adds the box's text to the request under the email key.
            FormUtils.putText(emailInput, params, "email");
            requestState = stateSend;
            new ServerRequest(EmailVerification.this, EmailVerification.this, ApiUrls.SEND_EMAIL_OTP, params, EmailVerification.this, true).send();
        }
    }

    @Override
    public final void onStateChanged(String response, boolean hasError) {
        if (!hasError) {
            if (requestState.compareTo(stateSend) == 0) {
                // ALIAS_2 means the send step succeeded and starts the verify request with the
                // same email. ALIAS_1 shows that the email already exists. Other responses do
                // nothing.
                if (response.equals(ResponseCodes.ALIAS_2.toString())) {
                    HashMap<String, String> params = new HashMap<>();
                    FormUtils.putText(emailInput, params, "email");
                    requestState = stateOtpCheck;
                    new ServerRequest(EmailVerification.this, EmailVerification.this, ApiUrls.VERIFY_EMAIL, params, EmailVerification.this, true).send();
                } else if (response.equals(ResponseCodes.ALIAS_1.toString())) {
                    AppUtils.showToast(EmailVerification.this, getResources().getString(R.string.email_id_already_exists));
                }
            } else if (requestState.compareTo(stateOtpCheck) == 0) {
                // Codes "0" to "3" each map to an error toast; any other response string is taken
                // as the OTP itself.
                if (response.equals("0")) {
                    AppUtils.showToast(EmailVerification.this, getResources().getString(R.string.regenerate_otp));
                } else if (response.equals("1")) {
                    AppUtils.showToast(EmailVerification.this, getResources().getString(R.string.please_enter_valid_email_id));
                } else if (response.equals("2")) {
                    AppUtils.showToast(EmailVerification.this, getResources().getString(R.string.please_enter_email_id));
                } else if (response.equals("3")) {
                    AppUtils.showToast(EmailVerification.this, getResources().getString(R.string.company_email_id_not_found));
                } else {
                    // The next screen gets the mobile number, trimmed email and OTP. This screen
                    // then finishes, so back does not return here.
                    Intent intent = new Intent(EmailVerification.this, VerifyEmailOTP.class);
                    intent.putExtra("MobileNumber", mobileNumber);
                    intent.putExtra("EmailID", emailInput.getText().toString().trim());
                    intent.putExtra("OTP", response);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }
}
