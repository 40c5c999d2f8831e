/*
 * Confirms that the mobile number was verified and forwards the received mobile number and refer
 * code to `CustomerEmailVerification`.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.skyonlinerechargeservices.R;

import ui.ViewUtils;

public class MobileNumberVerified extends AppCompatActivity {

    public String mobileNumber = "";
    public String referCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number_verified);

        Button btnNext = findViewById(R.id.btnNext);
        ViewUtils.applyButtonStyle(btnNext);

        Intent i = getIntent();
        // Both extras are required; if either is missing, both fields stay empty strings and are
        // forwarded empty.
        if (i.hasExtra("MobileNumber") && i.hasExtra("ReferCode")) {
            mobileNumber = i.getStringExtra("MobileNumber");
            referCode = i.getStringExtra("ReferCode");
        }
    }

    /**
     * Matches the View-taking click-handler signature. Finishing removes this screen from the back
     * stack after the next screen opens.
     */
    public void onNextClick(View v) {
        Intent i = new Intent(MobileNumberVerified.this, CustomerEmailVerification.class);
        i.putExtra("MobileNumber", mobileNumber);
        i.putExtra("ReferCode", referCode);
        startActivity(i);
        finish();
    }
}
