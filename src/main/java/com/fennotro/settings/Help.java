/*
 * Shows the help menu with two tappable sections, recharge and bill payment, each wired to a
 * HelpClickListener that receives the section index 0 or 1. Once their listeners are set, the
 * frames are passed to ViewUtils.prepareClickableViews.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.skyonlinerechargeservices.R;

import app.settings.ui.HelpClickListener;

import ui.ViewUtils;

public class Help extends AppCompatActivity {

    public FrameLayout rechargeFrame, billPaymentFrame;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        getSupportActionBar().setTitle(R.string.help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        rechargeFrame = findViewById(R.id.recharge_frame);
        billPaymentFrame = findViewById(R.id.bill_payment_frame);

        rechargeFrame.setOnClickListener(new HelpClickListener(this, 0));
        billPaymentFrame.setOnClickListener(new HelpClickListener(this, 1));

        ViewUtils.prepareClickableViews(rechargeFrame, billPaymentFrame);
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
