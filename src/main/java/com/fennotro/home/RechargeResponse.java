/*
 * Shows the outcome of a recharge from values passed in the starting intent. The operator and
 * service images load from their URL prefixes. The number, amount, transaction id, operator
 * reference and message are shown as text, under a status banner. The status string is compared
 * with the string forms of ActionCodes.SUCCESS, FAILURE and PENDING. Each outcome applies one
 * colour to the status text, the background view and the status icon tint, and sets its own icon
 * and label.
 */
package com.fennotro.home;

import app.core.ActionCodes;
import app.core.ApiUrls;
import app.core.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.skyonlinerechargeservices.R;

import compat.ContextHelper;

public class RechargeResponse extends AppCompatActivity {

    public ImageView statusImage, operatorImage, serviceImage;
    public View statusBackground;
    public TextView statusText, operatorText, numberText, amountText, transactionIdText, serviceText, operatorReferenceText, messageText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_response);

        statusBackground = findViewById(R.id.view);
        statusImage = findViewById(R.id.ivStatus);
        operatorImage = findViewById(R.id.ivOperator);
        operatorText = findViewById(R.id.tvOperator);
        numberText = findViewById(R.id.tvNumber);
        amountText = findViewById(R.id.tvAmount);
        transactionIdText = findViewById(R.id.tvTransactionID);
        statusText = findViewById(R.id.tvStatus);
        serviceImage = findViewById(R.id.ivServiceImage);
        serviceText = findViewById(R.id.tvService);
        operatorReferenceText = findViewById(R.id.tvOperatorReference);
        messageText = findViewById(R.id.tvMessage);

        Intent intent = getIntent();
        // All ten extras must be present; if any is missing, the layout stays as inflated, with no
        // status shown.
        if (intent.hasExtra("status") && intent.hasExtra("operator_image") && intent.hasExtra("operator") && intent.hasExtra("number") && intent.hasExtra("amount") && intent.hasExtra("txn_id") && intent.hasExtra("service_image") && intent.hasExtra("service") && intent.hasExtra("op_ref") && intent.hasExtra("message")) {

            // Each image URL is the ApiUrls prefix concatenated directly with the extra's value,
            // with no separator added.
            AppUtils.loadImage(this, operatorImage, ApiUrls.operatorImageUrl + intent.getStringExtra("operator_image"));
            AppUtils.loadImage(this, serviceImage, ApiUrls.serviceImageUrl + intent.getStringExtra("service_image"));
            operatorText.setText(intent.getStringExtra("operator"));
            numberText.setText(intent.getStringExtra("number"));
            amountText.setText(intent.getStringExtra("amount"));
            transactionIdText.setText(intent.getStringExtra("txn_id"));
            serviceText.setText(intent.getStringExtra("service"));
            operatorReferenceText.setText(intent.getStringExtra("op_ref"));
            messageText.setText(intent.getStringExtra("message"));

            String status = intent.getStringExtra("status");
            // Matching is by exact string equality with each constant's toString, so a value that
            // differs in case or spacing falls through to the gray unknown branch.
            if (status.equals(ActionCodes.SUCCESS.toString())) {
                int statusColor = ContextHelper.getColor(RechargeResponse.this, R.color.green);
                statusText.setTextColor(statusColor);
                statusText.setText(R.string.success);
                statusBackground.setBackgroundColor(statusColor);
                statusImage.setColorFilter(statusColor);
                statusImage.setImageResource(R.drawable.ic_check);
            } else if (status.equals(ActionCodes.FAILURE.toString())) {
                int statusColor = ContextHelper.getColor(RechargeResponse.this, android.R.color.holo_red_dark);
                statusText.setTextColor(statusColor);
                statusText.setText(R.string.failed);
                statusBackground.setBackgroundColor(statusColor);
                statusImage.setColorFilter(statusColor);
                statusImage.setImageResource(R.drawable.ic_baseline_cancel_24);
            } else if (status.equals(ActionCodes.PENDING.toString())) {
                int statusColor = ContextHelper.getColor(RechargeResponse.this, R.color.yellow);
                statusText.setTextColor(statusColor);
                statusText.setText(R.string.pending);
                statusBackground.setBackgroundColor(statusColor);
                statusImage.setColorFilter(statusColor);
                statusImage.setImageResource(R.drawable.ic_baseline_access_time_24);
            } else {
                int statusColor = ContextHelper.getColor(RechargeResponse.this, R.color.gray);
                statusText.setTextColor(statusColor);
                statusText.setText(R.string.unknown);
                statusBackground.setBackgroundColor(statusColor);
                statusImage.setColorFilter(statusColor);
                statusImage.setImageResource(R.drawable.ic_baseline_error_24);
            }
        }
    }

}
