/*
 * Lists one member's recharge earnings for a date range, along with the total commission and total
 * recharge amount. The member comes from a MemberRow in the Details extra, and its customerId is
 * sent, encrypted, as id in every request. The first request is sent only when that extra is
 * present; the search button can send one at any time. onStateChanged builds a ProfitRecord for
 * each row, adds up the credit and recharge amounts, and writes both totals above the list.
 */
package com.fennotro.reports;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.MemberRow;
import app.core.MultiTypeAdapter;
import app.core.StatusCallback;
import app.core.ViewHelper;
import app.reports.ui.MemberProfitReportDateListener;
import app.reports.ui.ProfitItemClickListener;
import app.reports.ui.ProfitRecord;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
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

public class MemberProfitReport extends AppCompatActivity implements StatusCallback {

    public EditText fromDate, toDate;
    public ListView lvList;
    public TextView tvCommission, tvRechargeAmount;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Stays empty when there is no Details extra, so a search then sends an encrypted empty id.
     */
    public String memberId = "";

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
        DatePickerDialog datePickerDialog = new DatePickerDialog(MemberProfitReport.this, new MemberProfitReportDateListener(MemberProfitReport.this, 0), year, month, day);
        ViewHelper.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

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

        DatePickerDialog datePickerDialog = new DatePickerDialog(MemberProfitReport.this, new MemberProfitReportDateListener(MemberProfitReport.this, 1), year, month, day);
        ViewHelper.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_profit_report);

        fromDate = findViewById(R.id.txtFromDate);
        toDate = findViewById(R.id.txtToDate);
        Button btnSearch = findViewById(R.id.btnSearch);
        lvList = findViewById(R.id.lvReport);
        tvRechargeAmount = findViewById(R.id.tvRechargeAmount);
        tvCommission = findViewById(R.id.tvCommission);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        getSupportActionBar().setTitle(R.string.member_profit_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The dates are set before the request below, so the first load covers today only.
        fromDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        Intent intent = getIntent();
        // Without the extra there is no first load, and the title stays the default string.
        if(intent.hasExtra("Details")){
            MemberRow member = (MemberRow) intent.getSerializableExtra("Details");
            // The title joins the first and last name, then the display id in parentheses.
            getSupportActionBar().setTitle(member.firstName + " " + member.lastName + " (" + member.displayId + ")");
            memberId = member.customerId;

            lvList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            loadReport(false);
        }
    }

    @Override
    public final void onStateChanged(String output, boolean hasError) {
        lvList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if(!hasError){
            ArrayList<ProfitRecord> list = new ArrayList<>();
            // Both running totals start at zero, and each parsed row adds to them.
            BigDecimal totalAmount = BigDecimal.ZERO, rechargeAmount = BigDecimal.ZERO;
            try {
                JSONArray jsonArray = new JSONArray(output);
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    // All fourteen keys read here are required. With no try inside the loop, a
                    // missing key in any row throws JSONException and ends the loop. Earlier rows,
                    // and their share of the totals, are kept.
                    String number = object.getString("number");
                    String rechargeAmt = object.getString("recharge_amount");
                    String operatorCode = object.getString("operator_id");
                    String operatorText = object.getString("operator_name");
                    String operatorCat = object.getString("service");
                    String amount = object.getString("credit_amount");
                    String debitAmount = object.getString("debit_amount");
                    String walletBalance = object.getString("wallet_balance");
                    String transactionType = object.getString("transaction_type");
                    String txnId = object.getString("txn_id");
                    String remark = object.getString("remark");
                    String rechargeDate = object.getString("recharge_date");
                    String operatorName = object.getString("name");
                    String operatorIcon = object.getString("icon");

                    // The literal text "null" is shown as an empty number.
                    if(number.equals("null")){
                        number = "";
                    }

                    BigDecimal rechargeAmt1;
                    try {
                        // Amounts that are not numbers count as zero, both in the row and in the
                        // totals.
                        rechargeAmt1 = new BigDecimal(rechargeAmt);
                    } catch (Exception e) {
                        rechargeAmt1 = BigDecimal.ZERO;
                    }

                    BigDecimal amt;
                    try {
                        amt = new BigDecimal(amount);
                    } catch (Exception e) {
                        amt = BigDecimal.ZERO;
                    }

                    // d starts as the current time, so an unparseable recharge_date shows as now
                    // instead of failing.
                    Date d = new Date();
                    try {
                        d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rechargeDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d);

                    // The recharge amount is shown with trailing zeros stripped ("10.00" gives
                    // "10"). The credit amount always has two decimals rounded HALF_UP ("1.235"
                    // gives "1.24" and "2" gives "2.00").
                    ProfitRecord profitRecord = new ProfitRecord(number, rechargeAmt1.stripTrailingZeros().toPlainString(), operatorCode, txnId, amt.setScale(2, RoundingMode.HALF_UP).toPlainString(), operatorText, operatorCat, date, operatorName, operatorIcon);
                    list.add(profitRecord);
                    // The totals add the unrounded amounts and are rounded once for display. For
                    // example, three rows of 0.005 each show as 0.01, but the total reads 0.02.
                    totalAmount = totalAmount.add(amt);
                    rechargeAmount = rechargeAmount.add(rechargeAmt1);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The totals are rewritten only after a successful reply; after an error they keep
            // their previous text.
            tvCommission.setText("₹ " + totalAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
            tvRechargeAmount.setText("₹ " + rechargeAmount.stripTrailingZeros().toPlainString());

            MultiTypeAdapter lastLoginHistoryAdapter = new MultiTypeAdapter(MemberProfitReport.this, R.layout.list_item_earning, list, 3);
            lvList.setAdapter(lastLoginHistoryAdapter);
            lvList.setEmptyView(emptyView);
            // A new click listener, with index 1, is attached after every successful load.
            lvList.setOnItemClickListener(new ProfitItemClickListener(MemberProfitReport.this, 1));
        }else{
            // On error only the empty view is set, and any earlier adapter and totals stay on
            // screen.
            lvList.setEmptyView(emptyView);
        }
    }

    /**
     * Sends the encrypted id, from_date and to_date. Blank or unparseable dates become encrypted
     * empty strings. Visibility is not changed here.
     */
    public final void loadReport(Boolean showProgress){
        HashMap<String, String> params = new HashMap<>();
        params.put("id", AppUtils.encrypt(memberId));

        String fromDateValue = "";
        if(!FormUtils.isEmptyText(fromDate, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
                fromDateValue = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String toDateValue = "";
        if(!FormUtils.isEmptyText(toDate, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
                toDateValue = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        params.put("from_date", AppUtils.encrypt(fromDateValue));
        params.put("to_date", AppUtils.encrypt(toDateValue));

        ServerRequest lastLoginHistory = new ServerRequest(MemberProfitReport.this, MemberProfitReport.this, ApiUrls.MEMBER_PROFIT_REPORT_URL, params, MemberProfitReport.this, showProgress);
        lastLoginHistory.send();
    }

    public void onSearchClick(View v) {
        // A search requests progress display, unlike the initial load from onCreate.
        loadReport(true);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow acts like a back press.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
