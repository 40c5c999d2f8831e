/*
 * Shows one QR collection that arrives in the intent as a Serializable QRCollection under
 * QR_COLLECTION, filling seven text views from its fields. Without that extra, the views keep
 * their layout contents.
 */
package com.fennotro.reports;

import common.QRCollection;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class QRCollectionReportDetails extends AppCompatActivity {
    public TextView amountText, dateText, transactionIdText, upiReferenceText, customerNameText, businessNameText, displayIdText;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcollection_report_details);
        getSupportActionBar().setTitle(R.string.transaction_details);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountText = findViewById(R.id.tvAmount);
        dateText = findViewById(R.id.tvTransactionDate);
        transactionIdText = findViewById(R.id.tvTransactionID);
        upiReferenceText = findViewById(R.id.tvUPIReferenceNumber);
        customerNameText = findViewById(R.id.tvCustomerName);
        businessNameText = findViewById(R.id.tvBusinessName);
        displayIdText = findViewById(R.id.tvDisplayID);

        Intent intent = getIntent();
        if(intent.hasExtra(QR_COLLECTION)) {
            // The extra must hold a QRCollection; any other type makes this cast throw
            // ClassCastException.
            QRCollection model = (QRCollection) intent.getSerializableExtra(QR_COLLECTION);

            // An amount that is null or not a valid decimal shows as 0. A valid amount drops
            // trailing zeros, so 250.00 shows as 250 and 12.50 as 12.5.
            BigDecimal amount;
            try {
                amount = new BigDecimal(model.amount);
            } catch (Exception e) {
                amount = BigDecimal.ZERO;
            }

            amountText.setText(amount.stripTrailingZeros().toPlainString());
            String date = "";
            try {
                // The stored yyyy-MM-dd HH:mm:ss text is shown day-first with a 12-hour clock, so
                // 14:05:00 becomes 02:05:00 PM. A ParseException leaves the date view blank.
                date = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(model.transactionDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dateText.setText(date);
            transactionIdText.setText(model.transactionId);
            upiReferenceText.setText(model.upiReferenceNumber);
            customerNameText.setText(model.customerName);
            businessNameText.setText(model.businessName);
            displayIdText.setText(model.displayId);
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
     * The intent extra key that the sender must use for the QRCollection object.
     */
    public static final String QR_COLLECTION = "QRCollection";
}
