/*
 * Shows the bill-payment help page with electricity and insurance sections plus a help text from
 * string resources. Each section is bound to a HelpBillPaymentClickListener by index 0 or 1, and
 * after that the frames go through ViewUtils.prepareClickableViews.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.skyonlinerechargeservices.R;

import app.settings.ui.HelpBillPaymentClickListener;

import ui.ViewUtils;

public class HelpBillPayment extends AppCompatActivity {

    public FrameLayout electricityFrame, insuranceFrame;
    public TextView helpText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_bill_payment);

        getSupportActionBar().setTitle(R.string.bill_payment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        electricityFrame = findViewById(R.id.electricity_frame);
        insuranceFrame = findViewById(R.id.insurance_frame);
        helpText = findViewById(R.id.tvHelp);

        electricityFrame.setOnClickListener(new HelpBillPaymentClickListener(this, 0));
        insuranceFrame.setOnClickListener(new HelpBillPaymentClickListener(this, 1));

        // The resource is read with getString and set directly, with no HTML conversion step like
        // the one in HelpDetails.
        String html = this.getResources().getString(R.string.help_str);
        helpText.setText(html);

        ViewUtils.prepareClickableViews(electricityFrame, insuranceFrame);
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
