/*
 * Lets the user add money by paying through an external payment app. On creation it asks the
 * server for a minimum amount, which onStateChanged stores and shows. The pay button checks the
 * entered amount against that minimum and sends an encrypted payment request. Both requests report
 * to the same callback, so requestType records which reply is expected before each send. A
 * successful payment reply carries a URI that is opened through an app chooser, and the result
 * that app returns is parsed by checkUPIStatus, which closes the screen on a success or submitted
 * status.
 */
package com.fennotro.add_money.hdfc_bank;

import app.core.AppUtils;
import app.core.ApiUrls;
import app.core.StatusCallback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import ui.ViewUtils;

import org.json.JSONObject;

public class AddMoneyHDFCBank extends AppCompatActivity implements StatusCallback {

    public EditText amountField;
    public Button payButton;
    public TextView statusText;
    /**
     * Minimum amount as a plain decimal string, taken from the fund-lock reply; until that reply
     * arrives it is empty, and onPayAmountClick then treats the minimum as 0.
     */
    public String fundLockAmount = "";
    /**
     * Both server requests report to onStateChanged, so this must be set before each send to pick
     * the branch that parses the reply.
     */
    public Integer requestType = 0;
    public final Integer FUND_LOCK_REQUEST = 1, PAYMENT_REQUEST = 2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_hdfcbank);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountField =(EditText)findViewById(R.id.txtUPIAmount);
        payButton = (Button)findViewById(R.id.btnPayAmount);
        statusText = (TextView)findViewById(R.id.text1);

        requestType = FUND_LOCK_REQUEST;
        HashMap<String, String> getData = new HashMap<>();
        new ServerRequest(this, this, ApiUrls.FUND_REQUEST_LOCK, getData, this, true).send();
        ViewUtils.setupButton(payButton);
    }

    /**
     * Empty or unparseable input counts as 0 and is rejected with the "enter amount" error; an
     * amount below the minimum is rejected with the minimum in the message. Example: minimum
     * "100", input "50" fails the second check; input "150" passes both and sends the request.
     */
    public void onPayAmountClick(View v) {
        String amount = amountField.getText().toString().trim();
        Double enteredAmount = 0.0, minAmount = 0.0;
        boolean flag = true;

        try {
            enteredAmount = Double.parseDouble(amount);
        } catch (Exception e) {
            enteredAmount = 0.0;
        }

        try {
            minAmount = Double.parseDouble(fundLockAmount);
        } catch (Exception e) {
            minAmount = 0.0;
        }

        if (enteredAmount.compareTo(0.0) <= 0) {
            amountField.setError(getResources().getString(R.string.please_enter_amount));
            amountField.requestFocus();
            flag = false;
        } else if (enteredAmount.compareTo(minAmount) < 0) {
            amountField.setError(getResources().getString(R.string.inst_1, fundLockAmount));
            amountField.requestFocus();
            flag = false;
        }

        if (flag) {
            requestType = PAYMENT_REQUEST;
            HashMap<String, String> getData = new HashMap<>();
            // The amount is read from the field again, trimmed, and sent encrypted through
            // AppUtils.
            getData.put("amount", AppUtils.encrypt(amountField.getText().toString().trim()));
            new ServerRequest(this, this, ApiUrls.HDFC_UPI_PAYMENT, getData, this, true).send();
        }
    }

    @Override
    public final void onStateChanged(String response, boolean isError) {
        if (!isError) {
            String message;
            if (requestType.compareTo(FUND_LOCK_REQUEST) == 0) { // Fund Lock Amount
                try {
                    JSONObject jMainObject = new JSONObject(response);

                    BigDecimal bd2;
                    try {
                        // A missing or non-numeric field gives 0. stripTrailingZeros with
                        // toPlainString turns "100.00" into "100" rather than "1E+2".
                        bd2 = new BigDecimal(jMainObject.getString("fund_request_lock"));
                    } catch (Exception e) {
                        bd2 = new BigDecimal("0");
                    }
                    fundLockAmount = bd2.stripTrailingZeros().toPlainString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when the JSON could not be parsed, then showing whatever
                // fundLockAmount already held, which is empty before the first successful reply.
                statusText.setText(getResources().getString(R.string.inst_1, fundLockAmount));
            } else if (requestType.compareTo(PAYMENT_REQUEST) == 0) {
                try {
                    JSONObject jMainObject = new JSONObject(response);
                    // Status "1" means the reply's "string" field is a URI to open; any other
                    // status shows the reply's "message" as a toast.
                    if (jMainObject.getString("status").equals("1")) {
                        Uri uri = Uri.parse(jMainObject.getString("string"));
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);

                        Intent chooser = Intent.createChooser(intent, getResources().getString(R.string.pay_with));

                        // A null result means no installed app can open the URI, so a toast is
                        // shown instead of starting anything.
                        if (null != chooser.resolveActivity(getPackageManager())) {
                            // Request code 0 is the one onActivityResult checks for.
                            startActivityForResult(chooser, 0);
                        } else {
                            message = getResources().getString(R.string.no_upi_app_found);
                            AppUtils.showToast(AddMoneyHDFCBank.this, message);
                        }
                    } else {
                        message = jMainObject.getString("message");
                        AppUtils.showToast(AddMoneyHDFCBank.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled.
        if (requestCode == 0 && (resultCode == RESULT_OK || 11 == resultCode)) {
            // The paying app's "response" extra is passed on; with no data the placeholder
            // "nothing" is passed, which holds no key=value pair and so never closes the screen.
            if (data != null) {
                String response = data.getStringExtra("response");

                ArrayList<String> dataList = new ArrayList<>();
                dataList.add(response);
                checkUPIStatus(dataList);

            } else {
                ArrayList<String> dataList = new ArrayList<>();
                dataList.add("nothing");
                checkUPIStatus(dataList);
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Splits the string on "&" into key=value pairs and keeps the value of the last pair whose key
     * equals "status" in any case, lower-cased. Example: "txnId=9&Status=SUCCESS" gives "success"
     * and the activity finishes. A null entry becomes "discard", which has no "=" and leaves the
     * status empty. Pairs without "=" are skipped, and text after a second "=" is dropped.
     */
    public final void checkUPIStatus(ArrayList<String> dataList) {
        String response = dataList.get(0);
        if (response == null) response = "discard";
        String payStatus = "";
        String[] responseArray = response.split("&");
        for (int i = 0; i < responseArray.length; i++) {
            String[] equalStr = responseArray[i].split("=");
            if (equalStr.length >= 2) {
                if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                    payStatus = equalStr[1].toLowerCase();
                }
            }
        }

        if (payStatus.equals("success") || payStatus.equals("submitted")) {
            finish();
        }
    }
}
