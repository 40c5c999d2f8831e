/*
 * Collects a mobile number, checks it on the device, and asks the server to send an OTP for it.
 * The server's reply decides the next step: the user moves on to VerifyFirebaseMobileOTP, or is
 * told the number already exists. onSendClick validates the input and sends the request, and
 * onStateChanged handles the reply. The state field marks that a send is under way, so only that
 * reply is acted on.
 */
package com.fennotro.settings;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.ResponseCodes;
import app.core.StatusCallback;
import app.core.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.ScreenClickListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.skyonlinerechargeservices.R;

import java.util.HashMap;

import form.FormUtils;
import ui.ViewUtils;

public class MobileVerification extends AppCompatActivity implements StatusCallback {

    public TextInputEditText mobileNumberInput;
    public Button sendButton;
    public CheckBox termsCheckBox;

    /**
     * Starts at 0 and is set to sentState just before the request, so onStateChanged ignores any
     * reply while it is still 0.
     */
    public Integer state = 0;
    public final Integer sentState = 2;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification);

        mobileNumberInput = findViewById(R.id.txtMobileNumber);
        sendButton = findViewById(R.id.btnSend);
        termsCheckBox = findViewById(R.id.cbTerms);

        // The "Terms and Conditions" text in the checkbox label becomes a link, handled by
        // ScreenClickListener with code 22.
        AppUtils.linkifyCheckBox(termsCheckBox, new Pair[]{new Pair<>("Terms and Conditions", new ScreenClickListener(this, 22))});

        ViewUtils.applyStyle(sendButton);
    }

    public void onSendClick(View view) {
        Boolean isValid;
        // Checks run in order and stop at the first failure: a blank field, then a length of
        // exactly 10 plus AppUtils.isValidMobileNumber, then the terms box. The first two failures
        // set an error on the field and focus it, while the last only shows a toast. For example,
        // "12345" fails the length check whatever else is true of it.
        if (ViewHelper.textEquals(mobileNumberInput, "")) {
            isValid = false;
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileNumberInput.requestFocus();
        } else {
            // Trimmed so that surrounding spaces do not count toward the 10 characters.
            String mobile = mobileNumberInput.getText().toString().trim();
            if (mobile.length() == 10 && AppUtils.isValidMobileNumber(mobile)) {
                if (termsCheckBox.isChecked()) {
                    isValid = true;
                } else {
                    isValid = false;
                    AppUtils.showToast(this, getResources().getString(R.string.please_check_terms_and_conditions));
                }
            } else {
                isValid = false;
                mobileNumberInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
                mobileNumberInput.requestFocus();
            }
        }

        if (isValid) {
            HashMap<String, String> params = new HashMap<>();
            FormUtils.putField(mobileNumberInput, params, "mobile");
            // Set before the send so the reply, which arrives through onStateChanged, passes the
            // state check.
            state = sentState;
            new ServerRequest(this, this, ApiUrls.sendOtpUrl, params, this, true).send();
        }
    }

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        if (!hasError) {
            // Any reply other than the two known codes, and any reply flagged as an error, does
            // nothing and leaves the user on this screen.
            if (state.compareTo(sentState) == 0) {
                if (result.equals(ResponseCodes.MOBILE_NUMBER_NOT_EXISTS.toString())) {
                    Intent verifyOTP = new Intent(MobileVerification.this, VerifyFirebaseMobileOTP.class);
                    // The number is read again from the field, trimmed as in validation, and
                    // passed under the "MobileNumber" extra. finish() removes this screen so that
                    // Back does not return to it.
                    verifyOTP.putExtra("MobileNumber", mobileNumberInput.getText().toString().trim());
                    startActivity(verifyOTP);
                    finish();
                } else if (result.equals(ResponseCodes.MOBILE_NUMBER_EXISTS.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.mobile_number_already_exists));
                }
            }
        }
    }
}
