/*
 * Shows a list of internal payment transfers for a date range. onCreate binds the views, requests
 * the report at once and then sets up the button and date fields. The two date click handlers open
 * a DatePickerDialog that starts on the date typed in the field. loadReport converts both
 * dd/MM/yyyy texts to yyyy-MM-dd, encrypts them and sends them through ServerRequest.
 * onStateChanged receives the reply, hides the shimmer placeholder and binds each object of the
 * returned JSON array to the list. The view fields are shared by all these methods and must be
 * bound in onCreate before any of them runs.
 */
package com.fennotro.reports;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StatusCallback;
import app.core.ViewHelper;
import app.adapter.MultiTypeAdapter;
import app.reports.ui.DatePickerListener;

import android.app.DatePickerDialog;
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

import ui.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import form.FormUtils;

public class InternalPaymentTransferReport extends AppCompatActivity implements StatusCallback {

    public EditText fromDate, toDate;
    public ListView lvList;
    public Button btnSearch;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * The picker starts on today when fromDate is empty, otherwise on the parsed field text.
     * SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls over into
     * the next month instead of throwing.
     */
    public void onFromDateClick(View v) {
        Calendar calendar = Calendar.getInstance();
        if(!FormUtils.isEmptyText(fromDate, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
            } catch (ParseException e) {
                // On a parse failure the calendar takes whatever date ViewHelper.onDateParseError
                // returns.
                date = ViewHelper.onDateParseError(e);
            }
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March gives 2, which is the form DatePickerDialog
        // expects for its month argument.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(InternalPaymentTransferReport.this, new DatePickerListener(InternalPaymentTransferReport.this, 0), year, month, day);
        ViewHelper.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Same steps as onFromDateClick, but it reads toDate and passes index 1 to the listener
     * instead of 0.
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

        DatePickerDialog datePickerDialog = new DatePickerDialog(InternalPaymentTransferReport.this, new DatePickerListener(InternalPaymentTransferReport.this, 1), year, month, day);
        ViewHelper.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * The list is hidden and the shimmer shown until onStateChanged reverses both.
     */
    public final void loadReport(){
        lvList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();

        String fromDateValue = "";
        if(!FormUtils.isEmptyText(fromDate, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
                // Reorders day/month/year text into the year-month-day form sent to the server. A
                // blank or unparseable field leaves the value as an empty string, and that empty
                // string is still encrypted and sent.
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

        // Both keys are always present in params, whatever the date fields contain.
        params.put("from_date", AppUtils.encrypt(fromDateValue));
        params.put("to_date", AppUtils.encrypt(todate));
        // The activity is passed as the StatusCallback, so the reply comes back through
        // onStateChanged. The last argument is always true on this screen.
        ServerRequest updatePassword = new ServerRequest(InternalPaymentTransferReport.this, InternalPaymentTransferReport.this, ApiUrls.INTERNAL_PAYMENT_TRANSFER_REPORT_URL, params, InternalPaymentTransferReport.this, true);
        updatePassword.send();
    }

    @Override
    public final void onStateChanged(String output, boolean hasError) {
        // The shimmer is hidden and the list shown in both cases; when hasError is set no rows
        // are loaded.
        lvList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        // Because this runs outside the hasError branch, the empty view can also appear after an
        // error when the list has no adapter or an empty one.
        lvList.setEmptyView(emptyView);
        if(!hasError){

            ArrayList<JSONObject> list = new ArrayList<>();
            try {
                // A malformed reply, or an element that is not an object, throws JSONException and
                // ends the loop. Objects read before that point stay in the list.
                JSONArray array = new JSONArray(output);
                for(int i = 0; i < array.length(); i++){
                    JSONObject object = array.getJSONObject(i);
                    list.add(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new adapter is built on every reply, even when list is empty, and it replaces the
            // previous one.
            MultiTypeAdapter topupAdapter = new MultiTypeAdapter(InternalPaymentTransferReport.this, InternalPaymentTransferReport.this, R.layout.list_item_fund_request, list, 18);
            lvList.setAdapter(topupAdapter);
            lvList.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_internal_payment_transfer_report);
        getSupportActionBar().setTitle(R.string.internal_payment_transfer_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        fromDate = findViewById(R.id.txtFromDate);
        toDate = findViewById(R.id.txtToDate);
        lvList = findViewById(R.id.lvTransactionList);
        btnSearch = findViewById(R.id.btnSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // The first request uses whatever the date fields hold straight after inflation. If they
        // are empty, both parameters are encrypted empty strings.
        loadReport();

        ViewUtils.setupViews(btnSearch, fromDate, toDate);
    }

    public void onSearchClick(View v) {
        loadReport();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow acts like a back press, and the super call's result is still returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
