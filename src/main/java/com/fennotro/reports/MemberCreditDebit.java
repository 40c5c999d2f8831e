/*
 * Lists credit and debit entries, either for downline members or for the user's own account,
 * depending on the isSelfReport intent extra. onCreate fills both date fields with today's date,
 * shows the shimmer and makes the first request without a progress indicator. Each search calls
 * loadReport, which converts and encrypts the dates and picks the endpoint from selfReport.
 * onStateChanged turns each JSON row into a map of display strings and passes the list to a
 * MultiTypeAdapter. selfReport is set in onCreate before the first loadReport call, so the first
 * request already goes to the right endpoint.
 */
package com.fennotro.reports;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StatusCallback;
import app.core.ViewHelper;
import app.adapter.MultiTypeAdapter;
import app.reports.ui.MemberDatePickerListener;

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

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import ui.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import form.FormUtils;

public class MemberCreditDebit extends AppCompatActivity implements StatusCallback {

    public EditText fromDate, toDate;
    public Button btnSearch;
    public ListView lvList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Stays false unless the intent carries isSelfReport set to true. It chooses both the title
     * and the URL used by loadReport.
     */
    public Boolean selfReport = false;

    public void onFromDateClick(View v) {
        Calendar calendar = Calendar.getInstance();
        if(!FormUtils.isEmptyText(fromDate, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
            } catch (ParseException e) {
                date = ViewHelper.onDateParseError(e);
            }
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Index 0 is given to the listener for the from field; onToDateClick passes 1.
        DatePickerDialog datePickerDialog = new DatePickerDialog(MemberCreditDebit.this, new MemberDatePickerListener(MemberCreditDebit.this, 0), year, month, day);
        ViewHelper.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Mirrors onFromDateClick for toDate.
     */
    public void onToDateClick(View v) {
        Calendar calendar = Calendar.getInstance();
        if(!FormUtils.isEmptyText(toDate, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
            } catch (ParseException e) {
                date = ViewHelper.onDateParseError(e);
            }
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(MemberCreditDebit.this, new MemberDatePickerListener(MemberCreditDebit.this, 1), year, month, day);
        ViewHelper.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_credit_debit);

        getSupportActionBar().setTitle(R.string.member_credit_debit_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        fromDate = findViewById(R.id.txtFromDate);
        toDate = findViewById(R.id.txtToDate);
        btnSearch = findViewById(R.id.btnSearch);
        lvList = findViewById(R.id.lvReport);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        Intent intent = getIntent();
        // Without the extra, or with it set to false, the member-report title and member URL stay
        // in use.
        if (intent.hasExtra("isSelfReport")) {
            selfReport = intent.getBooleanExtra("isSelfReport", false);
            if (selfReport) {
                getSupportActionBar().setTitle(R.string.credit_debit_report);
            }
        }

        // Both fields start on today, so the first request covers a single day. Formatting uses
        // the device's default time zone and locale.
        fromDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        ViewUtils.setupViews(fromDate, toDate, btnSearch);

        // loadReport does not change visibility, so only this first load shows the shimmer. Later
        // searches leave the current list on screen while the request runs.
        lvList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        // The first load passes false for showProgress, while onSearchClick passes true.
        loadReport(false);
    }

    public final static int DEFAULT_VALUE = 0;

    @Override
    public final void onStateChanged(String output, boolean hasError) {
        // When hasError is true only the visibility changes. Any adapter and empty view set by an
        // earlier success stay in place.
        lvList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if(!hasError){

            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            try {
                // A row that throws, including one missing a required key, is skipped. The
                // other rows are still shown.
                JSONArray jsonArray = new JSONArray(output);
                for(int i = 0; i < jsonArray.length(); i++){
                    try {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // getString throws when a key is absent, so transfer_date, amount, status,
                    // narration and customer_display_id are required. The name comes from
                    // transferer_name if present, otherwise from downline_customer, and one of the
                    // two must exist.
                    String transferDate = object.getString("transfer_date");
                    String amount = object.getString("amount");
                    String status = object.getString("status");
                    String remark = object.getString("narration");
                    String memberName = object.has("transferer_name") ? object.getString("transferer_name") : object.getString("downline_customer");
                    String memberId = object.getString("customer_display_id");

                    String date = "";
                    try {
                        // Converts the server's 24-hour timestamp to 12-hour form with an AM/PM
                        // marker, so 14:05:09 becomes 02:05:09 PM. If parsing fails, date stays
                        // empty and the row is still added.
                        Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(transferDate);
                        date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    BigDecimal amt;
                    try {
                        // An amount that is not a number becomes zero rather than dropping the
                        // row.
                        amt = new BigDecimal(amount);
                    } catch (Exception e) {
                        amt = BigDecimal.ZERO;
                    }

                    // These optional keys default to an empty string, so every row map holds the
                    // same eleven keys.
                    String businessName = object.has("business_name") ? object.getString("business_name") : "";
                    String mobileNumber = object.has("mobile") ? object.getString("mobile") : "";
                    String fundTransferID = object.has("fund_transfer_id") ? object.getString("fund_transfer_id") :"";
                    String paymentStatus = object.has("payment_status") ? object.getString("payment_status") :"";
                    String isAdvance = object.has("is_advance") ? object.getString("is_advance") :"";

                    HashMap<String, String> listData = new HashMap<>();
                    listData.put("member_name", memberName);
                    listData.put("date", date);
                    // stripTrailingZeros followed by toPlainString turns "150.00" into "150" and
                    // "12.50" into "12.5". Using toPlainString keeps 100.00 as "100" instead of
                    // the exponent form "1E+2".
                    listData.put("amount", amt.stripTrailingZeros().toPlainString());
                    listData.put("member_id", memberId);
                    listData.put("remark", remark);
                    listData.put("status", status);
                    listData.put("business_name", businessName);
                    listData.put("mobile_number", mobileNumber);
                    listData.put("fund_transfer_id", fundTransferID);
                    listData.put("payment_status", paymentStatus);
                    listData.put("is_advance", isAdvance);
                    list.add(listData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This line is also reached when the whole reply fails to parse. In that case the list
            // is empty and the empty view is shown.
            MultiTypeAdapter memberCreditDebitAdapter = new MultiTypeAdapter(MemberCreditDebit.this, MemberCreditDebit.this, R.layout.member_cr_dr_view, list, 19);
            lvList.setAdapter(memberCreditDebitAdapter);
            lvList.setEmptyView(emptyView);
        }
    }

    /**
     * Encodes the dates the same way as the first screen: blank or unparseable text becomes an
     * encrypted empty string. showProgress is passed straight to ServerRequest.
     */
    public final void loadReport(Boolean showProgress) {
        HashMap<String, String> params = new HashMap<>();

        String fromDateValue = "";
        if(!FormUtils.isEmptyText(fromDate, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
                fromDateValue = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String todate = "";
        if(!FormUtils.isEmptyText(toDate, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
                todate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        params.put("from_date", AppUtils.encrypt(fromDateValue));
        params.put("to_date", AppUtils.encrypt(todate));

        // The endpoint is chosen again on each call from the current value of selfReport.
        String url = (selfReport)?ApiUrls.SELF_CREDIT_DEBIT_URL:ApiUrls.MEMBER_CREDIT_DEBIT_URL;

        ServerRequest loginRequest = new ServerRequest(MemberCreditDebit.this, MemberCreditDebit.this, url, params, MemberCreditDebit.this, showProgress);
        loginRequest.send();
    }

    public void onSearchClick(View v) {
        // A search requests progress display, unlike the initial load.
        loadReport(true);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow acts like a back press.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
