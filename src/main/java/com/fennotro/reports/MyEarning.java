/*
 * Shows recharge records with their commission as a list, with a total commission and a total
 * amount above it. onCreate shows a shimmer placeholder and requests every record for
 * AppUtils.customerId. onSearchClick sends the same request again with a number filter and a date
 * range. Both replies arrive in onStateChanged, which parses the JSON array into ProfitRecord
 * rows, sums the amounts and commissions, and swaps the shimmer for the list. The two date
 * handlers open a picker that starts on the date in their field, and a MyEarningDateListener
 * receives the date the user picks.
 */
package com.fennotro.reports;

import app.core.ViewHelper;
import app.core.AppUtils;
import app.core.StatusCallback;
import app.core.MultiTypeAdapter;
import app.core.ApiUrls;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.skyonlinerechargeservices.R;

import app.reports.ui.ProfitItemClickListener;
import app.reports.ui.MyEarningDateListener;
import app.reports.ui.ProfitRecord;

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
import ui.ViewUtils;

public class MyEarning extends AppCompatActivity implements StatusCallback {

    /**
     * These view fields are filled in onCreate, and every click handler and onStateChanged reads
     * them, so none of those may run before onCreate has.
     */
    public ListView listView;
    public EditText fromDateInput, toDateInput, numberInput;
    public Button searchButton;
    public TextView commissionTotalText, amountTotalText;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;


    /**
     * Opens a date picker for the from field. When the field is empty, the picker starts on today.
     * Otherwise the text is read as day/month/year, and on a parse failure the picker uses
     * whatever Date ViewHelper.onDateParseError returns.
     */
    public void onFromDateClick(View view){
        Calendar calendar = Calendar.getInstance();
        if(!FormUtils.textEquals(fromDateInput, "")){
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = ViewHelper.onDateParseError(e);
            }
            calendar.setTime(date);
        }
        // Calendar.MONTH counts from zero, which is what DatePickerDialog expects, so the value
        // passes through unchanged; for example, March is 2 in both.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The listener gets 0 here and 1 in onToDateClick, which is the only difference between
        // the two handlers.
        DatePickerDialog dialog = new DatePickerDialog(MyEarning.this, new MyEarningDateListener(MyEarning.this, 0), year, month, day);
        ViewHelper.showDatePicker(dialog.getDatePicker(), dialog);
    }

    /**
     * Works the same as onFromDateClick, but starts from and reports for the to field.
     */
    public void onToDateClick(View view){
        Calendar calendar = Calendar.getInstance();
        if(!FormUtils.textEquals(toDateInput, "")){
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
        DatePickerDialog dialog = new DatePickerDialog(MyEarning.this, new MyEarningDateListener( MyEarning.this, 1), year, month, day);
        ViewHelper.showDatePicker(dialog.getDatePicker(), dialog);
    }

    /**
     * Builds the filtered request. id, number, from_date and to_date are always sent, each
     * encrypted, and any filter left blank is sent as an empty string.
     */
    public void onSearchClick(View view){
        HashMap<String, String> param = new HashMap<>();
        param.put("id", AppUtils.encrypt(AppUtils.customerId));
        if(FormUtils.textEquals(numberInput, "")){
            param.put("number",AppUtils.encrypt(""));
        }else{
            param.put("number",AppUtils.encrypt(numberInput.getText().toString().trim()));
        }

        // Text typed as dd/MM/yyyy is sent as yyyy-MM-dd. Text that fails to parse leaves fromDate
        // empty, which the server receives the same way as no filter.
        String fromDate = "";
        if(!FormUtils.textEquals(fromDateInput,"")){
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String toDate = "";
        if(!FormUtils.textEquals(toDateInput,"")){
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        param.put("from_date",AppUtils.encrypt(fromDate));
        param.put("to_date",AppUtils.encrypt(toDate));

        // The reply comes back through onStateChanged, which replaces the adapter with the
        // filtered records.
        new ServerRequest(MyEarning.this, MyEarning.this, ApiUrls.myEarningUrl, param, MyEarning.this, Boolean.TRUE).send();

    }

    /**
     * Handles the reply to both the initial request and the search request. The shimmer is hidden
     * on success and on error alike. On error, only the empty view is set and a toast is shown, so
     * a list from an earlier reply stays in place.
     */
    @Override
    public final void onStateChanged(String response, boolean isError) {
        listView.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if(!isError){
            ArrayList<ProfitRecord> records = new ArrayList<>();
            BigDecimal amountTotal = BigDecimal.ZERO;
            BigDecimal commissionTotal = BigDecimal.ZERO;
            try {
                // Each element must be an object holding every key read below. getString throws
                // JSONException when a key is missing, which ends the loop; records parsed before
                // that point are still shown and counted in the totals.
                JSONArray array = new JSONArray(response);
                for(int i = 0; i < array.length(); i++){
                    JSONObject object = array.getJSONObject(i);
                    String mobile = object.getString("number");
                    String amount = object.getString("recharge_amount");
                    String operatorID = object.getString("operator_id");
                    String operatorName = object.getString("operator_name");
                    String serviceType = object.getString("service");
                    String commission = object.getString("credit_amount");
                    object.getString("debit_amount");
                    object.getString("wallet_balance");
                    object.getString("transaction_type");
                    String transactionId = object.getString("txn_id");
                    object.getString("remark");
                    String transactionDate = object.getString("recharge_date");
                    String customerName = object.getString("name");
                    String operatorImage = object.getString("icon");

                    // An amount or commission that is not a valid decimal counts as zero, both in
                    // its row and in the totals.
                    BigDecimal amt;
                    try {
                        amt = new BigDecimal(amount);
                    }catch (Exception e){
                        amt = BigDecimal.ZERO;
                    }
                    BigDecimal comm;
                    try {
                        comm = new BigDecimal(commission);
                    }catch (Exception e){
                        comm = BigDecimal.ZERO;
                    }
                    // If recharge_date does not parse as yyyy-MM-dd HH:mm:ss, the row shows the
                    // current time instead. A parsed 14:30:00 is shown as 02:30:00 PM in the
                    // 12-hour pattern.
                    Date date = new Date();
                    try {
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(transactionDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A value read as the text "null" is shown as an empty number.
                    mobile = (mobile.equals("null"))?"":mobile;
                    transactionDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                    // The row amount drops trailing zeros, so 100.50 shows as 100.5 and 100 as
                    // 100. The commission is rounded half-up to two places, so 2.345 shows as 2.35
                    // and 5 as 5.00.
                    ProfitRecord record = new ProfitRecord(mobile, amt.stripTrailingZeros().toPlainString(), operatorID, transactionId,
                            comm.setScale(2, RoundingMode.HALF_UP).toPlainString(), operatorName, serviceType, transactionDate, customerName, operatorImage);
                    records.add(record);

                    // The totals add the unrounded values. The commission total is therefore
                    // rounded once at the end, not summed from the two-place figures shown in the
                    // rows.
                    commissionTotal = commissionTotal.add(comm);
                    amountTotal = amountTotal.add(amt);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The totals use the same two formats as the rows, placed after the localized label
            // and a rupee sign.
            commissionTotalText.setText(getResources().getString(R.string.commission) + ": \u20B9 " + commissionTotal.setScale(2, RoundingMode.HALF_UP).toPlainString());
            amountTotalText.setText(getResources().getString(R.string.amount) + ": \u20B9 " + amountTotal.stripTrailingZeros().toPlainString());
            MultiTypeAdapter adapter = new MultiTypeAdapter(MyEarning.this, R.layout.list_item_earning, records, 3);

            listView.setAdapter(adapter);
            // With the empty view set, the list shows emptyView whenever the adapter holds no
            // records.
            listView.setEmptyView(emptyView);
            listView.setOnItemClickListener(new ProfitItemClickListener(MyEarning.this, 2));
        }else{
            listView.setEmptyView(emptyView);
            AppUtils.showToast(MyEarning.this, getResources().getString(R.string.failed_to_get_data));
        }
    }

    /**
     * Sets up the screen, then sends the unfiltered request carrying only the customer id; its
     * reply reaches onStateChanged.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earning);
        getSupportActionBar().setTitle(R.string.my_earning);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.lvEarning);
        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        numberInput = findViewById(R.id.txtNumber);
        searchButton = findViewById(R.id.btnSearch);
        commissionTotalText = findViewById(R.id.tvTotalCommission);
        amountTotalText = findViewById(R.id.tvTotalAmount);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // Keeps the keyboard hidden when the screen opens, even though the screen holds text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        HashMap<String, String> param = new HashMap<>();
        param.put("id", AppUtils.encrypt(AppUtils.customerId));
        // The list stays hidden behind the shimmer until onStateChanged receives a response.
        listView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        new ServerRequest(MyEarning.this, MyEarning.this, ApiUrls.myEarningUrl, param, MyEarning.this, Boolean.FALSE).send();

        ViewUtils.bindFilterViews(fromDateInput, toDateInput, searchButton);
    }

    /**
     * Up navigation behaves like the back key.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
