/*
 * Takes the recipient passed in by RTToRTTransfer, shows the sender's wallet balance, and sends a
 * transfer of a typed amount with a remark. onCreate fills the recipient views from the intent
 * extras. The balance shown is whatever onResult last wrote into walletBalanceText, and
 * onTransferClick reads that same text back as the upper limit for the amount. The transfer reply
 * arrives in onStateChanged, which returns RESULT_OK on status "1" so that the calling screen
 * closes as well.
 */
package com.fennotro.home;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StatusCallback;
import app.core.StringPairCallback;
import app.core.ViewHelper;

import app.adapter.ApiConfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

import task.ProfileImageTask;

import form.FormUtils;

import app.network.ApiResponseHandler;

public class RTToRTTransferPayment extends AppCompatActivity implements StringPairCallback, StatusCallback {

    public ImageView photoImage;
    public TextView businessNameText, retailerNameText, displayIdText, mobileNumberText, walletBalanceText;
    public TextInputEditText amountInput, remarkInput;

    /**
     * Recipient id taken from the intent; onTransferClick passes it to AppUtils.encrypt as the
     * retailer_id parameter.
     */
    public String retailerId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtto_rttransfer_payment);

        getSupportActionBar().setTitle(R.string.internal_payment_transfer);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        photoImage = findViewById(R.id.ivPhoto);
        businessNameText = findViewById(R.id.tvBusinessName);
        retailerNameText = findViewById(R.id.tvRetailerName);
        displayIdText = findViewById(R.id.tvDisplayID);
        mobileNumberText = findViewById(R.id.tvMobileNumber);
        amountInput = findViewById(R.id.txtAmount);
        remarkInput = findViewById(R.id.txtRemark);
        walletBalanceText = findViewById(R.id.tvWalletBalance);

        Intent intent = getIntent();
        // All six extras must be present, or none of the recipient views is filled and retailerId
        // stays null.
        if (intent.hasExtra("RetailerID") && intent.hasExtra("RetailerName") && intent.hasExtra("DisplayID") && intent.hasExtra("BusinessName") && intent.hasExtra("ProfileImage") && intent.hasExtra("MobileNumber")) {
            retailerId = intent.getStringExtra("RetailerID");
            businessNameText.setText(intent.getStringExtra("BusinessName"));
            displayIdText.setText(intent.getStringExtra("DisplayID"));
            businessNameText.setText(intent.getStringExtra("BusinessName"));
            mobileNumberText.setText(intent.getStringExtra("MobileNumber"));
            retailerNameText.setText(intent.getStringExtra("RetailerName"));
            String profileImage = intent.getStringExtra("ProfileImage");
            // ViewHelper.appendTwo is given a new StringBuilder, the image base URL and the image
            // name, and ProfileImageTask is started with the resulting string.
            new ProfileImageTask(this).execute(ViewHelper.appendTwo(new StringBuilder(), ApiConfig.imageBaseUrl, profileImage));
        }

        new ApiResponseHandler(this, this, this, false, 4).loadAll();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Going back sets no result here, so RTToRTTransfer receives no RESULT_OK and stays open.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Text that is not a number, including an empty field, parses as zero. For the balance, this
     * means any positive amount is refused as low balance until onResult has put a number into
     * walletBalanceText. For example, an amount of 100.50 against a balance of 100 compares as 1
     * and shows the low-balance toast, while 100 against 100 passes.
     */
    public void onTransferClick(View view) {
        BigDecimal amount;
        BigDecimal walletBalance;
        try {
            amount = new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }

        try {
            walletBalance = new BigDecimal(walletBalanceText.getText().toString().trim());
        } catch (Exception e) {
            walletBalance = BigDecimal.ZERO;
        }

        Boolean proceed;
        if (amount.compareTo(BigDecimal.ZERO) <= 0) {
            proceed = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (amount.compareTo(walletBalance) == 1) {
            proceed = false;
            AppUtils.showToast(this, getResources().getString(R.string.low_wallet_balance));
        } else if (ViewHelper.textEquals(remarkInput, "")) {
            proceed = false;
            remarkInput.setError(getResources().getString(R.string.please_enter_remark));
            remarkInput.requestFocus();
        } else {
            proceed = true;
        }

        // retailer_id and remark are encrypted here, while the amount is added by
        // FormUtils.putAmount straight from the field rather than from the parsed BigDecimal.
        if (proceed) {
            HashMap<String, String> param = new HashMap<>();
            param.put("retailer_id", AppUtils.encrypt(retailerId));
            FormUtils.putAmount(amountInput, param, "amount");
            param.put("remark", AppUtils.encrypt(remarkInput.getText().toString().trim()));

            ServerRequest transfer = new ServerRequest(this, this, ApiUrls.transferUrl, param, this, true);
            transfer.send();
        }
    }

    @Override
    public final void onResult(String balance, String number) {
        walletBalanceText.setText(balance);
    }

    @Override
    public final void onStateChanged(String data, boolean error) {
        if (!error) {
            try {
                JSONObject responseObject = new JSONObject(data);

                String status = responseObject.getString("status");
                String message = responseObject.getString("message");

                AppUtils.showToast(this, message);

                if (status.equals("1")) {
                    Intent intent = new Intent(RTToRTTransferPayment.this, RTToRTTransfer.class);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
