/*
 * Dispatches without a layout. onCreate reads the Page extra, maps it to a report screen, adds the
 * boolean extra that picks that screen's variant where there is one, starts it and finishes at
 * once.
 */
package com.fennotro.reports;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.core.AppUtils;

/**
 * The reports grid's shared entry (ReportsFragment passes Page and Title): opens the report
 * screen of that page, with the flag that screen reads, and closes itself.
 */
public class ReportActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // String.valueOf turns a missing extra into the text "null", which matches no case and
        // lands in the default branch; a switch on a null String would throw instead.
        String page = String.valueOf(getIntent().getStringExtra("Page"));
        Intent intent;
        // The case labels must be compile-time constants from AppUtils, and two equal constants
        // would not compile.
        switch (page) {
            case AppUtils.WALLET_SUMMARY: intent = new Intent(this, WalletSummary.class); break;
            case AppUtils.MY_EARNING: intent = new Intent(this, MyEarning.class); break;
            case AppUtils.TOP_UP_HISTORY: intent = new Intent(this, WalletTopup.class); break;
            case AppUtils.PAYMENT_HISTORY: intent = new Intent(this, FundRequestSummary.class); break;
            case AppUtils.TODAYS_SALES_REPORT: intent = new Intent(this, TodaysSalesReport.class); break;
            case AppUtils.TRANSACTION_REPORT: intent = new Intent(this, TransactionReport.class); break;
            case AppUtils.CREDIT_DEBIT_REPORT: intent = new Intent(this, MemberCreditDebit.class).putExtra("isSelfReport", true); break;
            // This and the next three cases open MemberTransactionHistory and differ only by the
            // boolean extra; the MEMBER_TRANSACTION_HISTORY case sends none.
            case AppUtils.MANAGE_MEMBER: intent = new Intent(this, MemberTransactionHistory.class).putExtra("isMyDownlineReport", true); break;
            case AppUtils.MEMBER_REPORT: intent = new Intent(this, MemberReport.class); break;
            case AppUtils.MEMBER_TRANSACTION_HISTORY: intent = new Intent(this, MemberTransactionHistory.class); break;
            case AppUtils.MEMBER_PROFIT_REPORT: intent = new Intent(this, MemberTransactionHistory.class).putExtra("isProfitReport", true); break;
            case AppUtils.MEMBER_WALLET_TOPUP_HISTORY: intent = new Intent(this, MemberTransactionHistory.class).putExtra("isWalletTopupReport", true); break;
            case AppUtils.TRANSACTION_HISTORY: intent = new Intent(this, TransactionHistory.class); break;
            // the grid's one entry without a page of its own: Member Credit Debit Report
            default: intent = new Intent(this, MemberCreditDebit.class); break;
        }
        startActivity(intent);
        // Finishing keeps this pass-through screen off the back stack, so back from the report
        // does not land here.
        finish();
    }
}
