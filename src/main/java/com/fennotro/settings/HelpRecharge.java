package com.fennotro.settings;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.p_2;

import com.skyonlinerechargeservices.R;

import app.settings.ui.HelpRechargeClickListener;

import views.ViewUtils;

/**
 * Recharge help menu. Listener indices 0 to 3 map to prepaid, postpaid, DTH and landline, in that
 * order.
 */
public class HelpRecharge extends p_2 {

    public FrameLayout prepaidFrame, postpaidFrame, dthFrame, landlineFrame;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_recharge);

        p().r(R.string.recharge);
        p().m(true);
        p().p();

        prepaidFrame = (FrameLayout) findViewById(R.id.prepaid_frame);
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
     * Back navigation runs onBackPressed before the base handling.
     */
    @Override
    public final boolean q() {
        onBackPressed();
        return super.q();
    }
}
