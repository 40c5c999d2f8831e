/*
 * Shows one member's recharge transactions for a date range. onCreate fills both date fields with
 * today's date and, when the caller passed a MemberRow under "Details", titles the screen with the
 * member's name and display id, keeps the customer id and calls fetchReport. fetchReport converts
 * the from and to fields to yyyy-MM-dd, passes them and the member id through AppUtils.encrypt and
 * sends them to ApiUrls.MEMBER_TRANSACTION_REPORT with this activity as StatusCallback.
 * onStateChanged parses the JSON array in the reply into Transaction objects for a
 * MultiTypeAdapter. The date fields open date pickers, and the search button calls fetchReport
 * again with whatever the fields and memberId hold.
 */
package com.fennotro.reports;

import app.adapter.MultiTypeAdapter;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.MemberRow;
import app.core.StatusCallback;
import app.core.Transaction;
import app.core.ViewHelper;
import app.reports.ui.MemberTransactionHistoryDetailsDateListener;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.skyonlinerechargeservices.R;

import form.FormUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberTransactionHistoryDetails extends AppCompatActivity implements StatusCallback {

    public EditText fromDateInput, toDateInput;
    public ListView reportList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Empty until onCreate copies the customer id from the MemberRow; fetchReport encrypts
     * whatever it holds.
     */
    public String memberId = "";

    @Override
    public final void onStateChanged(String response, boolean isError) {
        reportList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        // On error the method returns once the shimmer is swapped back for the list.
        if (isError) {
            reportList.setEmptyView(emptyView);
            return;
        }

        // Declared outside the loop and overwritten for each element.
        String operatorId, operatorName, mobile, status, amount, transactionId, txnDate,
                operatorTransactionId, circleId, circleName, serviceType, message, operatorImage,
                optional1, optional2, optional3, optional4;
        BigDecimal rechargeAmount;

        // Rows built before a JSONException remain here and are still shown.
        ArrayList<Transaction> transactions = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Required keys: getString throws JSONException if one is missing, which ends
                // parsing at that element.
                operatorId = jsonObject.getString("operator_id");
                operatorName = jsonObject.getString("operator_name");
                mobile = jsonObject.getString("number");
                status = jsonObject.getString("status");
                amount = jsonObject.getString("recharge_amount");

                // An amount that is not a decimal number is shown as 0.
                try {
                    rechargeAmount = new BigDecimal(amount);
                } catch (Exception e) {
                    rechargeAmount = BigDecimal.ZERO;
                }

                transactionId = jsonObject.getString("txn_id");
                txnDate = jsonObject.getString("recharge_date");
                // Starts as the current time, so a recharge_date that fails to parse is displayed
                // as now.
                java.util.Date dt = new java.util.Date();
                try {
                    // The reply gives year-month-day with a 24-hour clock.
                    dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(txnDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Redisplayed day first with a 12-hour clock and an AM/PM marker, so an hour of 14
                // becomes 02 followed by PM.
                SimpleDateFormat sdfDateOnly = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                txnDate = sdfDateOnly.format(dt);

                operatorTransactionId = jsonObject.getString("operator_reference");
                circleId = jsonObject.getString("circle_id");
                circleName = jsonObject.getString("circle_name");
                serviceType = jsonObject.getString("service");
                message = jsonObject.getString("api_message");
                operatorImage = jsonObject.getString("icon");
                // The four optional keys default to an empty string.
                optional1 = jsonObject.has("optional1") ? jsonObject.getString("optional1") : "";
                optional2 = jsonObject.has("optional2") ? jsonObject.getString("optional2") : "";
                optional3 = jsonObject.has("optional3") ? jsonObject.getString("optional3") : "";
                optional4 = jsonObject.has("optional4") ? jsonObject.getString("optional4") : "";

                // A JSON null comes back from getString as the text "null" and is shown as empty;
                // the amount drops trailing zeros, so "10.50" becomes "10.5" and "10.00" becomes
                // "10".
                Transaction transaction = new Transaction(
                        operatorName,
                        !mobile.equals("null") ? mobile : "",
                        status,
                        rechargeAmount.stripTrailingZeros().toPlainString(),
                        transactionId, txnDate, operatorTransactionId,
                        serviceType, message, operatorImage, optional1, optional2, optional3, optional4);

                transactions.add(transaction);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Bound even when nothing parsed, so the empty view can appear.
        MultiTypeAdapter transactionAdapter = new MultiTypeAdapter(this, transactions, true);
        reportList.setAdapter(transactionAdapter);
        reportList.setEmptyView(emptyView);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_transaction_history_details);

        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        Button searchButton = findViewById(R.id.btnSearch);
        reportList = findViewById(R.id.lvReport);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        getSupportActionBar().setTitle(R.string.member_transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Both fields start at today in the same dd/MM/yyyy form that the pickers and fetchReport
        // parse.
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        Intent intent = getIntent();
        // Without this extra no request is sent here, and nothing loads until the search button is
        // pressed.
        if (intent.hasExtra("Details")) {
            MemberRow memberDetails = (MemberRow) intent.getSerializableExtra("Details");
            getSupportActionBar().setTitle(memberDetails.firstName + " " + memberDetails.lastName + " (" + memberDetails.displayId + ")");
            memberId = memberDetails.customerId;
            // The placeholder shows until onStateChanged swaps the list back in.
            reportList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            fetchReport(false);
        }
    }

    /**
     * Opens a date picker preset to the from field's date, or to today when the field is empty.
     */
    public void onFromDateClick(View parent) {
        final Calendar c = Calendar.getInstance();
        // The empty check keeps a blank field from being parsed; when parsing fails, the date
        // comes from ViewHelper.onDateParseError.
        if (!FormUtils.isEmpty(fromDateInput, "")) {
            Date d = null;
            try {
                d = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                d = ViewHelper.onDateParseError(e);
            }
            c.setTime(d);
        }
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it passes through
        // unchanged.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Index 0 marks this picker's listener for the from field; onToDateClick passes 1.
        DatePickerDialog dpd = new DatePickerDialog(this, new MemberTransactionHistoryDetailsDateListener(this, 0), year, month, day);
        DatePicker dp = dpd.getDatePicker();
        ViewHelper.showDatePicker(dp, dpd);
    }

    /**
     * Works like onFromDateClick but reads the to field and gives the listener index 1.
     */
    public void onToDateClick(View parent) {
        final Calendar c = Calendar.getInstance();
        if (!FormUtils.isEmpty(toDateInput, "")) {
            Date d = null;
            try {
                d = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                d = ViewHelper.onDateParseError(e);
            }
            c.setTime(d);
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(this, new MemberTransactionHistoryDetailsDateListener(this, 1), year, month, day);
        DatePicker dp = dpd.getDatePicker();
        ViewHelper.showDatePicker(dp, dpd);
    }

    /**
     * Builds the encrypted parameters and sends the report request; p goes straight through as the
     * last ServerRequest argument, false from onCreate and true from onSearchClick.
     */
    public final void fetchReport(Boolean p) {
        String selectedFromDate = "";
        String selectedToDate = "";

        HashMap<String, String> transactionReportParams = new HashMap<>();

        // memberId is encrypted as it stands, even while still empty.
        transactionReportParams.put("id", AppUtils.encrypt(memberId));

        // Reorders day/month/year text into year-month-day; for an empty field or one that fails
        // to parse, the empty string is sent instead.
        if (!FormUtils.isEmpty(fromDateInput, "")) {
            try {
                java.util.Date fd = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                selectedFromDate = new SimpleDateFormat("yyyy-MM-dd").format(fd);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The to date goes through the same conversion and fallback.
        if (!FormUtils.isEmpty(toDateInput, "")) {
            try {
                java.util.Date td = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                selectedToDate = new SimpleDateFormat("yyyy-MM-dd").format(td);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        transactionReportParams.put("from_date", AppUtils.encrypt(selectedFromDate));
        transactionReportParams.put("to_date", AppUtils.encrypt(selectedToDate));
        // Because this activity is the callback, onStateChanged handles the reply and sets a new
        // adapter with the new rows.
        ServerRequest getTransactionReport = new ServerRequest(
                this, this, ApiUrls.MEMBER_TRANSACTION_REPORT, transactionReportParams, this, p);
        getTransactionReport.send();
    }

    /**
     * Fetches again using the dates currently in the two fields.
     */
    public void onSearchClick(View parent) {
        fetchReport(true);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation acts like back before the superclass handles it.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
