/*
 * Shows the recharge help menu with four sections: prepaid, postpaid, DTH and landline. Each is
 * bound to a HelpRechargeClickListener whose index runs from 0 to 3 in that order, and then all
 * four frames are passed to ViewUtils.prepareClickableViews.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.skyonlinerechargeservices.R;

import app.settings.ui.HelpRechargeClickListener;

import ui.ViewUtils;

public class HelpRecharge extends AppCompatActivity {

    public FrameLayout prepaidFrame, postpaidFrame, dthFrame, landlineFrame;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_recharge);

        getSupportActionBar().setTitle(R.string.recharge);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        prepaidFrame = findViewById(R.id.prepaid_frame);
        postpaidFrame = findViewById(R.id.postpaid_frame);
        dthFrame = findViewById(R.id.dth_frame);
        landlineFrame = findViewById(R.id.landline_frame);

        prepaidFrame.setOnClickListener(new HelpRechargeClickListener(this, 0));
        postpaidFrame.setOnClickListener(new HelpRechargeClickListener(this, 1));
        dthFrame.setOnClickListener(new HelpRechargeClickListener(this, 2));
        landlineFrame.setOnClickListener(new HelpRechargeClickListener(this, 3));

        ViewUtils.prepareClickableViews(prepaidFrame, postpaidFrame, dthFrame, landlineFrame);
    }

    /**
     * Up navigation is routed through onBackPressed, so the action bar arrow acts like the back
     * button.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
