/*
 * Collects the amount and direction for one transfer to a selected member, validates it and posts
 * it to a fund-transfer endpoint. onCreate fills in the member details, the add or deduct options
 * and the commission card from twelve intent extras. onSubmitClick checks the input and calls
 * submitTransfer, which builds the encrypted POST body and picks the amount to send using the
 * commission fields stored by onCreate. A successful reply arrives in onStateChanged, which hands
 * the raw result back to the caller and closes the screen. onActivityResult can run submitTransfer
 * again with the current form values.
 */
package com.fennotro.settings;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.ModeValues;
import app.core.StatusCallback;
import app.core.TypeConstants;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ScreenClickListener;
import androidx.appcompat.widget.ServerRequest;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputEditText;
import com.skyonlinerechargeservices.R;

import app.reports.ui.ProfitItemClickListener;

import app.adapter.FieldTextWatcher;

import form.FormUtils;

import ui.ViewUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class FundTransferRequest extends AppCompatActivity implements StatusCallback {

    public TextView memberID, memberName, txtBalance, txtBalanceLabel, businessName;
    public TextInputEditText txtAmount, txtOptionalMsg;
    public CheckBox cbIsCredit;
    public Button btnSubmit;
    public AutoCompleteTextView txtSelectFunding;
    public CardView cvCommission;

    /**
     * The member balance is kept as the intent text and used for the deduct limit check; the
     * member id is sent as downline_id. Both stay null if the intent lacks any required extra.
     */
    public String balance, downlineID;

    public ArrayList<String> fundingOptions;
    public Boolean isCredit = false, isDebit = false;

    public TextView tvPercent, tvCommission;
    /**
     * Commission settings copied from the intent. Empty strings mean no commission card and no
     * surcharge in submitTransfer.
     */
    public String CommissionType = "", Commission = "", IsPercent = "";

    public Boolean isDmtWallet = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transfer_request);

        getSupportActionBar().setTitle(R.string.add_debit_fund);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        memberID = findViewById(R.id.tvMemberID);
        memberName = findViewById(R.id.tvMemberName);
        txtBalanceLabel = findViewById(R.id.tvBalance);
        txtBalance = findViewById(R.id.txtBalance);
        txtAmount = findViewById(R.id.txtAmount);
        txtOptionalMsg = findViewById(R.id.txtOptionalMessage);
        cbIsCredit = findViewById(R.id.cbIsCredit);
        btnSubmit = findViewById(R.id.btnSubmit);
        txtSelectFunding = findViewById(R.id.txtSelectFunding);
        businessName = findViewById(R.id.tvBusinessName);
        cvCommission = findViewById(R.id.cvCommission);
        tvPercent = findViewById(R.id.tvPercent);
        tvCommission = findViewById(R.id.tvCommission);
        businessName.setVisibility(View.GONE);

        String customerId = AppUtils.customerId;
        txtOptionalMsg.addTextChangedListener(new FieldTextWatcher(txtOptionalMsg, 2));

        txtBalanceLabel.setText(this.getResources().getString(R.string.balance) + ":");

        Intent intent = getIntent();
        // Every one of the twelve extras must be present. Otherwise nothing below runs: no member
        // details, no funding options adapter and no commission setup.
        if (intent.hasExtra("ID") && intent.hasExtra("FirstName") && intent.hasExtra("LastName") && intent.hasExtra("Balance") && intent.hasExtra("DisplayID") && intent.hasExtra("is_credit") && intent.hasExtra("is_debit") && intent.hasExtra("is_dmt_wallet") && intent.hasExtra("BusinessName") && intent.hasExtra("commission_type") && intent.hasExtra("commission") && intent.hasExtra("is_percent")) {
            memberID.setText(intent.getStringExtra("DisplayID"));
            memberName.setText(intent.getStringExtra("FirstName") + " " + intent.getStringExtra("LastName"));
            txtBalance.setText("₹ " + intent.getStringExtra("Balance"));
            balance = intent.getStringExtra("Balance");
            downlineID = intent.getStringExtra("ID");
            isCredit = intent.getBooleanExtra("is_credit", false);
            isDebit = intent.getBooleanExtra("is_debit", false);
            isDmtWallet = intent.getBooleanExtra("is_dmt_wallet", false);
            businessName.setText(intent.getStringExtra("BusinessName"));
            CommissionType = intent.getStringExtra("commission_type");
            Commission = intent.getStringExtra("commission");
            IsPercent = intent.getStringExtra("is_percent");

            // The options follow the mode flags: credit adds the add entry and debit the deduct
            // entry, so both flags give two choices and neither gives an empty list. onSubmitClick
            // and submitTransfer later compare the chosen text with these same strings.
            fundingOptions = new ArrayList<>();
            if (isCredit)
                fundingOptions.add(this.getResources().getString(R.string.add_funding));
            if (isDebit)
                fundingOptions.add(this.getResources().getString(R.string.deduct_funding));
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, fundingOptions);
            txtSelectFunding.setAdapter(spinnerAdapter);

            // The commission card appears only when a type is set and it is not "1"; an empty type
            // or "1" hides it.
            if (!CommissionType.equals("")) {
                Integer firstMode = ModeValues.FIRST_MODE;
                if (!CommissionType.equals("1")) {
                    cvCommission.setVisibility(View.VISIBLE);
                    // A percent commission is shown with trailing zeros stripped, so "2.50"
                    // becomes "(2.5%)" and a non-numeric value becomes "(0%)". A flat commission
                    // is shown as the raw text.
                    if(IsPercent.equals(TypeConstants.TYPE_ONE.toString())) {
                        BigDecimal bigDecimal = BigDecimal.ZERO;
                        try {
                            bigDecimal = new BigDecimal(Commission);
                        } catch (Exception e) {
                            bigDecimal = BigDecimal.ZERO;
                        }
                        tvPercent.setText("(" + bigDecimal.stripTrailingZeros().toPlainString() + "%)");
                    } else {
                        tvCommission.setText(Commission);
                    }
                    // The amount watcher is attached only when the commission card is shown.
                    txtAmount.addTextChangedListener(new FieldTextWatcher(FundTransferRequest.this, 5));
                } else {
                    cvCommission.setVisibility(View.GONE);
                }
            } else {
                cvCommission.setVisibility(View.GONE);
            }
        }

        txtSelectFunding.setOnClickListener(new ScreenClickListener(this, 24));
        txtSelectFunding.setOnItemClickListener(new ProfitItemClickListener(this, 7));

        ViewUtils.prepareClickableViews(btnSubmit);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        // Only a successful reply closes the screen. The raw result string goes back as the
        // Response extra, which FundTransfer compares with its response codes. On an error the
        // form stays open for another attempt.
        if (!hasError) {
            Intent intent = new Intent(this, FundTransfer.class);
            intent.putExtra("Response", result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Checks run in order and stop at the first failure: no funding option chosen, then an amount
     * that is missing, non-numeric or not above zero, then a deduction larger than the balance.
     * With balance "500.00", deducting 600 is blocked while adding 600 passes. An unparsable
     * balance counts as zero, so every positive deduction is then rejected.
     */
    public void onSubmitClick(View view) {
        Double Amount, Balance;

        try {
            Amount = Double.parseDouble(txtAmount.getText().toString().trim());
        } catch (Exception e) {
            Amount = 0.0;
        }
        try {
            Balance = Double.parseDouble(balance);
        } catch (Exception e) {
            Balance = 0.0;
        }

        Boolean OK;
        String funding = txtSelectFunding.getText().toString().trim();
        if (funding.equals("")) {
            OK = false;
            AppUtils.showToast(this, this.getResources().getString(R.string.please_select_funding));
        } else if (Amount.compareTo(0.0) <= 0) {
            OK = false;
            txtAmount.setError(this.getResources().getString(R.string.please_enter_amount));
            txtAmount.requestFocus();
        } else if (funding.equals(this.getResources().getString(R.string.deduct_funding)) && Amount.compareTo(Balance) > 0) {
            OK = false;
            AppUtils.showToast(this, this.getResources().getString(R.string.amount_should_be_less_than_or_equal_to_balance));
        } else {
            OK = true;
        }

        if (OK) {
            submitTransfer();
        }
    }

    public final void submitTransfer() {
        HashMap<String, String> postData = new HashMap<>();

        FormUtils.putTextValue(this.txtOptionalMsg, postData, "remark");

        // The checkbox becomes is_advance "1" or "0". Each value put here directly is passed
        // through AppUtils.encrypt first.
        if (this.cbIsCredit.isChecked()) {
            postData.put("is_advance", AppUtils.encrypt("1"));
        } else {
            postData.put("is_advance", AppUtils.encrypt("0"));
        }

        String amount;
        // Adding funds sends status "1". Any other selection, including deduct, sends "0" with the
        // amount as typed.
        if (txtSelectFunding.getText().toString().trim().equals(this.getResources().getString(R.string.add_funding))) {
            postData.put("status", AppUtils.encrypt("1"));

            if (!CommissionType.equals("")) {
                Integer firstMode = ModeValues.FIRST_MODE;
                // With a visible commission, the amount sent is the typed amount plus the number
                // in tvCommission: 1000 and "25" give "1025". An unparsable part counts as zero,
                // so non-numeric commission text adds nothing.
                if (!CommissionType.equals("1")) {
                    BigDecimal Amount, CommissionAmount;
                    try {
                        Amount = new BigDecimal(txtAmount.getText().toString().trim());
                    } catch (Exception e) {
                        Amount = BigDecimal.ZERO;
                    }
                    try {
                        CommissionAmount = new BigDecimal(tvCommission.getText().toString().trim());
                    } catch (Exception e) {
                        CommissionAmount = BigDecimal.ZERO;
                    }

                    amount = Amount.add(CommissionAmount).toPlainString();
                } else {
                    amount = txtAmount.getText().toString().trim();
                }
            } else {
                amount = txtAmount.getText().toString().trim();
            }
        } else {
            postData.put("status", AppUtils.encrypt("0"));
            amount = txtAmount.getText().toString().trim();
        }
        postData.put("amount", AppUtils.encrypt(amount));
        postData.put("downline_id", AppUtils.encrypt(downlineID));
        postData.put("transferer_id", AppUtils.encrypt(AppUtils.customerId));

        String URL;
        // The DMT flag from the intent switches the endpoint here, matching the choice
        // FundTransfer makes for its member list.
        if (isDmtWallet)
            URL = ApiUrls.DMT_FUND_TRANSFER;
        else
            URL = ApiUrls.FUND_TRANSFER;
        ServerRequest trans = new ServerRequest(FundTransferRequest.this, FundTransferRequest.this, URL, postData, FundTransferRequest.this, true);
        trans.send();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result under request code 9874 with Status true resends the transfer using the current
        // form values. The onSubmitClick checks are not run again.
        if (requestCode == 9874) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getBooleanExtra("Status", false)) {
                        submitTransfer();
                    }
                }
            }
        }
    }
}
