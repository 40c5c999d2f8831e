/*
 * Checks that a mobile number belongs to an existing account before opening the OTP screen.
 * onSendClick validates the number and posts it to ApiUrls.VERIFY_MOBILE after setting
 * requestStep. onStateChanged reads that step: ALIAS_2 reports an unregistered number, and ALIAS_1
 * opens VerifyOTP with the number and closes this screen.
 */
package com.fennotro;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.ResponseCodes;
import app.core.StatusCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.skyonlinerechargeservices.R;

import java.util.HashMap;

import ui.ViewUtils;

import form.FormUtils;

public class VerifyMobile extends AppCompatActivity implements StatusCallback {
    public EditText mobileNumberInput;
    /**
     * Starts at 0, so replies that arrive before any send match no branch; onSendClick sets it to
     * STEP_SEND_OTP before the request goes out.
     */
    public Integer requestStep = 0;
    public final Integer STEP_SEND_OTP = 2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);

        mobileNumberInput = findViewById(R.id.txtMobileNumber);

        Button sendButton = findViewById(R.id.btnSend);

        ViewUtils.applyStyle(sendButton);
    }

    public void onSendClick(View view) {
        Boolean isValid = false;
        if(FormUtils.isTextEqual(mobileNumberInput, "")) {
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileNumberInput.requestFocus();
        } else if (mobileNumberInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobileNumber(mobileNumberInput.getText().toString().trim())) {
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileNumberInput.requestFocus();
        } else {
            isValid = true;
        }

        if(isValid) {
            HashMap<String, String> postData = new HashMap<>();
            FormUtils.putText(mobileNumberInput, postData, "mobile");

            requestStep = STEP_SEND_OTP;

            ServerRequest objSendOTP = new ServerRequest(
                    VerifyMobile.this, VerifyMobile.this, ApiUrls.VERIFY_MOBILE, postData, VerifyMobile.this, true
            );
            objSendOTP.send();
        }
    }

    @Override
    public final void onStateChanged(String response, boolean error) {
        Intent intent = null;

        // Replies with error set, and codes other than ALIAS_1 and ALIAS_2, are ignored.
        if(!error) {
            if(requestStep.compareTo(STEP_SEND_OTP) == 0) {
                if(response.equals(ResponseCodes.ALIAS_2.toString())) {
                    AppUtils.showToast(
                            VerifyMobile.this,
                            getResources().getString(R.string.no_account_registered_with_this_mobile_number)
                    );
                } else if(response.equals(ResponseCodes.ALIAS_1.toString())) {
                    intent = new Intent(VerifyMobile.this, VerifyOTP.class);
                    intent.putExtra("MobileNumber", mobileNumberInput.getText().toString().trim());
                    startActivity(intent);
                    // finish removes this screen from the back stack, so going back from VerifyOTP
                    // skips it.
                    finish();
                }
            }
        }
    }
}
