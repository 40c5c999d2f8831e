/*
 * Collects and submits a fund request: the bank the money came from, the bank it went to, payment
 * mode, date, reference number, amount and remark. Loading runs as a chain of server calls that
 * all answer through onStateChanged: first the to-bank list, then the lock limit, then the
 * customer's own banks. requestStep records which reply is awaited, and each handler sets the next
 * step before it sends the next call. If the customer has no banks, AddBank is opened and
 * onActivityResult reloads them. onSendRequestClick validates the form, reports the first problem,
 * and otherwise submits at stepSubmit; that reply decides between closing the screen and showing
 * an error.
 */
package com.fennotro.add_money;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.KeyValue;
import app.core.ResponseCodes;
import app.core.StatusCallback;
import app.core.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.settings.AddBank;
import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import form.FormUtils;
import ui.ViewUtils;

import listeners.FieldClickListener;
import listeners.ItemClickListener;

public class FundRequest extends AppCompatActivity implements StatusCallback {

    public TextInputEditText amountInput, remarkInput, transactionNumberInput, paymentDateInput;
    public TextInputLayout amountLayout, transactionNumberLayout;
    public Button sendRequestButton;
    public TextView toBankView, fromBankView, paymentModeView;
    public AutoCompleteTextView toBankInput, fromBankInput, paymentModeInput;
    /**
     * Customer banks from the last from-bank reply, as id and name pairs; onSendRequestClick
     * checks the typed from-bank against this list.
     */
    public ArrayList<KeyValue> banks = new ArrayList<>();
    public ArrayList paymentModes;
    /**
     * Which server reply onStateChanged expects next. It is compared with the step constants
     * below, and a value matching none of them makes a reply do nothing.
     */
    public Integer requestStep = 0;
    public final Integer stepInitial = 1;
    /**
     * Set while the lock-limit reply is awaited, after the to-bank list has arrived.
     */
    public final Integer stepToBanks = 7;
    public final Integer stepFromBanks = 8;
    public final Integer stepSubmit = 2;
    /**
     * Minimum amount as plain text from the lock reply, such as 500. It stays empty if that reply
     * cannot be parsed as a JSON object.
     */
    public String lockLimit = "";
    /**
     * Chooses fund_request_type in the submitted request: 2 when true, 1 when false.
     */
    public Boolean isDmt = false;
    public static final int defaultRequestCode = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fund_request);
        getSupportActionBar().setTitle(R.string.fund_request);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fromBankView = findViewById(R.id.tvFromBankID);
        fromBankInput = findViewById(R.id.txtFromBank);
        paymentDateInput = findViewById(R.id.txtPaymentDate);
        transactionNumberInput = findViewById(R.id.txtTransactionNumber);
        amountInput = findViewById(R.id.txtAmount);
        remarkInput = findViewById(R.id.txtRemark);
        amountLayout = findViewById(R.id.ipAmount);
        sendRequestButton = findViewById(R.id.btnSendRequest);
        transactionNumberLayout = findViewById(R.id.ipTransactionNumber);

        toBankView = findViewById(R.id.tvToBankID);
        toBankInput = findViewById(R.id.txtToBank);
        paymentModeView = findViewById(R.id.tvPaymentMode);
        paymentModeInput = findViewById(R.id.txtPaymentMode);

        Intent intent = getIntent();

        if(intent.hasExtra("isDMT")) {
            isDmt = intent.getBooleanExtra("isDMT", false);
        }

        fromBankInput.setOnClickListener(new FieldClickListener(this, 0));
        toBankInput.setOnClickListener(new FieldClickListener(this, 1));
        paymentModeInput.setOnClickListener(new FieldClickListener(this, 2));
        paymentDateInput.setOnClickListener(new FieldClickListener(this, 3));

        // These labels are only display text; validation reads the mode id from paymentModeView,
        // not from a position in this list.
        paymentModes = new ArrayList<>();
        paymentModes.add(getResources().getString(R.string.cash));
        paymentModes.add(getResources().getString(R.string.upi));
        paymentModes.add(getResources().getString(R.string.cheque));
        paymentModes.add(getResources().getString(R.string.neft));
        paymentModes.add(getResources().getString(R.string.rtgs));
        paymentModes.add(getResources().getString(R.string.imps));
        paymentModes.add(getResources().getString(R.string.third_party_app));
        paymentModes.add(getResources().getString(R.string.payment_gateway));

        ArrayAdapter paymentModeAdapter = new ArrayAdapter(this, R.layout.list_item, R.id.txt, paymentModes);
        paymentModeInput.setAdapter(paymentModeAdapter);
        paymentModeInput.setOnItemClickListener(new ItemClickListener(this, 0));

        // A preset Amount is shown, locked and has its helper text turned off; the lock-limit hint
        // is also skipped for it later.
        if(intent.hasExtra("Amount")) {
            String amount = intent.getStringExtra("Amount");
            amountInput.setText(amount);
            amountLayout.setHelperTextEnabled(false);
            amountInput.setEnabled(false);
        }

        // The step is set before sending so the first reply is read as the to-bank list.
        requestStep = stepInitial;
        new ServerRequest(this, FundRequest.this, ApiUrls.FUND_TO_BANKS, new HashMap<String, String>(), this, true).send();
        ViewUtils.bindSubmitButton(sendRequestButton, paymentDateInput);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from AddBank: reload the customer's banks
        if(requestCode == 1) {
            if(resultCode == RESULT_OK) {
                // The step must be stepFromBanks before the reply arrives so it is parsed as the
                // customer's bank list again.
                requestStep = stepFromBanks;
                new ServerRequest(this, FundRequest.this, ApiUrls.FUND_FROM_BANKS, new HashMap<String, String>(), this, true).send();
            }
        }
    }

    @Override
    public final void onStateChanged(String result, boolean isError) {
        // Error replies are ignored at every step, so the chain stops and requestStep keeps its
        // value.
        if(!isError) {
            // compareTo compares the values of the boxed Integers rather than object references.
            if(requestStep.compareTo(stepFromBanks) == 0) {
                banks = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("bank_id");
                        String name = jsonObject.getString("name");
                        KeyValue data = new KeyValue(id, name);
                        banks.add(data);
                    }
                }catch(Exception e) {
                    // A bad entry stops the loop but keeps the banks parsed before it, so the
                    // adapter may hold a partial list.
                    e.printStackTrace();
                }
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.list_item, R.id.txt, banks);
                fromBankInput.setAdapter(adapter);
                // Suggestions appear only after three characters have been typed.
                fromBankInput.setThreshold(3);
                fromBankInput.setOnItemClickListener(new ItemClickListener(this, 1));


                // With no banks, including when the reply could not be parsed at all, AddBank is
                // opened with request code 1 so onActivityResult can reload the list.
                if(banks.size() == 0) {
                    Intent intent = new Intent(this, AddBank.class);
                    intent.putExtra("isFundRequest", true);
                    startActivityForResult(intent, 1);
                }
            }
            else if(requestStep.compareTo(stepInitial) == 0) {
                ArrayList toBanks = new ArrayList<>();
                try{
                    JSONArray jsonArray = new JSONArray(result);
                    for(int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String name = jsonObject.getString("name");
                        KeyValue data = new KeyValue(id, name);
                        toBanks.add(data);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.list_item, R.id.txt, toBanks);
                toBankInput.setAdapter(adapter);
                toBankInput.setOnItemClickListener(new ItemClickListener(this, 2));

                // The next reply is the lock limit, so the step moves on before the call is made.
                requestStep = stepToBanks;
                new ServerRequest(this, FundRequest.this, ApiUrls.FUND_REQUEST_LOCK, new HashMap<String, String>(), this, true).send();
            }
            else if(requestStep.compareTo(stepToBanks) == 0) {
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    BigDecimal amount;
                    try {
                        amount = new BigDecimal(jsonObject.getString("fund_request_lock"));
                    }catch (Exception ex) {
                        // A missing or non-numeric fund_request_lock counts as zero, so no minimum
                        // applies.
                        amount = BigDecimal.ZERO;
                    }
                    // stripTrailingZeros and toPlainString give the shortest plain form without
                    // scientific notation: 500.00 becomes 500 and 1500.50 becomes 1500.5.
                    lockLimit = amount.stripTrailingZeros().toPlainString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The minimum-amount hint is shown only when the amount was not preset.
                if(!getIntent().hasExtra("Amount")) {
                    amountLayout.setHelperText(getResources().getString(R.string.inst_1, lockLimit));
                }

                requestStep = stepFromBanks;
                new ServerRequest(this, this, ApiUrls.FUND_FROM_BANKS, new HashMap<String, String>(), this, true).send();
            }
            else if (requestStep.compareTo(stepSubmit) == 0) {
                // The reply is compared as text with the ResponseCodes values. Any other reply
                // shows nothing and leaves the form open for another try.
                if (result.equals(ResponseCodes.SUCCESS.toString())) {
                    AppUtils.showToast(FundRequest.this, getResources().getString(R.string.fund_request_sent_successfully));
                    finish();
                }
                else if (result.equals(ResponseCodes.FAILED.toString())) {
                    AppUtils.showToast(FundRequest.this, getResources().getString(R.string.unable_to_send_fund_request));
                }
                else if (result.equals(ResponseCodes.ALREADY_EXISTS.toString())) {
                    // The message names whatever hint the transaction-number field currently
                    // shows.
                    String errorMessage = String.format(getResources().getString(R.string.fund_request_already_exists), transactionNumberLayout.getHint().toString().trim());
                    AppUtils.showToast(FundRequest.this, errorMessage);
                }
            }
        }
    }

    public void onSendRequestClick(View v) {
        String amount, paymentModeID, paymentDate;
        Boolean isValidData = false;
        amount = amountInput.getText().toString().trim();
        paymentModeID = paymentModeView.getText().toString().trim();

        // If the amount or lock text cannot be parsed, the value stays 0.0. A non-numeric amount
        // then fails the positive-amount check below, and an empty lockLimit means no minimum.
        Double Amount = 0.0;
        try {
            Amount = Double.parseDouble(amount);
        }catch (Exception e) {}

        Double FundRequestLock = 0.0;
        try {
            FundRequestLock = Double.parseDouble(lockLimit);
        }catch (Exception e) {}

        // Checks run in order and only the first failure is reported. Bank, date and mode problems
        // are shown as toasts; text-field problems set a field error and take focus.
        if (FormUtils.isEmptyOrDefault(fromBankView, "0")) {
            isValidData = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_from_bank));
        } else if(!KeyValue.containsEntry(fromBankView.getText().toString().trim(), fromBankInput.getText().toString().trim(), banks)) {
            isValidData = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_from_bank));
        } else if (FormUtils.isEmptyOrDefault(toBankView, "0")) {
            isValidData = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_to_bank));
        } else if (ViewHelper.textEquals(paymentDateInput, "")) {
            isValidData = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_payment_date));
        } else if (FormUtils.isEmptyOrDefault(paymentModeView, "0")) {
            isValidData = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_payment_mode));
        } else if (ViewHelper.textEquals(transactionNumberInput, "")) {
            isValidData = false;
            transactionNumberInput.requestFocus();
            // The message for a missing reference depends on the payment mode id: 2 asks for a
            // cheque number, 3 or 4 for a bank UTR, 5 for an IMPS reference, 6 and 8 to 11 for a
            // UPI transaction id, 7 for a payment reference, and any other id for a generic
            // transaction number.
            if (paymentModeID.equals(String.valueOf(2))) {
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_cheque_number));
            } else if (paymentModeID.equals(String.valueOf(3)) || paymentModeID.equals(String.valueOf(4))) {
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_bank_utr_number));
            } else if (paymentModeID.equals(String.valueOf(5))) {
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_imps_reference_number));
            } else if (paymentModeID.equals(String.valueOf(6)) || paymentModeID.equals(String.valueOf(8)) || paymentModeID.equals(String.valueOf(9)) || paymentModeID.equals(String.valueOf(10)) || paymentModeID.equals(String.valueOf(11))) {
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_upi_transaction_id));
            } else if(paymentModeID.equals(String.valueOf(7))) {
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_payment_reference_number));
            } else {
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_transaction_number));
            }
        } else if (paymentModeID.equals(String.valueOf(5)) && transactionNumberInput.getText().toString().trim().length() != 12) {
            isValidData = false;
            transactionNumberInput.setError(getResources().getString(R.string.please_enter_valid_12_digit_imps_reference_number));
            transactionNumberInput.requestFocus();
        } else if (paymentModeID.equals(String.valueOf(6)) && transactionNumberInput.getText().toString().trim().length() != 12) {
            isValidData = false;
            transactionNumberInput.setError(getResources().getString(R.string.please_enter_valid_12_digit_upi_transaction_id));
            transactionNumberInput.requestFocus();
        } else if (Amount.compareTo(0.0) <= 0) {
            isValidData = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (Amount.compareTo(FundRequestLock) < 0) {
            isValidData = false;
            amountInput.setError(getResources().getString(R.string.inst_1, lockLimit));
            amountInput.requestFocus();
        }  else if (ViewHelper.textEquals(remarkInput, "")) {
            isValidData = false;
            remarkInput.setError(getResources().getString(R.string.please_enter_remark));
            remarkInput.requestFocus();
        }
        else {
            isValidData = true;
        }

        if(isValidData) {
            HashMap<String, String> user = new HashMap<>();
            // Ids come from the id views, and each value passes through AppUtils.encrypt. Amount,
            // reference and remark are added through FormUtils.putText.
            user.put("from_bank", AppUtils.encrypt(fromBankView.getText().toString().trim()));
            user.put("to_bank", AppUtils.encrypt(toBankView.getText().toString().trim()));
            FormUtils.putText(amountInput, user, "amount");
            user.put("payment_mode", AppUtils.encrypt(paymentModeView.getText().toString().trim()));
            FormUtils.putText(transactionNumberInput, user, "utr_number");

            paymentDate = "";
            try {
                // A date typed as day/month/year is sent as year-month-day. If it cannot be
                // parsed, paymentDate stays empty and is still sent.
                SimpleDateFormat fromDate = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat toDate = new SimpleDateFormat("dd/MM/yyyy");
                paymentDate = fromDate.format(toDate.parse(paymentDateInput.getText().toString().trim()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            user.put("payment_date", AppUtils.encrypt(paymentDate));
            FormUtils.putText(remarkInput, user, "remark");
            user.put("fund_request_type", AppUtils.encrypt(isDmt ? "2" : "1"));

            // stepSubmit is set before sending so the reply is read as a submit result.
            requestStep = stepSubmit;
            new ServerRequest(this, FundRequest.this, ApiUrls.SUBMIT_FUND_REQUEST, user, this, true).send();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow is handled by onBackPressed, so up behaves like back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
