/*
 * Shows the user's wallet transaction history. On start it hides the wallet and type selectors and
 * requests the summary for whichever wallet radio is checked. It loads the balances separately
 * through ApiResponseHandler. Both the start-up request and the date/type search send encrypted
 * form parameters to ApiUrls.WALLET_SUMMARY with this activity as the callback, and onStateChanged
 * turns the returned JSON array into TransactionItem rows for the list. The from/to date fields
 * hold dd/MM/yyyy text, which the date pickers read back and the search converts to yyyy-MM-dd,
 * while onResult fills the balance text and the wallet radio labels with the two balances it is
 * given.
 */
package com.fennotro.reports;

import app.core.AppUtils;
import app.core.MenuIds;
import app.core.ApiUrls;
import app.core.MultiTypeAdapter;
import app.core.StatusCallback;
import app.core.StringPairCallback;
import app.core.TransactionItem;
import app.core.ViewHelper;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;
import androidx.cardview.widget.CardView;

import app.network.ApiResponseHandler;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.skyonlinerechargeservices.R;

import app.reports.ui.ProfitItemClickListener;
import app.reports.ui.WalletSummaryRadioListener;
import app.reports.ui.WalletSummaryDateListener;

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

/**
 * Implements StatusCallback through onStateChanged, which receives the summary response, and
 * StringPairCallback through onResult, which receives a pair of balance strings.
 */
public class WalletSummary extends AppCompatActivity implements StatusCallback, StringPairCallback {

    public Spinner txnTypeSpinner;
    public EditText fromDateInput, toDateInput;
    public Button searchButton;
    public ListView summaryList;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;
    // Set to stateLoading before a wallet summary request; the response is only handled in that state
    public Integer loadState = 0;
    /**
     * Compared with loadState through compareTo, so the check in onStateChanged is by value rather
     * than by Integer identity.
     */
    public final Integer stateLoading = 1;
    public TextView walletBalanceView;
    /**
     * The radios and spinner inside these layouts are still read when request parameters are
     * built, even while onCreate keeps the layouts hidden.
     */
    public LinearLayout selectWalletLayout, totalBalanceLayout, selectTypeLayout;
    public CardView cardWallet;
    public RadioGroup walletTypeGroup;
    public RadioButton rechargeRadio, utilitiesRadio;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_summary);

        getSupportActionBar().setTitle(R.string.wallet_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        walletBalanceView = findViewById(R.id.tvWalletBalance);
        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        summaryList = findViewById(R.id.lvWalletSummary);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);
        selectWalletLayout = findViewById(R.id.selectWalletLayout);
        rechargeRadio = findViewById(R.id.rbRecharge);
        utilitiesRadio = findViewById(R.id.rbUtitlites);
        totalBalanceLayout = findViewById(R.id.totalBalanceLayout);
        walletTypeGroup = findViewById(R.id.radioGroup);
        selectTypeLayout = findViewById(R.id.selectTypeLayout);
        txnTypeSpinner = findViewById(R.id.spTxnType);
        cardWallet = findViewById(R.id.cvWallet);

        TextView tvRechargeBalance = findViewById(R.id.tvWalletBalance1);
        TextView tvTodaysRecharge = findViewById(R.id.tvTodaysSale);
        TextView tvTodaysCommission = findViewById(R.id.tvCommission);

        // Only the total-balance block stays visible at start; the wallet selector, wallet card
        // and type selector are hidden.
        selectWalletLayout.setVisibility(View.GONE);
        totalBalanceLayout.setVisibility(View.VISIBLE);
        cardWallet.setVisibility(View.GONE);
        selectTypeLayout.setVisibility(View.GONE);

        // A change of the checked wallet radio is handled by WalletSummaryRadioListener, which is
        // given this activity.
        walletTypeGroup.setOnCheckedChangeListener(new WalletSummaryRadioListener(this));

        ViewUtils.initDateFilter(fromDateInput, toDateInput, searchButton);

        // wallet_type is "1" for the recharge radio, "2" for utilities, and an empty string when
        // neither is checked in the inflated layout; like every parameter this activity sends, it
        // goes through AppUtils.encrypt first.
        HashMap<String, String> params = new HashMap<>();
        String value = "";
        if (rechargeRadio.isChecked()) {
            value = "1";
        } else if (utilitiesRadio.isChecked()) {
            value = "2";
        }
        params.put("wallet_type", AppUtils.encrypt(value));

        // Display Shimmer Layout for Wallet Summary List
        summaryList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        // Set before send() so that the response, once delivered to onStateChanged, passes the
        // state check and fills the list.
        loadState = stateLoading;
        // The last argument is false here and true in onSearchClick; otherwise both requests are
        // built the same way, with this activity as context and callback.
        ServerRequest walletBalance = new ServerRequest(
                this,
                this,
                ApiUrls.WALLET_SUMMARY,
                params,
                this,
                false);
        walletBalance.send();

        // This activity is passed for each callback argument, and onResult is its
        // StringPairCallback entry point for the two balance strings.
        new ApiResponseHandler(this, this, this, false, 4).loadAll();
    }

    @Override
    public final void onStateChanged(String response, boolean isError) {
        // Errors return before the state check, after the shimmer is swapped back for the list.
        if (isError) {
            shimmerLayout.setVisibility(View.GONE);
            summaryList.setVisibility(View.VISIBLE);
            summaryList.setEmptyView(emptyView);
            return;
        }
        // Rows are built only while loadState equals stateLoading; the shimmer placeholder is then
        // swapped for the list.
        if (loadState.compareTo(stateLoading) == 0) {
            summaryList.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);

            // Rows are collected here first, so if a JSONException stops the loop part way, the
            // rows already parsed are still shown.
            ArrayList<TransactionItem> transactionList = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(response);
                for(int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    // created_at is read as yyyy-MM-dd HH:mm:ss and reformatted to a day-first
                    // 12-hour form, so a time of 14:05:09 is shown as 02:05:09 PM; if parsing
                    // fails, d keeps the current time and that is displayed instead.
                    String date = object.getString("created_at");
                    Date d = new Date();
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        d = simpleDateFormat.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                    date = simpleDateFormat.format(d);

                    // Each amount falls back to zero on any exception, such as a missing key or
                    // non-numeric text like "null", so one bad field does not drop the row.
                    BigDecimal creditAmount, debitAmount, walletBalance;
                    try {
                        creditAmount = new BigDecimal(object.getString("credit_amount"));
                    } catch (Exception e) {
                        creditAmount = BigDecimal.ZERO;
                    }
                    try {
                        debitAmount = new BigDecimal(object.getString("debit_amount"));
                    } catch (Exception e) {
                        debitAmount = BigDecimal.ZERO;
                    }
                    try {
                        walletBalance = new BigDecimal(object.getString("wallet_balance"));
                    } catch (Exception e) {
                        walletBalance = BigDecimal.ZERO;
                    }

                    // remark and transaction_type, like created_at, use getString with no
                    // fallback, so a row missing any of them throws JSONException and ends parsing
                    // at that row.
                    String narration = object.getString("remark");
                    String txnId = object.getString("transaction_type");
                    String rechargeNumber = null;
                    // org.json's getString returns the text "null" for a JSON null, so that text
                    // is treated like an absent key and rechargeNumber stays null.
                    if(object.has("number")) {
                        if(!object.getString("number").equals("null")) {
                            rechargeNumber = object.getString("number");
                        }
                    }
                    // All three amounts are scaled to two decimals with HALF_UP, so 12.345 becomes
                    // 12.35 and 5 becomes 5.00.
                    transactionList.add(new TransactionItem(date, creditAmount.setScale(2, RoundingMode.HALF_UP), debitAmount.setScale(2, RoundingMode.HALF_UP), walletBalance.setScale(2, RoundingMode.HALF_UP), narration, txnId, rechargeNumber));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The adapter is set even for an empty list, and setEmptyView then shows emptyView in
            // place of the list.
            MultiTypeAdapter adapter = new MultiTypeAdapter(this, R.layout.list_item_wallet, transactionList, 2);
            summaryList.setAdapter(adapter);
            summaryList.setOnItemClickListener(new ProfitItemClickListener(this, 3));
            summaryList.setEmptyView(emptyView);
        }
    }

    /**
     * Opens a date picker preset to the date in the from field, or to today when the field is
     * empty; text that does not parse as dd/MM/yyyy is replaced by whatever
     * ViewHelper.onDateParseError returns.
     */
    public void onFromDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        if (!FormUtils.isTextEqual(fromDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = ViewHelper.onDateParseError(e);
            }
            calendar.setTime(date);
        }

        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog takes, so no adjustment
        // is needed.
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DATE);

        // The listener is created with 0 here and with 1 in onToDateClick, and that number is the
        // only difference between the two pickers.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new WalletSummaryDateListener(this, 0), year, month, day);
        ViewHelper.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Same steps as onFromDateClick, but it reads toDateInput and passes 1 to
     * WalletSummaryDateListener.
     */
    public void onToDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        if (!FormUtils.isTextEqual(toDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = ViewHelper.onDateParseError(e);
            }
            calendar.setTime(date);
        }

        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DATE);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new WalletSummaryDateListener(this, 1), year, month, day);
        ViewHelper.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Builds a filtered summary request from the two date fields, the wallet radios and the
     * transaction-type spinner, then sends it with this activity as callback; unlike onCreate, it
     * does not show the shimmer first.
     */
    public void onSearchClick(View view) {
        String fromDate = "";
        // A filled field is reordered from dd/MM/yyyy to yyyy-MM-dd; an empty or unparseable field
        // leaves the date as an empty string, which is still encrypted and sent.
        if(!FormUtils.isTextEqual(fromDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String toDate = "";
        if(!FormUtils.isTextEqual(toDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("from_date", AppUtils.encrypt(fromDate));
        params.put("to_date", AppUtils.encrypt(toDate));

        String value = "";
        if (rechargeRadio.isChecked()) {
            value = "1";
        } else if (utilitiesRadio.isChecked()) {
            value = "2";
        }
        params.put("wallet_type", AppUtils.encrypt(value));

        // Position 0 means no type filter, and txn_type is then left out; otherwise the selected
        // text is matched against string resources, so the spinner entries must use those exact
        // resource strings.
        if(txnTypeSpinner.getSelectedItemPosition() > 0) {
            String item = txnTypeSpinner.getSelectedItem().toString();
            // If the text matches none of the resources, txnType stays 0 and "0" is sent.
            Integer txnType = 0;
            if (item.equals(getResources().getString(R.string.recharge))){
                txnType = MenuIds.RECHARGE;
            } else if (item.equals(getResources().getString(R.string.fund_request))) {
                txnType = MenuIds.FUND_REQUEST;
            } else if (item.equals(getResources().getString(R.string.fund_transfer))) {
                txnType = MenuIds.FUND_TRANSFER;
            } else if (item.equals(getResources().getString(R.string.commission))) {
                txnType = MenuIds.COMMISSION;
            } else if (item.equals(getResources().getString(R.string.surcharge))) {
                txnType = MenuIds.SURCHARGE;
            } else if (item.equals(getResources().getString(R.string.cashback))) {
                txnType = MenuIds.CASHBACK;
            } else if (item.equals(getResources().getString(R.string.refund))) {
                txnType = MenuIds.REFUND;
            } else if (item.equals(getResources().getString(R.string.refund_commission))) {
                txnType = MenuIds.REFUND_COMMISSION;
            } else if (item.equals(getResources().getString(R.string.refund_surcharge))) {
                txnType = MenuIds.REFUND_SURCHARGE;
            } else if (item.equals(getResources().getString(R.string.payment_gateway_charges))) {
                txnType = MenuIds.PAYMENT_GATEWAY_CHARGES;
            } else if (item.equals(getResources().getString(R.string.refer_income))) {
                txnType = MenuIds.REFER_INCOME;
            }
            // The code is sent as its decimal text, the same form WalletSummaryDetails compares
            // MenuIds values against.
            params.put("txn_type", AppUtils.encrypt(txnType.toString()));
        }

        // Re-arms the state check so that the new response replaces the list through
        // onStateChanged.
        loadState = stateLoading;
        ServerRequest walletBalance = new ServerRequest(
                this,
                this,
                ApiUrls.WALLET_SUMMARY,
                params,
                this,
                true);
        walletBalance.send();
    }

    @Override
    public final void onResult(String rechargeBalance, String utitlitesBalance) {
        walletBalanceView.setText(rechargeBalance);
        rechargeRadio.setText(getResources().getString(R.string.recharge_wallet) + "\n" + getResources().getString(R.string.rupee) + " " + rechargeBalance);
        utilitiesRadio.setText(getResources().getString(R.string.utilities_wallet) + "\n" + getResources().getString(R.string.rupee) + " " + utitlitesBalance);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
