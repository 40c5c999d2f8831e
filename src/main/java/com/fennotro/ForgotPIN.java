/*
 * Screen for requesting a PIN reset; the continue button goes to ScreenClickListener with code 2.
 * Replies arrive at onStateChanged, where ALIAS_ALT_9 shows a sent toast and closes the screen and
 * ALIAS_ALT_10 shows a failure toast.
 */
package com.fennotro;

import app.core.AppUtils;
import app.core.ResponseCodes;
import app.core.StatusCallback;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.ScreenClickListener;
import androidx.appcompat.app.AppCompatActivity;

import com.skyonlinerechargeservices.R;

public class ForgotPIN extends AppCompatActivity implements StatusCallback {
    @Override
    public final void onStateChanged(String result, boolean hasError) {
        if (!hasError) {
            if (result.equals(ResponseCodes.ALIAS_ALT_9.toString())) {
                AppUtils.showToast(this, getResources().getString(R.string.sms_sent));
                // Uses the back path rather than finish, so any back handling of this activity
                // applies.
                onBackPressed();
            } else if (result.equals(ResponseCodes.ALIAS_ALT_10.toString())) {
                AppUtils.showToast(this, getResources().getString(R.string.failed_to_send_sms));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pin);
        Button btnContinue = findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(new ScreenClickListener(this,2));
    }
}
