/*
 * Shows a date-filtered list of fund requests for one member, named by the Details extra. onCreate
 * wires the views and, when a member is passed, hides the list behind a shimmer placeholder and
 * triggers a search at once. The two date handlers fill the date fields through picker dialogs.
 * onSearchClick converts both dates to year-month-day form and sends them with downlineId, and
 * onStateChanged turns the JSON array reply into list rows. onStateChanged also reverses the
 * shimmer and list visibility set in onCreate, whether or not the request failed.
 */
package com.fennotro.reports;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.MemberRow;
import app.core.StatusCallback;
import app.core.ViewHelper;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.skyonlinerechargeservices.R;

import app.reports.ui.WalletTopupDateListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import ui.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import form.FormUtils;

import app.adapter.MultiTypeAdapter;

public class WalletTopup extends AppCompatActivity implements StatusCallback {

    public EditText fromDate, toDate;
    public Button searchButton;

    public ListView fundRequestList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Customer id of the member whose requests are listed; it stays empty when no Details extra is
     * given, and it is sent encrypted as downline_id.
     */
    public String downlineId = "";

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        // Visibility is restored before hasError is checked, so a failed request does not leave
        // the shimmer showing.
        fundRequestList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!hasError) {
            ArrayList<JSONObject> list = new ArrayList<>();
            JSONArray jFundRequests = null;
            try {
                // A reply that is not a JSON array, or an element that is not an object, ends the
                // loop; the rows collected up to that point still go to the adapter.
                jFundRequests = new JSONArray(result);
                for (int i = 0; i < jFundRequests.length(); i++) {
                    JSONObject jFundRequest = jFundRequests.getJSONObject(i);
                    list.add(jFundRequest);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            MultiTypeAdapter adapter = new MultiTypeAdapter(this, this, R.layout.list_item_fund_request, list, 22);

            fundRequestList.setAdapter(adapter);
            // The ListView shows emptyView whenever its adapter has no rows, so an empty array
            // shows the empty state.
            fundRequestList.setEmptyView(emptyView);
        } else {
            // No adapter is set on this path, so the list keeps any earlier adapter; with none set
            // yet, emptyView is shown.
            fundRequestList.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_topup);

        getSupportActionBar().setTitle(R.string.member_wallet_topup);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        fromDate = findViewById(R.id.txtFromDate);
        toDate = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);

        fundRequestList = findViewById(R.id.lvFundRequest);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent intent = getIntent();
        if (intent.hasExtra("Details")) {
            MemberRow memberRow = (MemberRow) intent.getSerializableExtra("Details");
            // The member's name and mobile number replace the generic title set above.
            getSupportActionBar().setTitle(memberRow.firstName + " " + memberRow.lastName + " (" + memberRow.mobileNumber + ")");
            downlineId = memberRow.customerId;

            fundRequestList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);

            // Runs the search button's click handling straight away; downlineId is assigned above
            // because the request reads it.
            searchButton.performClick();
        }

        ViewUtils.bindViews(searchButton, fromDate, toDate);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onFromDateClick(View v) {
        DatePickerDialog dialog;
        Calendar calendar = Calendar.getInstance();
        // With an empty field the picker opens on today's date; otherwise it opens on the date
        // already in the field.
        if (!FormUtils.isEmpty(fromDate, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
            } catch (ParseException e) {
                // When the field does not parse, the date returned by ViewHelper.onDateParseError
                // is used instead.
                date = ViewHelper.onDateParseError(e);
            }

            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, which is the numbering DatePickerDialog expects, so no
        // adjustment is needed.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The only difference from onToDateClick is the field read above and the 0 passed here,
        // where the other handler passes 1.
        dialog = new DatePickerDialog(this, new WalletTopupDateListener(this, 0), year, month, day);
        ViewHelper.showDatePicker(dialog.getDatePicker(), dialog);
    }

    public void onToDateClick(View v) {
        DatePickerDialog dialog;
        Calendar calendar = Calendar.getInstance();
        // Same steps as onFromDateClick, reading the end of the range.
        if (!FormUtils.isEmpty(toDate, "")) {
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
        dialog = new DatePickerDialog(this, new WalletTopupDateListener(this, 1), year, month, day);
        ViewHelper.showDatePicker(dialog.getDatePicker(), dialog);
    }

    public void onSearchClick(View v) {
        // An empty field, or one that does not parse, leaves the value as an empty string, and
        // that empty string is still sent.
        String FromDate = "";
        if (!FormUtils.isEmpty(fromDate, "")) {
            try {
                // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls
                // into the next month instead of failing.
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
                // Reorders the text from day/month/year with slashes into year-month-day with
                // dashes, the form sent in the request.
                FromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String ToDate = "";
        if (!FormUtils.isEmpty(toDate, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
                ToDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        HashMap<String, String> data = new HashMap<>();
        data.put("from_date", AppUtils.encrypt(FromDate));
        data.put("to_date", AppUtils.encrypt(ToDate));
        // All three values are encrypted with AppUtils.encrypt before going into the request map.
        data.put("downline_id", AppUtils.encrypt(downlineId));

        ServerRequest volleyService = new ServerRequest(this, this, ApiUrls.GET_FUND_REQUEST_LIST, data, this, true);
        volleyService.send();
    }
}
