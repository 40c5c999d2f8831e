/*
 * Sets a new password for the mobile number passed in the intent. onSetPasswordClick checks both
 * fields, then encrypts the number and password and posts them to SET_PASSWORD. onStateChanged
 * handles the reply: "1" is success, after which the user is logged out if credentials are stored,
 * or the screen simply closes; "2" shows a failure toast.
 */
package com.fennotro;

import app.core.AppUtils;
import app.core.ApiUrls;
import app.core.StatusCallback;

import android.content.Intent;
import android.content.SharedPreferences;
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

public class ForgotPassword extends AppCompatActivity implements StatusCallback {

    public EditText newPasswordField, confirmPasswordField;
    public Button setPasswordButton;

    /**
     * Stays empty when the MobileNumber extra is missing, and is still sent, encrypted, in that
     * case.
     */
    public String MobileNumber = "";

    /**
     * Checks run in order and the first failure wins: new password empty, confirm empty, mismatch,
     * then length under 8. Both fields are trimmed before comparing. For example, "abc" typed in
     * both fields passes the match and then fails the length check with a field error. A mismatch
     * shows only a toast and sets no field error.
     */
    public void onSetPasswordClick(View view) {
        Boolean flag = true;
        if (FormUtils.isEmpty(newPasswordField, "")) {
            flag = false;
            newPasswordField.setError(getResources().getString(R.string.please_enter_new_password));
            newPasswordField.requestFocus();
        } else if (FormUtils.isEmpty(confirmPasswordField, "")) {
            flag = false;
            confirmPasswordField.setError(getResources().getString(R.string.please_enter_confirm_password));
            confirmPasswordField.requestFocus();
        } else if (!newPasswordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
            flag = false;
            AppUtils.showToast(this, getResources().getString(R.string.new_password_and_confirm_password_do_not_match));
        } else if (newPasswordField.getText().toString().trim().length() < 8) {
            flag = false;
            newPasswordField.setError(getResources().getString(R.string.new_password_validation));
            newPasswordField.requestFocus();
        }

        if (flag) {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("mobile_number", AppUtils.encrypt(MobileNumber));
            postData.put("new_password", AppUtils.encrypt(newPasswordField.getText().toString().trim()));
            ServerRequest asyncTask = new ServerRequest(ForgotPassword.this, ForgotPassword.this, ApiUrls.SET_PASSWORD, postData, ForgotPassword.this, true);
            asyncTask.send();
        }
    }

    @Override
    public final void onStateChanged( String result, boolean hasError) {
        if (!hasError) {
            if (result.equals("1")) {
                AppUtils.showToast(ForgotPassword.this, getResources().getString(R.string.password_set_successfully));
                SharedPreferences preferences = getSharedPreferences("login_pref", MODE_PRIVATE);
                SharedPreferences preferences1 = getSharedPreferences("google_login_pref", MODE_PRIVATE);
                // && binds tighter than ||, so logout happens when either a full username/password
                // pair is saved in login_pref or a full email/pass pair is saved in
                // google_login_pref.
                if (preferences.contains("username") && preferences.contains("password") || preferences1.contains("email") && preferences1.contains("pass")) {
                    AppUtils.logout(ForgotPassword.this);
                } else {
                    finish();
                }
            } else if (result.equals("2")) {
                // Other result values and error replies give no feedback.
                AppUtils.showToast(ForgotPassword.this, getResources().getString(R.string.unable_to_set_password));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        newPasswordField = findViewById(R.id.txtNewPassword);
        confirmPasswordField = findViewById(R.id.txtConfirmPassword);
        setPasswordButton = findViewById(R.id.btnSetPassword);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            MobileNumber = intent.getStringExtra("MobileNumber");
        }

        // Called after the fields are bound, since it receives the button reference.
        ViewUtils.setUpViews(setPasswordButton);
    }
}
