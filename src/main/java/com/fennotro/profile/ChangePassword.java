/*
 * Lets the user change their password and then logs them out. onChangePasswordClick runs its
 * checks in a fixed order: existing, new and confirm must be non-empty, new must match confirm,
 * and new must differ from existing and be at least 8 characters. It stops at the first failure
 * and sends the request only when all checks pass. onStateChanged turns the server's response code
 * into a toast, and on success closes the screen and calls logout.
 */
package com.fennotro.profile;

import app.core.ViewHelper;
import app.core.AppUtils;
import app.core.ResponseCodes;
import app.core.StatusCallback;
import app.core.ApiUrls;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.skyonlinerechargeservices.R;

import java.util.HashMap;

import ui.ViewUtils;

import form.FormUtils;

public class ChangePassword extends AppCompatActivity implements StatusCallback {

    public TextInputEditText existingPasswordInput, newPasswordInput, confirmPasswordInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        existingPasswordInput = findViewById(R.id.txtExistingPassword);
        newPasswordInput = findViewById(R.id.txtNewPassword);
        confirmPasswordInput = findViewById(R.id.txtConfirmPassword);
        ViewUtils.styleButton((Button) findViewById(R.id.btnChangePassword));
    }

    public void onChangePasswordClick(View view) {
        // cancel becomes true only when every check passes. focusView stays null for the two
        // checks that are reported by toast.
        Boolean cancel = false;
        View focusView = null;

        if (ViewHelper.textEquals(existingPasswordInput, "")) {
            existingPasswordInput.setError(getResources().getString(R.string.please_enter_existing_password));
            focusView = existingPasswordInput;
            cancel = false;
        } else if (ViewHelper.textEquals(newPasswordInput, "")) {
            newPasswordInput.setError(getResources().getString(R.string.please_enter_new_password));
            focusView = newPasswordInput;
            cancel = false;
        } else if (ViewHelper.textEquals(confirmPasswordInput, "")) {
            confirmPasswordInput.setError(getResources().getString(R.string.please_enter_confirm_password));
            focusView = confirmPasswordInput;
            cancel = false;
        } else if (!newPasswordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString().trim())) {
            AppUtils.showToast(this, getResources().getString(R.string.new_password_and_confirm_password_do_not_match));
            cancel = false;
        } else if (!newPasswordInput.getText().toString().trim().equals(existingPasswordInput.getText().toString().trim())) {
            // Length counts the trimmed text, so surrounding spaces don't help. For example,
            // "abc12345" (8 characters) passes and "abc1234" (7) fails.
            if (newPasswordInput.getText().toString().trim().length() < 8) {
                newPasswordInput.setError(getResources().getString(R.string.new_password_validation));
                focusView = newPasswordInput;
                cancel = false;
            } else {
                cancel = true;
            }
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.same_password));
            cancel = false;
        }

        if (cancel) {
            HashMap<String, String> params = new HashMap<>();
            // The old password goes through FormUtils.putPasswordText under old_password. The new
            // one is trimmed and passed through AppUtils.encrypt under new_password.
            FormUtils.putPasswordText(existingPasswordInput, params, "old_password");
            params.put("new_password", AppUtils.encrypt(newPasswordInput.getText().toString().trim()));

            ServerRequest changePasswordRequest = new ServerRequest(this, this, ApiUrls.CHANGE_PASSWORD, params, this, true);
            changePasswordRequest.send();
        } else if (focusView != null) {
            focusView.requestFocus();
        }
    }

    @Override
    public final void onStateChanged(String response, boolean hasError) {
        // Error replies and unknown codes do nothing, so the form stays as the user left it.
        if (!hasError) {
            if (response.equals(ResponseCodes.INVALID_OLD_PASSWORD.toString())) {
                AppUtils.showToast(this, getResources().getString(R.string.invalid_old_password));
            } else if (response.equals(ResponseCodes.PASSWORD_CHANGED.toString())) {
                AppUtils.showToast(this, getResources().getString(R.string.password_changed_successfully));
                // On success the screen finishes first, then AppUtils.logout is called with this
                // activity as context.
                finish();
                AppUtils.logout(this);
            } else if (response.equals(ResponseCodes.CUSTOMER_NOT_FOUND.toString())) {
                AppUtils.showToast(this, getResources().getString(R.string.customer_not_found));
            } else if (response.equals(ResponseCodes.PASSWORD_CHANGE_FAILED.toString())) {
                AppUtils.showToast(this, getResources().getString(R.string.unable_to_change_password));
            }
        }
    }
}
