/*
 * Lists wallet transactions for the current customer, filtered either by a single recharge ID from
 * the launching Intent or by phone number and date range. onCreate fills both date fields with
 * today in dd/MM/yyyy, shows the shimmer placeholder and fetches once. The date-field handlers
 * open pickers seeded from the fields, and the search button fetches again with the current
 * filters. Every fetch goes through fetchTransactions, which encrypts each parameter and sends a
 * ServerRequest with this activity as callback. onStateChanged then turns the JSON array reply
 * into string maps for the list adapter.
 */
package com.fennotro.reports;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StatusCallback;
import app.core.ViewHelper;

import app.reports.ui.TransactionReportDateListener;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.skyonlinerechargeservices.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import form.FormUtils;

import app.adapter.MultiTypeAdapter;

public class TransactionReport extends AppCompatActivity implements StatusCallback {

    public EditText fromDateInput, toDateInput, numberInput;
    public ListView reportList;
    public RelativeLayout emptyView;
    /**
     * Placeholder shown until the first reply; onStateChanged hides it on any reply, error or not.
     */
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_report);

        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        Button searchButton = findViewById(R.id.btnSearch);
        reportList = findViewById(R.id.lvReport);
        numberInput = findViewById(R.id.txtNumber);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        getSupportActionBar().setTitle(R.string.transaction_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Formats the current device date in the default locale; fetchTransactions later parses
        // this same pattern back.
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        // The list stays hidden behind the shimmer until the first response.
        reportList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // When the extra is present the first fetch filters by it alone, and the number and date
        // fields are not sent.
        String recharge_id = null;
        if (intent.hasExtra("recharge_id")) {
            recharge_id = intent.getStringExtra("recharge_id");
        }

        // The initial load passes false as the ServerRequest flag, while the search button passes
        // true.
        fetchTransactions(recharge_id, false);
    }

    public void onFromDateClick(View view) {

        final Calendar calendar = Calendar.getInstance();
        // An empty field leaves the calendar at today; otherwise the typed date seeds the picker,
        // and a parse failure uses whatever Date ViewHelper.onDateParseError returns.
        if (!FormUtils.textEquals(fromDateInput, "")) {
            Date date;
            try {
                // SimpleDateFormat is lenient by default, so an out-of-range day such as 32/01
                // rolls into the following month instead of failing.
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = ViewHelper.onDateParseError(e);
            }
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The listener receives 1 from this handler and 0 from onToDateClick; nothing else differs
        // between the two pickers' setup.
        DatePickerDialog datePickerDialog = new DatePickerDialog(TransactionReport.this, new TransactionReportDateListener(this, 1), year, month, day);
        ViewHelper.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public void onToDateClick(View view) {

        final Calendar calendar = Calendar.getInstance();
        // Same seeding rules as onFromDateClick, applied to the end-date field.
        if (!FormUtils.textEquals(toDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = ViewHelper.onDateParseError(e);
            }
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(TransactionReport.this, new TransactionReportDateListener(this, 0), year, month, day);
        ViewHelper.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public void onSearchClick(View view) {
        // A search always uses the form fields, even if the screen was opened with a recharge_id.
        fetchTransactions(null, true);
    }

    public final void fetchTransactions(String recharge_id, Boolean is_search) {
        HashMap<String, String> params = new HashMap<>();
        // The customer ID is read from AppUtils static state and, like every value sent, passed
        // through AppUtils.encrypt.
        params.put("id", AppUtils.encrypt(AppUtils.customerId));
        if (recharge_id != null) {
            params.put("recharge_id", AppUtils.encrypt(recharge_id));
        } else {
            // FormUtils.putText adds the number field under "number"; what it sends for an empty
            // field is decided there.
            FormUtils.putText(numberInput, params, "number");

            String fromDate = "";
            if (!FormUtils.textEquals(fromDateInput, "")) {
                try {
                    Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                    // Rewrites dd/MM/yyyy input as yyyy-MM-dd for the server, so day 05 of month
                    // 03 becomes year-03-05.
                    fromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                } catch (ParseException e) {
                    // A parse failure is only printed and leaves the date empty.
                    e.printStackTrace();
                }
            }
            String toDate = "";
            if (!FormUtils.textEquals(toDateInput, "")) {
                try {
                    Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                    toDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Both dates are always sent, encrypted even when empty, so a blank field still yields
            // a from_date or to_date parameter.
            params.put("from_date", AppUtils.encrypt(fromDate));
            params.put("to_date", AppUtils.encrypt(toDate));
        }

        new ServerRequest(this, this, ApiUrls.transactionReportUrl, params, this, is_search).send();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStateChanged(String output, boolean hasError) {
        // On error the shimmer is swapped back for the list, which keeps its previous rows.
        reportList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!hasError) {
            ArrayList<HashMap<String, String>> details = new ArrayList<>();
            try {
                // The reply must be a JSON array of objects. Each key read below is required, and
                // a missing one throws, ending the loop with only the earlier rows kept.
                JSONArray jsonArray = new JSONArray(output);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // org.json returns a JSON null as the string "null", so these values can hold
                    // that text.
                    String wallet_id = obj.getString("wallet_id");
                    String credit_amount = obj.getString("credit_amount");
                    String debit_amount = obj.getString("debit_amount");
                    String wallet_balance = obj.getString("wallet_balance");
                    String transaction_type = obj.getString("transaction_type");
                    String fund_request_id = obj.getString("fund_request_id");
                    String fund_transfer_id = obj.getString("fund_transfer_id");
                    String recharge_id = obj.getString("recharge_id");
                    String commission = obj.getString("commission");
                    String surcharge = obj.getString("surcharge");
                    String operator_id = obj.getString("operator_id");
                    String number = obj.getString("number");
                    String recharge_amount = obj.getString("recharge_amount");
                    String recharge_date = obj.getString("recharge_date");
                    String operator_name = obj.getString("operator_name");
                    String recharge_status = obj.getString("recharge_status");
                    String api_message = obj.getString("api_message");
                    String operator_reference = obj.getString("operator_reference");
                    String request_date = obj.getString("request_date");
                    String request_amount = obj.getString("request_amount");
                    String utr_number = obj.getString("utr_number");
                    String request_status = obj.getString("request_status");
                    String transfer_date = obj.getString("transfer_date");
                    String transfer_amount = obj.getString("transfer_amount");
                    String transfer_status = obj.getString("transfer_status");
                    String downline_id = obj.getString("downline_id");
                    String member_name = obj.getString("member_name");
                    String icon = obj.getString("icon");
                    String created_at = obj.getString("created_at");

                    // roffer is the only optional key and defaults to empty.
                    String roffer = "";
                    if (obj.has("roffer")) {
                        roffer = obj.getString("roffer");
                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("wallet_id", wallet_id);
                    map.put("credit_amount", credit_amount);
                    map.put("debit_amount", debit_amount);
                    map.put("wallet_balance", wallet_balance);
                    map.put("transaction_type", transaction_type);
                    map.put("fund_request_id", fund_request_id);
                    map.put("fund_transfer_id", fund_transfer_id);
                    map.put("recharge_id", recharge_id);
                    map.put("commission", commission);
                    map.put("surcharge", surcharge);
                    map.put("operator_id", operator_id);
                    // number is the only field cleaned of "null" text before display.
                    map.put("number", number.equals("null") ? "" : number);
                    map.put("recharge_amount", recharge_amount);
                    map.put("recharge_date", recharge_date);
                    map.put("operator_name", operator_name);
                    map.put("recharge_status", recharge_status);
                    map.put("api_message", api_message);
                    map.put("operator_reference", operator_reference);
                    map.put("request_date", request_date);
                    map.put("request_amount", request_amount);
                    map.put("utr_number", utr_number);
                    map.put("request_status", request_status);
                    map.put("transfer_date", transfer_date);
                    map.put("transfer_amount", transfer_amount);
                    map.put("transfer_status", transfer_status);
                    map.put("downline_id", downline_id);
                    map.put("member_name", member_name);
                    // The icon field is renamed to operator_image in the row map; every other key
                    // keeps its JSON name.
                    map.put("operator_image", icon);
                    map.put("created_at", created_at);
                    map.put("roffer", roffer);

                    details.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Built even after a JSONException, so a partly parsed reply still shows its earlier
            // rows, and an empty list shows emptyView.
            MultiTypeAdapter adapter = new MultiTypeAdapter(this, TransactionReport.this, R.layout.transaction_report_view, details, 21);
            reportList.setAdapter(adapter);
            reportList.setEmptyView(emptyView);
        } else {
            // On error the previous adapter is kept, so the empty view appears only when that
            // adapter is empty or was never set.
            reportList.setEmptyView(emptyView);
        }
    }
}
