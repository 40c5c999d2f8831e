/*
 * Collects a bank account's details, checks them, and sends them to the add-bank endpoint. The
 * form is sent as a new record, or as an update of an existing one when the screen is opened with
 * the isEdit and Bank extras. onCreate fills the account-type choices, pre-fills the form in edit
 * mode and requests the bank list; onBanksLoaded stores that list and offers it in the bank field.
 * onAddClick validates the fields in order and sends the form, setting pendingAction first so that
 * onStateChanged acts only on the reply to a submit. On success the activity finishes with
 * RESULT_OK, using FundRequest or CustomerBanks as the result intent's target depending on how it
 * was opened.
 */
package com.fennotro.settings;

import app.core.ActivityCallback;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.BankAccountItem;
import app.core.KeyValue;
import app.core.ResponseCodes;
import app.core.StateCodes;
import app.core.StatusCallback;
import app.core.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ScreenClickListener;
import androidx.appcompat.widget.ServerRequest;
import androidx.appcompat.widget.ReplyRouter;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.add_money.FundRequest;
import com.skyonlinerechargeservices.R;

import app.settings.ui.SearchAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import form.FormUtils;
import ui.ViewUtils;

public class AddBank extends AppCompatActivity implements ActivityCallback, StatusCallback {

    /**
     * Holds the id of the chosen bank, set when a bank is picked from the list or pre-filled in
     * edit mode; this is the value sent as bank_id.
     */
    public TextView bankId;
    public AutoCompleteTextView bankName, accountType;
    public TextInputEditText accountHolderName, accountNumber, ifscCode, branch, mobileNumber;
    public Button addButton;

    /**
     * fromFundRequest picks the target class of the result intent; isEdit switches the toasts and
     * adds the record id to the request.
     */
    public Boolean fromFundRequest = false, isEdit = false;
    /**
     * Id of the record being edited; it is sent only when isEdit is true.
     */
    public String bankRecordId = "";

    /**
     * pendingAction starts at 0 and becomes submitAction only in onAddClick, so onStateChanged
     * ignores any reply that arrives before a submit.
     */
    public Integer pendingAction = 0;
    public final Integer submitAction = 2;

    /**
     * Empty until onBanksLoaded fills it; onAddClick checks the chosen id and the typed bank name
     * against it.
     */
    public ArrayList<KeyValue> existingBanks = new ArrayList<>();

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        if (!hasError) {
            // compareTo compares the Integer values, not the object references.
            if (pendingAction.compareTo(submitAction) == 0) {
                // Only the exact SUCCESS or FAILURE strings are acted on; any other reply, or any
                // reply with hasError set, shows nothing.
                if (result.equals(ResponseCodes.SUCCESS.toString())) {
                    AppUtils.showToast(this, getResources().getString((isEdit) ? R.string.bank_updated_successfully : R.string.bank_added_successfully));

                    Intent intent;
                    // The intent only names the calling screen's class for setResult; no form data
                    // is put into it.
                    if (fromFundRequest) {
                        intent = new Intent(this, FundRequest.class);
                    } else {
                        intent = new Intent(this, CustomerBanks.class);
                    }

                    setResult(RESULT_OK, intent);
                    finish();
                } else if (result.equals(ResponseCodes.FAILURE.toString())) {
                    AppUtils.showToast(this, getResources().getString((isEdit) ? R.string.failed_to_update_bank : R.string.failed_to_add_bank));
                }
            }
        }
    }

    public void onAddClick(View v) {
        Boolean dataValidated;
        // The checks run in a fixed order and stop at the first failure, so each tap shows at most
        // one error.
        if (FormUtils.isDefaultValue(bankId, "0")) {
            dataValidated = false;
            bankName.setError(getResources().getString(R.string.please_enter_bank));
            bankName.requestFocus();
        } else if (!KeyValue.containsEntry(bankId.getText().toString().trim(), bankName.getText().toString().trim(), existingBanks)) {
            dataValidated = false;
            bankName.setError(getResources().getString(R.string.please_enter_valid_bank));
            bankName.requestFocus();
        } else if (ViewHelper.textEquals(accountHolderName, "")) {
            dataValidated = false;
            accountHolderName.setError(getResources().getString(R.string.please_enter_account_holder_name));
            accountHolderName.requestFocus();
        } else if (ViewHelper.textEquals(accountNumber, "")) {
            dataValidated = false;
            accountNumber.setError(getResources().getString(R.string.please_enter_account_number));
            accountNumber.requestFocus();
        } else if (accountType.getText().toString().trim().equals("")) {
            dataValidated = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_account_type));
        } else if (ViewHelper.textEquals(ifscCode, "")) {
            dataValidated = false;
            ifscCode.setError(getResources().getString(R.string.please_enter_ifsc_code));
            ifscCode.requestFocus();
        } else if (ifscCode.getText().toString().trim().length() != 11) {
            dataValidated = false;
            ifscCode.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
            ifscCode.requestFocus();
        } else if (ViewHelper.textEquals(branch, "")) {
            dataValidated = false;
            branch.setError(getResources().getString(R.string.please_enter_branch));
            branch.requestFocus();
        } else if (ViewHelper.textEquals(mobileNumber, "")) {
            dataValidated = false;
            mobileNumber.setError(getResources().getString(R.string.please_enter_registered_mobile_number));
            mobileNumber.requestFocus();
        } else if (mobileNumber.getText().toString().trim().length() != 10 || !AppUtils.isValidMobileNumber(mobileNumber.getText().toString().trim())) {
            dataValidated = false;
            mobileNumber.setError(getResources().getString(R.string.please_enter_valid_registered_mobile_number));
            mobileNumber.requestFocus();
        } else {
            dataValidated = true;
        }

        if (dataValidated) {
            HashMap<String, String> data = new HashMap<>();
            data.put("bank_id", AppUtils.encrypt(bankId.getText().toString().trim()));
            FormUtils.putInput(accountHolderName, data, "ac_holder_name");
            FormUtils.putInput(accountNumber, data, "account_number");

            String selectedAccountType = accountType.getText().toString().trim();
            // Saving maps to StateCodes.STATE_ONE and current to STATE_TWO; any other text typed
            // into the field leaves the code at 0, which is still sent.
            Integer accountTypeCode = 0;
            if (selectedAccountType.equals(getResources().getString(R.string.saving))) {
                accountTypeCode = StateCodes.STATE_ONE;
            } else if (selectedAccountType.equals(getResources().getString(R.string.current))) {
                accountTypeCode = StateCodes.STATE_TWO;
            }

            data.put("ac_type", AppUtils.encrypt(String.valueOf(accountTypeCode)));
            FormUtils.putInput(ifscCode, data, "ifsc");
            FormUtils.putInput(branch, data, "branch");
            FormUtils.putInput(mobileNumber, data, "mobile_number");

            // The record id is added only in edit mode; a new bank is sent without an id field.
            if (isEdit) {
                data.put("id", AppUtils.encrypt(bankRecordId));
            }

            // Set before sending so that onStateChanged recognises the reply as the answer to this
            // submit.
            pendingAction = submitAction;
            ServerRequest volleyService = new ServerRequest(this, this, ApiUrls.ADD_BANK, data, this, true);
            volleyService.send();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);

        getSupportActionBar().setTitle(R.string.add_bank);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankId = findViewById(R.id.txtBankID);
        bankName = findViewById(R.id.txtBank);

        accountHolderName = findViewById(R.id.txtAccountHolderName);
        accountNumber = findViewById(R.id.txtAccountNumber);

        ifscCode = findViewById(R.id.txtIFSCCode);
        // Upper-cases the input and cuts it at 11 characters, matching the length check in
        // onAddClick.
        ifscCode.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});

        branch = findViewById(R.id.txtBranch);

        mobileNumber = findViewById(R.id.txtMobileNumber);
        addButton = findViewById(R.id.btnAdd);

        accountType = findViewById(R.id.txtAccountType);
        accountType.setOnClickListener(new ScreenClickListener(this, 17));

        // These two labels must match the strings that onAddClick and the edit pre-fill compare
        // against, because the account type is mapped by its displayed text.
        ArrayList<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.saving));
        list.add(getResources().getString(R.string.current));

        SearchAdapter adapter = new SearchAdapter(this, list, 0);
        accountType.setAdapter(adapter);

        Intent intent = getIntent();
        // isFundRequest takes precedence: when it is present, the edit extras are not read even if
        // they are also passed.
        if (intent.hasExtra("isFundRequest")) {
            fromFundRequest = intent.getBooleanExtra("isFundRequest", false);
        } else if (intent.hasExtra("isEdit") && intent.hasExtra("Bank")) {
            isEdit = intent.getBooleanExtra("isEdit", false);
            BankAccountItem bankAccount = (BankAccountItem) intent.getSerializableExtra("Bank");

            bankRecordId = bankAccount.id;
            bankId.setText(bankAccount.bankId);
            bankName.setText(bankAccount.bankName);
            accountHolderName.setText(bankAccount.accountHolderName);
            accountNumber.setText(bankAccount.accountNumber);
            ifscCode.setText(bankAccount.ifscCode);
            branch.setText(bankAccount.branch);
            mobileNumber.setText(bankAccount.mobileNumber);

            // The stored type is matched against the string forms of STATE_ONE and STATE_TWO; any
            // other value leaves the field unset here, and onAddClick then asks for a type.
            if (bankAccount.accountType.equals(StateCodes.STATE_ONE.toString())) {
                accountType.setText(R.string.saving);
            } else if (bankAccount.accountType.equals(StateCodes.STATE_TWO.toString())) {
                accountType.setText(R.string.current);
            }

            addButton.setText(R.string.update);
        }

        // The bank list is requested with no parameters; existingBanks stays empty until
        // onBanksLoaded runs.
        ReplyRouter bankListService = new ReplyRouter(this, this, ApiUrls.GET_BANK_LIST, new HashMap<>(), this, true, 2);
        bankListService.e();

        ViewUtils.bindViews(addButton);
    }

    /**
     * Offers the loaded banks in the bank field; picking one records its id in bankId.
     */
    @Override
    public final void onBanksLoaded(ArrayList<KeyValue> banks) {
        // Replaced whole on each call, so onAddClick checks against the most recent list.
        existingBanks = banks;
        // The adapter gets its own copy: filtering changes the adapter's list, not existingBanks.
        bankName.setAdapter(new SearchAdapter(this, new ArrayList<>(banks), 1));
        bankName.setOnItemClickListener((parent, view, position, id) -> bankId.setText(((KeyValue) parent.getItemAtPosition(position)).key));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
