package com.fennotro.reports;

import app.core.ViewHelper;
import app.core.BooleanCallback;
import app.core.AppUtils;
import app.core.StatusCallback;
import app.core.ApiUrls;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.EqualColumnsLayoutListener;
import androidx.appcompat.widget.ServerRequest;

import app.network.ApiResponseHandler;

import com.skyonlinerechargeservices.R;

import app.reports.ui.TodaysSalesReportDateListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import ui.ViewUtils;

import org.json.JSONObject;

import form.FormUtils;

import task.ProfileImageTask;

import app.adapter.ApiConfig;

/**
 * Sales summary for a from/to date range, defaulting to today for both. Profile data is loaded
 * separately, and this class receives the Boolean result in accept.
 */
public class TodaysSalesReport extends AppCompatActivity implements BooleanCallback, StatusCallback {

    public EditText fromDateInput, toDateInput;
    public Button searchButton;
    public TextView customerName, userId, mobileNumber;
    public GridLayout gridLayout;
    public ImageView photoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_sales_report);
        getSupportActionBar().setTitle(R.string.todays_sales_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Initialize UI components by finding their views
        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        customerName = findViewById(R.id.tvCustomerName);
        userId = findViewById(R.id.tvUserID);
        mobileNumber = findViewById(R.id.tvMobileNumber);
        gridLayout = findViewById(R.id.grid_layout);
        photoView = findViewById(R.id.ivPhoto);

        // Set initial values for the date inputs
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        // Set user information in UI components
        customerName.setText(AppUtils.session.firstName + " " + AppUtils.session.lastName);
        userId.setText(AppUtils.session.userId);
        mobileNumber.setText(AppUtils.session.mobileNumber);

        // Create and start the handler that loads the user's data
        new ApiResponseHandler(this, this, this,
                Boolean.FALSE, 6).loadAll();

        // Apply styles to the input fields and search button
        ViewUtils.applyStyle(fromDateInput,toDateInput, searchButton);

        // Fetch the sales report data
        fetchSalesReport();
    }

    /**
     * Handles the on-click event for the "From Date" button or input field.
     * Displays a DatePickerDialog for the user to select a date.
     * The selected date is stored in the from date input field.
     *
     * @param view The view that was clicked (the "From Date" button or input field).
     */
    public void onFromDateClick(View view) {
        // Get the current instance of the Calendar, used to set the date in the DatePickerDialog.
        final Calendar calendar = Calendar.getInstance();

        // Check if the from date input field is not empty.
        if (!FormUtils.isEmpty(fromDateInput, "")) {
            Date date;
            try {
                // Attempt to parse the date string from the input field to a Date object.
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // If parsing fails, fall back to the helper method for parse errors.
                date = ViewHelper.onDateParseError(e);
            }
            // Set the calendar to the parsed date so that the picker opens with that date.
            calendar.setTime(date);
        }

        // Extract the year, month, and day from the calendar to set in the DatePickerDialog.
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as is DatePickerDialog's month argument, so it is passed
        // through unchanged. Adding 1 would open the picker one month late.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The second listener argument tells the two pickers apart: 0 here, 1 in onToDateClick.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new TodaysSalesReportDateListener(this, 0), year, month, day);
        ViewHelper.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Handles the on-click event for the "To Date" button or input field.
     * Displays a DatePickerDialog for the user to select a date.
     * The selected date is stored in the to date input field.
     *
     * @param view The view that was clicked (the "To Date" button or input field).
     */
    public void onToDateClick(View view) {
        // Get the current instance of the Calendar, used to set the date in the DatePickerDialog.
        final Calendar calendar = Calendar.getInstance();

        // Check if the to date input field is not empty.
        if (!FormUtils.isEmpty(toDateInput, "")) {
            Date date;
            try {
                // Attempt to parse the date string from the input field to a Date object.
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // If parsing fails, fall back to the helper method for parse errors.
                date = ViewHelper.onDateParseError(e);
            }
            // Set the calendar to the parsed date so that the picker opens with that date.
            calendar.setTime(date);
        }

        // Extract the year, month, and day from the calendar to set in the DatePickerDialog.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new TodaysSalesReportDateListener(this, 1), year, month, day);
        ViewHelper.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Fetches the sales report data from the server.
     * This method creates a post data map with the selected date range and executes a request
     * to fetch the sales report data.
     */
    public void fetchSalesReport() {
        HashMap<String, String> postData = new HashMap<>();

        // Stays empty when the field is blank or does not parse. from_date is then still sent,
        // with an encrypted empty value, rather than being left out.
        String fromDate = "";
        if (!FormUtils.isEmpty(fromDateInput, "")) {
            try {
                // SimpleDateFormat is lenient by default, so an entry like 31/02 rolls into the
                // next month instead of throwing.
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                // Reorders to the server's pattern, for example 07/01/yyyy becomes yyyy-01-07.
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String toDate = "";
        if (!FormUtils.isEmpty(toDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Add encrypted dates to the postData map
        postData.put("from_date", AppUtils.encrypt(fromDate));
        postData.put("to_date", AppUtils.encrypt(toDate));

        // Execute the request to fetch the sales report data
        new ServerRequest(this, this,
                ApiUrls.SALES_REPORT_URL, postData, this, Boolean.TRUE).send();
    }

    /**
     * Handles the on-click event for the "Search" button.
     * Calls the fetchSalesReport method to fetch and display the sales report based on the selected date range.
     *
     * @param view The view that was clicked (the "Search" button).
     */
    public void onSearchClick(View view) {
        fetchSalesReport();
    }

    // Overriding the onSupportNavigateUp method from the AppCompatActivity class
    // This method is called when the back button in the action bar is pressed
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed(); // Calls the method to handle the back button press
        return super.onSupportNavigateUp(); // Returns the superclass result
    }

    /**
     * Displays a list of summary rows in the grid layout.
     * This method inflates a custom layout for each summary row and populates it with data.
     * Each summary row is added to the grid layout.
     *
     * @param rowList A list of HashMaps, each representing a summary row with a title and value.
     */
    public void showSummaryRows(ArrayList<HashMap<String, String>> rowList) {
        // Clearing first makes each search replace the rows instead of appending a second set.
        gridLayout.removeAllViews(); // Clears any existing child views from the gridLayout.

        // Iterate through each summary row in the rowList
        for (HashMap<String, String> rowData : rowList) {
            // Inflate the custom layout for displaying a summary row.
            View summaryRowView = LayoutInflater.from(this).inflate(R.layout.sales_report_view, null);

            // Find and populate the TextViews for the title and value of the summary row.
            TextView title = summaryRowView.findViewById(R.id.tvTitle);
            TextView value = summaryRowView.findViewById(R.id.tvAmount);

            // Set the title and value text.
            title.setText(rowData.get("title").toString());
            value.setText(rowData.get("value").toString());

            // Grid layout parameters; they are not applied to the view.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);

            // Add the inflated view to the grid layout.
            gridLayout.addView(summaryRowView);
        }

        // Add a listener to handle changes when the gridLayout's layout is finalized.
        gridLayout.getViewTreeObserver().addOnGlobalLayoutListener(new EqualColumnsLayoutListener(this, 2));
    }

    /**
     * Handles the response of the sales report request.
     *
     * @param response The response as a string.
     * @param error    Indicates whether an error occurred during the operation.
     */
    @Override
    public void onStateChanged(String response, boolean error) {
        if (!error) {
            // A plain "1" reply signals failure. Only a toast is shown, and the grid keeps
            // whatever rows it already had.
            if (response.equals("1")) {
                AppUtils.showToast(this, getResources().getString(R.string.failed_to_get_data));
            } else {
                try {
                    // A missing key throws and is caught at the end of this block. The grid is
                    // then cleared and a toast is shown.
                    JSONObject obj = new JSONObject(response);

                    // Retrieve values from JSON
                    String opening_balance = obj.getString("opening_balance");
                    String closing_balance = obj.getString("closing_balance");
                    String total_recharge = obj.getString("total_recharge");
                    String add_balance = obj.getString("add_balance");
                    String transfer_amt = obj.getString("transfer_amt");
                    String refund_amt = obj.getString("refund_amt");
                    String commission = obj.getString("commission");
                    String surcharge = obj.getString("surcharge");

                    // Convert string values to BigDecimal for better precision in monetary calculations
                    BigDecimal opening_bal;
                    try {
                        opening_bal = new BigDecimal(opening_balance);
                    } catch (Exception e) {
                        opening_bal = BigDecimal.ZERO;
                    }
                    BigDecimal closing_bal;
                    try {
                        closing_bal = new BigDecimal(closing_balance);
                    } catch (Exception e) {
                        closing_bal = BigDecimal.ZERO;
                    }
                    BigDecimal total_recharge_amt;
                    try {
                        total_recharge_amt = new BigDecimal(total_recharge);
                    } catch (Exception e) {
                        total_recharge_amt = BigDecimal.ZERO;
                    }
                    BigDecimal add_bal;
                    try {
                        add_bal = new BigDecimal(add_balance);
                    } catch (Exception e) {
                        add_bal = BigDecimal.ZERO;
                    }
                    BigDecimal transfer_amt_bal;
                    try {
                        transfer_amt_bal = new BigDecimal(transfer_amt);
                    } catch (Exception e) {
                        transfer_amt_bal = BigDecimal.ZERO;
                    }
                    BigDecimal refund_amt_bal;
                    try {
                        refund_amt_bal = new BigDecimal(refund_amt);
                    } catch (Exception e) {
                        refund_amt_bal = BigDecimal.ZERO;
                    }
                    BigDecimal commission_bal;
                    try {
                        commission_bal = new BigDecimal(commission);
                    } catch (Exception e) {
                        commission_bal = BigDecimal.ZERO;
                    }
                    BigDecimal surcharge_amt;
                    try {
                        surcharge_amt = new BigDecimal(surcharge);
                    } catch (Exception e) {
                        surcharge_amt = BigDecimal.ZERO;
                    }

                    // Create array list of summary rows
                    ArrayList<HashMap<String, String>> rowList = new ArrayList<>();

                    // Add each summary row to the list as a HashMap
                    HashMap<String, String> data = new HashMap<>();
                    // Grid order is fixed here, not by the order the JSON was read: opening,
                    // closing, add, transfer, total recharge, refund, commission, surcharge.
                    data.put("title", getResources().getString(R.string.opening_balance));
                    // Every value is shown with exactly two decimals: "12.345" becomes "12.35" and
                    // "7" becomes "7.00". toPlainString keeps the output out of exponent form.
                    data.put("value", opening_bal.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    rowList.add(data);

                    data = new HashMap<>();
                    data.put("title", getResources().getString(R.string.closing_balance));
                    data.put("value", closing_bal.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    rowList.add(data);

                    data = new HashMap<>();
                    data.put("title", getResources().getString(R.string.add_balance));
                    data.put("value", add_bal.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    rowList.add(data);

                    data = new HashMap<>();
                    data.put("title", getResources().getString(R.string.balance_transfer));
                    data.put("value", transfer_amt_bal.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    rowList.add(data);

                    data = new HashMap<>();
                    data.put("title", getResources().getString(R.string.total_recharge));
                    data.put("value", total_recharge_amt.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    rowList.add(data);

                    data = new HashMap<>();
                    data.put("title", getResources().getString(R.string.add_old_refund));
                    data.put("value", refund_amt_bal.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    rowList.add(data);

                    data = new HashMap<>();
                    data.put("title", getResources().getString(R.string.commission));
                    data.put("value", commission_bal.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    rowList.add(data);

                    data = new HashMap<>();
                    data.put("title", getResources().getString(R.string.surcharge));
                    data.put("value", surcharge_amt.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    rowList.add(data);

                    // Display the summary rows in the grid layout
                    showSummaryRows(rowList);
                } catch (Exception e) {
                    e.printStackTrace();
                    gridLayout.removeAllViews();
                    AppUtils.showToast(this, getResources().getString(R.string.failed_to_get_data));
                }
            }
        }
    }

    /**
     * This method is called to handle a boolean value.
     *
     * @param value The boolean result.
     */
    @Override
    public void accept(Boolean value) {
        // If the given boolean is true
        if (value) {
            // Check if photo path is not empty
            if (!AppUtils.session.photo.trim().equals("")) {
                // Start loading the profile image using the photo URL
                new ProfileImageTask(this).execute(ApiConfig.IMAGE_BASE_URL + AppUtils.session.photo);
            }
        }
    }
}
