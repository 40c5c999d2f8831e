package com.fennotro.reports;

import app.core.ReportNavigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.network.ActionPair;

import com.skyonlinerechargeservices.R;

/**
 * Shows the recharge and commission summary. The nine summary TextViews are filled only through
 * setSummaryTexts, and each period card opens TodaysSale with its own ReportType.
 */
public class RechargeReport extends AppCompatActivity implements ReportNavigator {
    public TextView commissionEarned, todaysRechargeAmount, todaysTotalRecharge, yesterdaysRechargeAmount,
            yesterdaysTotalRecharge, thisMonthRechargeAmount,
            thisMonthTotalRecharge, lastMonthRechargeAmount,
            lastMonthTotalRecharge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_report);
        getSupportActionBar().setTitle(R.string.recharge_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        commissionEarned = findViewById(R.id.tvCommissionEarned);
        todaysRechargeAmount = findViewById(R.id.tvTodaysRechargeAmount);
        todaysTotalRecharge = findViewById(R.id.tvTodaysTotalRecharge);
        yesterdaysRechargeAmount = findViewById(R.id.tvYesterdaysRechargeAmount);
        yesterdaysTotalRecharge = findViewById(R.id.tvYesterdaysTotalRecharge);
        thisMonthRechargeAmount = findViewById(R.id.tvThisMonthRechargeAmount);
        thisMonthTotalRecharge = findViewById(R.id.tvThisMonthTotalRecharge);
        lastMonthRechargeAmount = findViewById(R.id.tvLastMonthRechargeAmount);
        lastMonthTotalRecharge = findViewById(R.id.tvLastMonthTotalRecharge);
        CardView commissionCard = findViewById(R.id.cvCommission);
        TextView commissionEarnedLabel = findViewById(R.id.tvCommissionEarnedLabel);

        // Runs last in onCreate, after all nine TextViews are bound. setSummaryTexts dereferences
        // every one of them and would fail on a field that is still null.
        new ActionPair(this, this, this, Boolean.TRUE, 6).execute();
    }

    // Custom method to handle click event for today's recharge card
    public void onTodaysRechargeClick(View view) {
        // Start new activity when the view is clicked
        Intent i = new Intent(this, TodaysSale.class);
        // ReportType 1 to 4 must stay in step with the title branches in TodaysSale.onCreate. Any
        // other number leaves the title there unchanged but is still sent as report_type.
        i.putExtra("ReportType", 1); // Passing report type to the next activity
        startActivity(i);
    }

    // Custom method to handle click event for yesterday's recharge card
    public void onYesterdaysRechargeClick(View view) {
        // Start new activity when the view is clicked
        Intent i = new Intent(this, TodaysSale.class);
        i.putExtra("ReportType", 2); // Passing report type to the next activity
        startActivity(i);
    }

    // Custom method to handle click event for this month's recharge card
    public void onThisMonthRechargeClick(View view) {
        // Start new activity when the view is clicked
        Intent i = new Intent(this, TodaysSale.class);
        i.putExtra("ReportType", 3); // Passing report type to the next activity
        startActivity(i);
    }

    // Custom method to handle click event for last month's recharge card
    public void onLastMonthRechargeClick(View view) {
        // Start new activity when the view is clicked
        Intent i = new Intent(this, TodaysSale.class);
        i.putExtra("ReportType", 4); // Passing report type to the next activity
        startActivity(i);
    }

    /**
     * Handles the back navigation action when the user presses the back button in the toolbar.
     *
     * @return the result of the superclass implementation.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back here. onBackPressed runs before the superclass handler, whose
        // result is simply returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Arguments are applied strictly by position: commission first, then amount and total for
     * today, yesterday, this month and last month. Swapping two strings at the call site shows
     * them under the wrong cards.
     */
    public void setSummaryTexts(String commissionEarnedText,
            String todaysRechargeAmountText, String todaysTotalRechargeText,
            String yesterdaysRechargeAmountText, String yesterdaysTotalRechargeText,
            String thisMonthRechargeAmountText, String thisMonthTotalRechargeText,
            String lastMonthRechargeAmountText, String lastMonthTotalRechargeText) {
        commissionEarned.setText(commissionEarnedText);
        todaysRechargeAmount.setText(todaysRechargeAmountText);
        todaysTotalRecharge.setText(todaysTotalRechargeText);
        yesterdaysRechargeAmount.setText(yesterdaysRechargeAmountText);
        yesterdaysTotalRecharge.setText(yesterdaysTotalRechargeText);
        thisMonthRechargeAmount.setText(thisMonthRechargeAmountText);
        thisMonthTotalRecharge.setText(thisMonthTotalRechargeText);
        lastMonthRechargeAmount.setText(lastMonthRechargeAmountText);
        lastMonthTotalRecharge.setText(lastMonthTotalRechargeText);
    }
}
