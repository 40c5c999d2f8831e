/*
 * Lets the user replace their PIN. The click handler checks the two fields in order, stops at the
 * first problem with an error on that field, and otherwise sends the old and new PIN to the
 * change-PIN endpoint. The server's reply is handled in onStateChanged, which turns known response
 * codes into a toast and closes the screen only on success.
 */
package com.fennotro.profile;

import app.core.AppUtils;
import app.core.ResponseCodes;
import app.core.StatusCallback;
import app.core.ApiUrls;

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

public class ChangePIN extends AppCompatActivity implements StatusCallback {

    public EditText existingPinInput, newPinInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);

        existingPinInput = findViewById(R.id.txtExistingPIN);
        newPinInput = findViewById(R.id.txtNewPIN);
        ViewUtils.styleButton((Button) findViewById(R.id.btnChangePIN));
    }

    public void onChangePINClick(View view) {
        // cancel ends up true only when every check passes, and that is what triggers the request
        // below.
        Boolean cancel = false;
        View focusView = null;

        if (FormUtils.isEmptyText(existingPinInput, "")) {
            existingPinInput.setError(getResources().getString(R.string.please_enter_existing_PIN));
            focusView = existingPinInput;
            cancel = false;
        } else if (FormUtils.isEmptyText(newPinInput, "")) {
            newPinInput.setError(getResources().getString(R.string.please_enter_new_PIN));
            focusView = newPinInput;
            cancel = false;
        } else if (existingPinInput.getText().toString().trim().equals(newPinInput.getText().toString().trim())) {
            newPinInput.setError(getResources().getString(R.string.old_and_new_security_access_pin_cannot_be_same));
            focusView = newPinInput;
            cancel = false;
        } else {
            cancel = true;
        }

        if (cancel) {
            HashMap<String, String> params = new HashMap<>();
            // The old PIN goes in through FormUtils under old_pin. The new one is trimmed and
            // passed through AppUtils.encrypt under new_pin.
            FormUtils.putText(existingPinInput, params, "old_pin");
            params.put("new_pin", AppUtils.encrypt(newPinInput.getText().toString().trim()));

            ServerRequest changePinRequest = new ServerRequest(this, this, ApiUrls.CHANGE_PIN, params, this, true);
            changePinRequest.send();
        } else {
            // Every failing branch above sets focusView, so it is not null when this line runs.
            focusView.requestFocus();
        }
    }

    @Override
    public final void onStateChanged(String response, boolean hasError) {
        // Error replies and any unlisted response code are ignored, so the screen stays open with
        // no message.
        if (!hasError) {
            if (response.equals(ResponseCodes.PIN_CHANGED.toString())) {
                AppUtils.showToast(this, getResources().getString(R.string.PIN_changed_successfully));
                // Only the success code closes the screen, so after a failed or wrong-old-PIN
                // reply the user can edit and retry.
                finish();
            } else if (response.equals(ResponseCodes.PIN_CHANGE_FAILED.toString())) {
                AppUtils.showToast(this, getResources().getString(R.string.failed_to_change_security_access_pin));
            } else if (response.equals(ResponseCodes.INVALID_OLD_PIN.toString())) {
                AppUtils.showToast(this, getResources().getString(R.string.invalid_old_PIN));
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation is routed through onBackPressed, so it behaves like the Back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
