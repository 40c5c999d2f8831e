/*
 * Shows one wallet transaction, passed in the "Wallet" intent extra as a serialized
 * TransactionItem: its date, its narration, a coloured credit or debit amount, an optional number,
 * and a readable label for its transaction type. All of this happens once in onCreate; without the
 * extra, the views keep their layout text and the number row stays hidden. The type label comes
 * from comparing the item's transactionType text with the decimal text of MenuIds codes, the same
 * codes WalletSummary sends as its txn_type filter.
 */
package com.fennotro.reports;

import app.core.MenuIds;
import app.core.TransactionItem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;

public class WalletSummaryDetails extends AppCompatActivity {

    /**
     * Copied from the TransactionItem in onCreate; they stay null when the intent has no "Wallet"
     * extra.
     */
    public BigDecimal creditAmount, debitAmount;
    public TextView dateView, transactionIdView, amountView, narrationView, rechargeNumberView;
    public String narration;
    public LinearLayout numberLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_summary_details);

        getSupportActionBar().setTitle(R.string.wallet_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        dateView = findViewById(R.id.tvTransactionDate);
        transactionIdView = findViewById(R.id.tvTransactionID);
        amountView = findViewById(R.id.tvAmount);
        narrationView = findViewById(R.id.tvNarration);
        numberLayout = findViewById(R.id.numberLayout);
        rechargeNumberView = findViewById(R.id.tvRechargeNumber);

        // Hidden by default, and shown below only when the item carries a number.
        numberLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("Wallet")) {

            // The extra is cast to TransactionItem, so it must have been put as that Serializable
            // type under the "Wallet" key.
            TransactionItem transactionItem = (TransactionItem) intent.getSerializableExtra("Wallet");
            String date = transactionItem.date;
            creditAmount = transactionItem.creditAmount;
            debitAmount = transactionItem.debitAmount;
            narration = transactionItem.narration;

            dateView.setText(date);
            // BigDecimal.compareTo returns -1, 0 or 1, so == 1 means strictly positive. A positive
            // credit wins and is shown green with Cr; otherwise a positive debit is shown red with
            // Dr, so credit 0.00 with debit 25.50 gives ₹ 25.50 Dr. If neither is positive, the
            // credit is still shown as Cr, for example ₹ 0.00 Cr when both are zero.
            if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                amountView.setTextColor(getResources().getColor(R.color.green));
                // toPlainString keeps the amount out of exponent notation, so a value held as 1E+3
                // is shown as 1000.
                amountView.setText("₹ " + creditAmount.toPlainString() + " Cr");
            } else if (debitAmount.compareTo(BigDecimal.ZERO) == 1) {
                amountView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                amountView.setText("₹ " + debitAmount.toPlainString() + " Dr");
            } else {
                amountView.setTextColor(getResources().getColor(R.color.green));
                amountView.setText("₹ " + creditAmount.toPlainString() + " Cr");
            }
            narrationView.setText(narration);

            String rechargeNumber = transactionItem.number;
            // A null number keeps the row hidden; in list rows built by WalletSummary, number is
            // null both when the key is missing and when its JSON value is null.
            if(rechargeNumber != null) {
                rechargeNumberView.setText(rechargeNumber);
                numberLayout.setVisibility(View.VISIBLE);
            }

            // The checks run top to bottom and stop at the first MenuIds code whose text equals
            // this value; a code that is not listed leaves transactionIdView with its layout text.
            String txnId = transactionItem.transactionType;

            if (txnId.equals(MenuIds.RECHARGE.toString())) {
                transactionIdView.setText(R.string.recharge);
            } else if (txnId.equals(MenuIds.COMMISSION.toString())) {
                transactionIdView.setText(R.string.commission);
            } else if (txnId.equals(MenuIds.FUND_REQUEST.toString())) {
                transactionIdView.setText(R.string.fund_request);
            } else if (txnId.equals(MenuIds.FUND_TRANSFER.toString())) {
                transactionIdView.setText(R.string.fund_transfer);
            } else if (txnId.equals(MenuIds.MANUAL.toString())) {
                transactionIdView.setText(R.string.manual);
            } else if (txnId.equals(MenuIds.SURCHARGE.toString())) {
                transactionIdView.setText(R.string.surcharge);
            } else if (txnId.equals(MenuIds.REFUND.toString())) {
                transactionIdView.setText(R.string.refund);
            } else if (txnId.equals(MenuIds.CASHBACK.toString())) {
                transactionIdView.setText(R.string.cashback);
            } else if (txnId.equals(MenuIds.REFUND_COMMISSION.toString())) {
                transactionIdView.setText(R.string.refund_commission);
            } else if (txnId.equals(MenuIds.REFUND_SURCHARGE.toString())) {
                transactionIdView.setText(R.string.refund_surcharge);
            } else if (txnId.equals(MenuIds.DMT.toString())) {
                transactionIdView.setText(R.string.dmt);
            } else if (txnId.equals(MenuIds.DMT_COMMISSION.toString())) {
                transactionIdView.setText(R.string.dmt_commission);
            } else if (txnId.equals(MenuIds.DMT_ACTIVATION.toString())) {
                transactionIdView.setText(R.string.dmt_activation);
            } else if (txnId.equals(MenuIds.DMT_REFUND.toString())) {
                transactionIdView.setText(R.string.dmt_refund);
            } else if (txnId.equals(MenuIds.DMT_REFUND_COMMISSION.toString())) {
                transactionIdView.setText(R.string.dmt_refund_commission);
            } else if (txnId.equals(MenuIds.ACCOUNT_ACTIVATION.toString())) {
                transactionIdView.setText(R.string.account_activation);
            } else if (txnId.equals(MenuIds.AEPS.toString())) {
                transactionIdView.setText(R.string.aeps);
            } else if (txnId.equals(MenuIds.AEPS_ALTERNATE.toString())) {
                transactionIdView.setText(R.string.aeps);
            } else if (txnId.equals(MenuIds.AEPS_ADDITIONAL.toString())) {
                transactionIdView.setText(R.string.aeps);
            } else if (txnId.equals(MenuIds.AEPS_COMMISSION.toString())) {
                transactionIdView.setText(R.string.commission);
            } else if (txnId.equals(MenuIds.AEPS_SURCHARGE.toString())) {
                transactionIdView.setText(R.string.surcharge);
            } else if (txnId.equals(MenuIds.SETTLEMENT.toString())) {
                transactionIdView.setText(R.string.settlement);
            } else if (txnId.equals(MenuIds.AEPS_CREDIT.toString())) {
                transactionIdView.setText(R.string.aeps_credit);
            } else if (txnId.equals(MenuIds.ONLINE_PAYMENT.toString())) {
                transactionIdView.setText(R.string.online_payment);
            } else if (txnId.equals(MenuIds.SHOPPING_PAYMENT.toString())) {
                transactionIdView.setText(R.string.shopping_payment);
            } else if (txnId.equals(MenuIds.INTERNAL_PAYMENT_TRANSFER.toString())) {
                transactionIdView.setText(R.string.internal_payment_transfer);
            } else if (txnId.equals(MenuIds.INTERNAL_PAYMENT_TRANSFER_CHARGES.toString())) {
                transactionIdView.setText(R.string.internal_payment_transfer_charges);
            } else if (txnId.equals(MenuIds.DMT_SURCHARGE.toString())) {
                transactionIdView.setText(R.string.dmt_surcharge);
            } else if (txnId.equals(MenuIds.PAN_APPLICATION.toString())) {
                transactionIdView.setText(R.string.pan_application);
            } else if (txnId.equals(MenuIds.REFUND_RECHARGE_PAYMENT.toString())) {
                transactionIdView.setText(R.string.refund_recharge_payment);
            } else if (txnId.equals(MenuIds.UTI_CHARGES.toString())) {
                transactionIdView.setText(R.string.uti_charges);
            } else if (txnId.equals(MenuIds.UTI_CHARGES_REFUND.toString())) {
                transactionIdView.setText(R.string.uti_charges_refund);
            } else if (txnId.equals(MenuIds.PAYMENT_GATEWAY_CHARGES.toString())) {
                transactionIdView.setText(R.string.payment_gateway_charges);
            } else if (txnId.equals(MenuIds.MATM_TRANSACTION.toString())) {
                transactionIdView.setText(R.string.matm_transaction);
            } else if (txnId.equals(MenuIds.MATM_COMMISSION.toString())) {
                transactionIdView.setText(R.string.matm_commission);
            } else if (txnId.equals(MenuIds.MATM_SURCHARGE.toString())) {
                transactionIdView.setText(R.string.matm_surcharge);
            } else if (txnId.equals(MenuIds.CANCELLATION_CHARGES.toString())) {
                transactionIdView.setText(R.string.cancellation_charges);
            } else if (txnId.equals(MenuIds.REFER_INCOME.toString())) {
                transactionIdView.setText(R.string.refer_income);
            } else if (txnId.equals(MenuIds.DMT_SURCHARGE_REFUND.toString())) {
                transactionIdView.setText(R.string.dmt_surcharge_refund);
            } else if (txnId.equals(MenuIds.SHOPPING_PAYMENT_REFUND.toString())) {
                transactionIdView.setText(R.string.shopping_payment_refund);
            } else if (txnId.equals(MenuIds.AEPS_REFUND.toString())) {
                transactionIdView.setText(R.string.aeps_refund);
            } else if (txnId.equals(MenuIds.AEPS_COMMISSION_REFUND.toString())) {
                transactionIdView.setText(R.string.aeps_commission_refund);
            } else if (txnId.equals(MenuIds.AEPS_SURCHARGE_REFUND.toString())) {
                transactionIdView.setText(R.string.aeps_surcharge_refund);
            } else if (txnId.equals(MenuIds.OFFER.toString())) {
                transactionIdView.setText(R.string.offer);
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
