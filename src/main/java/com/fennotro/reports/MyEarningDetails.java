/*
 * Shows the details of one earning record, taken entirely from intent extras keyed by the
 * constants at the end of the class. onCreate looks up the views and sets the two commission
 * labels from resources. It fills the other views only when all ten extras are present; if any is
 * missing, those views keep their layout contents. The amount, the commission and the transaction
 * id each appear twice, once in the header and once in the detail rows, and both amount and both
 * commission texts follow a rupee sign.
 */
package com.fennotro.reports;

import app.core.AppUtils;
import app.core.ApiUrls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.skyonlinerechargeservices.R;

public class MyEarningDetails extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earning_details);
        getSupportActionBar().setTitle(R.string.my_earning);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView operatorImage = findViewById(R.id.ivOperator);
        TextView mobileNo = findViewById(R.id.tvNumber);
        TextView operatorName =  findViewById(R.id.tvOperator);
        TextView commission =  findViewById(R.id.tvCommission);
        TextView rechargeAmount =  findViewById(R.id.tvAmount);
        TextView transactionID =  findViewById(R.id.tvTransactionID);
        TextView rechargeDate =  findViewById(R.id.tvDateTime);
        TextView commissionLabel =  findViewById(R.id.tvCommissionLabel);
        TextView opName =  findViewById(R.id.tvOperatorName);
        TextView serviceType =  findViewById(R.id.tvServiceType);
        TextView txID =  findViewById(R.id.txtTransactionID);
        TextView amount =  findViewById(R.id.txtAmount);
        TextView commissionAmount =  findViewById(R.id.txtCommission);
        TextView customerName =  findViewById(R.id.tvCustomerName);
        TextView commissionLabel1 =  findViewById(R.id.tvCommissionLabel1);

        // The header label gets a trailing colon and space, while the detail-row label uses the
        // plain string.
        commissionLabel.setText(getResources().getString(R.string.commission) + ": ");
        commissionLabel1.setText(getResources().getString(R.string.commission));

        Intent intent = getIntent();
        // hasExtra tests only whether a key is present, so an extra put with a null value still
        // passes this check.
        if(intent.hasExtra(MyEarningDetails.MOBILE_NUMBER) && intent.hasExtra(MyEarningDetails.RECHARGE_AMOUNT) && intent.hasExtra(MyEarningDetails.OPERATOR_ID) && intent.hasExtra(MyEarningDetails.TRANSACTION_ID) && intent.hasExtra(MyEarningDetails.COMMISSION) && intent.hasExtra(MyEarningDetails.OPERATOR_NAME) && intent.hasExtra(MyEarningDetails.SERVICE_TYPE) && intent.hasExtra(MyEarningDetails.TRANSACTION_DATE) && intent.hasExtra(MyEarningDetails.CUSTOMER_NAME) && intent.hasExtra(MyEarningDetails.OPERATOR_IMAGE)){

            // The operator image extra is appended to ApiUrls.imageBaseUrl to form the address
            // passed to AppUtils.loadImage.
            AppUtils.loadImage(MyEarningDetails.this, operatorImage, ApiUrls.imageBaseUrl + intent.getStringExtra(MyEarningDetails.OPERATOR_IMAGE));
            mobileNo.setText(intent.getStringExtra(MyEarningDetails.MOBILE_NUMBER));
            operatorName.setText(intent.getStringExtra(MyEarningDetails.OPERATOR_NAME));
            // The extras carry only the number, and the rupee sign and a space are added here. The
            // header transaction id gets a "Tx. ID. " prefix, while the detail row shows it
            // without one.
            rechargeAmount.setText("\u20B9 " + intent.getStringExtra(MyEarningDetails.RECHARGE_AMOUNT));
            transactionID.setText("Tx. ID. " + intent.getStringExtra(MyEarningDetails.TRANSACTION_ID));
            rechargeDate.setText(intent.getStringExtra(MyEarningDetails.TRANSACTION_DATE));
            opName.setText(intent.getStringExtra(MyEarningDetails.OPERATOR_NAME));
            serviceType.setText(intent.getStringExtra(MyEarningDetails.SERVICE_TYPE));
            txID.setText(intent.getStringExtra(MyEarningDetails.TRANSACTION_ID));
            amount.setText("\u20B9 " + intent.getStringExtra(MyEarningDetails.RECHARGE_AMOUNT));
            commissionAmount.setText("\u20B9 " + intent.getStringExtra(MyEarningDetails.COMMISSION));
            customerName.setText(intent.getStringExtra(MyEarningDetails.CUSTOMER_NAME));
            commission.setText("\u20B9 " + intent.getStringExtra(MyEarningDetails.COMMISSION));
            // The operator name view is visible only when the image extra is exactly the empty
            // string, and it is hidden whenever a path is given.
            operatorName.setVisibility((intent.getStringExtra(MyEarningDetails.OPERATOR_IMAGE).equals(""))?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Up navigation behaves like the back key.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    /**
     * These are the extra keys shared by the sender and onCreate; the sender must put all ten for
     * any detail view to be filled.
     */
    public static final String MOBILE_NUMBER = "MobileNumber";
    public static final String RECHARGE_AMOUNT = "RechargeAmount";
    public static final String OPERATOR_ID = "OperatorID";
    public static final String OPERATOR_NAME = "OperatorName";
    public static final String SERVICE_TYPE = "ServiceType";
    public static final String COMMISSION = "Commission";
    public static final String TRANSACTION_ID = "TransactionID";
    public static final String TRANSACTION_DATE = "TransactionDate";
    public static final String CUSTOMER_NAME = "CustomerName";
    public static final String OPERATOR_IMAGE = "OperatorImage";
}
