package com.fennotro.add_money;

import app.core.ApiUrls;
import app.core.AppItem;
import app.core.AppUtils;
import app.core.ResponseCodes;
import app.core.StatusCallback;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ValueClickListener;
import androidx.appcompat.widget.ServerRequest;

import com.fennotro.data.MyReceiver;
import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import ui.ViewUtils;

import org.json.JSONObject;

import androidx.core.content.ContextCompat;

import app.adapter.ApiConfig;

public class AddMoney extends AppCompatActivity implements StatusCallback {

    public EditText amountInput;
    public TextView infoText;
    public Button payButton;
    /**
     * Holds one of the STATE_ constants. It must be set before each request is sent, because
     * onStateChanged reads it to decide how to handle the reply.
     */
    public Integer state = 0;
    public final Integer STATE_FETCH_ACCOUNT = 3;
    public final Integer STATE_FETCH_LOCK = 7;
    public final Integer STATE_PAYING = 5;
    public final Integer STATE_SAVE_SUCCESS = 4;
    public final Integer STATE_SAVE_PENDING = 6;
    public final Integer STATE_SAVE_FAILED = 9;

    /**
     * pendingLockAmount is the minimum amount from the lock fetch as a plain decimal string, and
     * it stays empty until that fetch parses. remark is set when the paying request returns.
     */
    public String payeeUpiId = "", payeeName = "", bankAccountId = "", pendingLockAmount = "", remark = "";
    /**
     * upiAppName and appIcon are static, so every AddMoney instance shares them; showStatusDialog
     * reads both.
     */
    public static String upiAppName = "";
    public static Drawable appIcon;
    public LinearLayout upiAppLayout;
    public ImageView appLogo;
    public TextView appNameText;
    public AppItem selectedUpiApp = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = (EditText)findViewById(R.id.txtUPIAmount);
        infoText = (TextView)findViewById(R.id.text1);
        payButton = (Button)findViewById(R.id.btnPayAmount);
        upiAppLayout = findViewById(R.id.upiAppLayout);
        appLogo = findViewById(R.id.ivAppLogo);
        appNameText = findViewById(R.id.tvAppName);

        TextView requestText = findViewById(R.id.text2);
        upiAppLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        if(intent.hasExtra("UPIApp")) {
            selectedUpiApp = (AppItem) intent.getSerializableExtra("UPIApp");
            // If the extra is present but null, no request is sent, and the payee details and
            // pendingLockAmount stay empty.
            if(selectedUpiApp != null){
                upiAppLayout.setVisibility(View.VISIBLE);
                appNameText.setText(selectedUpiApp.appName);
                String imagePath = ApiConfig.IMAGE_BASE_URL + selectedUpiApp.iconPath;
                AppUtils.loadImage(this, appLogo, imagePath);

                selectedUpiApp.getClass();
                payeeName = selectedUpiApp.payeeName;
                payeeUpiId = selectedUpiApp.upiId;
                bankAccountId = selectedUpiApp.accountId;
                // The item already carries the payee UPI id, name and account id, so the account
                // fetch is skipped and the lock amount is fetched directly.
                state = STATE_FETCH_LOCK;
                HashMap<String, String> params = new HashMap<>();
                ServerRequest volleyRequest = new ServerRequest(this, this, ApiUrls.FETCH_LOCK_URL, params, this, true);
                volleyRequest.send();
            }

        }else{
            // With no chosen app, the payee account is fetched first, and its reply then starts
            // the lock fetch.
            state = STATE_FETCH_ACCOUNT;
            HashMap<String, String> params = new HashMap<>();
            ServerRequest volleyRequest = new ServerRequest(this, this, ApiUrls.FETCH_ACCOUNT_URL, params, this, true);
            volleyRequest.send();
        }

        ViewUtils.applyTheme(payButton);
    }
    public void onPayAmountClick(View view) {
        String amount = amountInput.getText().toString().trim();

        Boolean isValid = true;
        Double dblAmount = 0.0;
        try {
            // Unparseable or empty input becomes 0.0, which the check below rejects as a missing
            // amount.
            dblAmount = Double.parseDouble(amount);
        } catch (Exception e) {
            dblAmount = 0.0;
        }

        Double dblLockAmount = 0.0;
        try {
            // Before the lock fetch succeeds, pendingLockAmount is empty and parses to 0.0 here.
            // The minimum check then passes for any positive amount.
            dblLockAmount = Double.parseDouble(pendingLockAmount);
        } catch (Exception e) {
            dblLockAmount = 0.0;
        }

        // Example with a lock of "500": 200 gets the inst_1 error naming 500, while 500 or more
        // goes ahead only if a payee UPI id is known.
        if (dblAmount.compareTo(0.0) <= 0) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        }else if (dblAmount.compareTo(dblLockAmount) >= 0) {
            if(payeeUpiId.equals("")) {
                isValid = false;
                AppUtils.showToast(this, getResources().getString(R.string.payee_details_not_found));
            }
        } else {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.inst_1, pendingLockAmount));
            amountInput.requestFocus();
        }
        if(isValid){
            state = STATE_PAYING;
            HashMap<String, String> params = new HashMap<>();
            ServerRequest volleyRequest = new ServerRequest(this, this, ApiUrls.INITIATE_PAYMENT_URL, params, this, true);
            volleyRequest.send();
        }
    }

    // Handles the response of whichever request the current state started
    @Override
    public void onStateChanged(String response, boolean hasError) {

        // If the account JSON cannot be parsed, the payee fields keep their earlier values, and
        // the lock fetch is still started.
        if (state.compareTo(STATE_FETCH_ACCOUNT) == 0){
            try {
                JSONObject jObj = new JSONObject(response);
                String bankName = jObj.getString("name");
                payeeName = jObj.getString("ac_holder_name");
                payeeUpiId = jObj.getString("upi_id");
                bankAccountId = jObj.getString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }

            state = STATE_FETCH_LOCK;
            HashMap<String, String> params = new HashMap<>();
            ServerRequest volleyRequest = new ServerRequest(this, this, ApiUrls.FETCH_LOCK_URL,params, this, true);
            volleyRequest.send();
        } else if(state.compareTo(STATE_FETCH_LOCK) == 0){
            try {
                JSONObject jObj = new JSONObject(response);
                BigDecimal lockAmt;
                try {
                    // A missing or non-numeric fund_request_lock counts as zero.
                    lockAmt = new BigDecimal(jObj.getString("fund_request_lock"));
                } catch (Exception e) {
                    lockAmt = BigDecimal.ZERO;
                }
                // stripTrailingZeros with toPlainString turns "500.00" into "500" and "1000.00"
                // into "1000" rather than scientific notation.
                pendingLockAmount = lockAmt.stripTrailingZeros().toPlainString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when parsing failed, showing whatever pendingLockAmount last held.
            infoText.setText(getResources().getString(R.string.inst_1, pendingLockAmount));
        } else if (state.compareTo(STATE_PAYING) == 0) {
            // Any reply other than the ERROR code is taken as this payment's reference.
            if (response.equals(ResponseCodes.ERROR.toString())) {
                AppUtils.showToast(this, getResources().getString(R.string.unable_to_fetch_remark));
            } else {
                String ref = response;
                // Example: customer id 42 and reference ABC give the remark "42.ABC", which
                // becomes the UPI note and is saved with the transaction.
                remark = AppUtils.customerId +"." + ref;

                String upiId = payeeUpiId;
                String name = payeeName;
                String orgId = "000000";
                String note = remark;
                String currencyCode = "INR";
                String amount = amountInput.getText().toString().trim();
                // Rounded half up to two decimals, so "150.5" becomes "150.50" and "10.005"
                // becomes "10.01".
                amount = new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();

                // The current time in milliseconds serves as the tr transaction reference.
                String txnRef = Long.toString(System.currentTimeMillis());
                String payMode = "04";

                // appendQueryParameter encodes each value, so spaces or symbols in the payee name
                // or note keep the URI intact.
                Uri.Builder builder = Uri.parse("upi://pay").buildUpon();
                builder.appendQueryParameter("mode", payMode)
                        .appendQueryParameter("pa", upiId)
                        .appendQueryParameter("pn", name)
                        .appendQueryParameter("orgid", orgId)
                        .appendQueryParameter("tr", txnRef)
                        .appendQueryParameter("tn", note)
                        .appendQueryParameter("am", amount)
                        .appendQueryParameter("cu", currencyCode);

                Uri uri = builder.build();
                Intent intent = null;
                intent = new Intent(this, MyReceiver.class);

                int piFlags = PendingIntent.FLAG_UPDATE_CURRENT;
                // From Android 12 a PendingIntent must declare its mutability, so FLAG_MUTABLE is
                // added there. Older versions use FLAG_UPDATE_CURRENT alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    piFlags |= (PendingIntent.FLAG_MUTABLE);
                } else {
                    piFlags = PendingIntent.FLAG_UPDATE_CURRENT;
                }
                // The chooser below receives this broadcast's IntentSender and sends it to
                // MyReceiver when the user picks an app.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, piFlags);

                Intent upiPayIntent = new Intent();
                upiPayIntent.setAction(Intent.ACTION_VIEW);
                upiPayIntent.setData(uri);

                if (selectedUpiApp != null) {
                    upiPayIntent.setPackage(selectedUpiApp.packageName);
                }
                Intent chooser = Intent.createChooser(upiPayIntent, getResources().getString(R.string.pay_with), pendingIntent.getIntentSender());

                if (chooser.resolveActivity(getPackageManager()) != null) {
                    // Request code 0 is the one onActivityResult checks for.
                    AddMoney.this.startActivityForResult(chooser, 0);
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.no_upi_app_found));
                }
            }
        } else if (state.compareTo(STATE_SAVE_SUCCESS) == 0) {
            // Only the SUCCESS and FAILURE codes open a dialog; any other reply leaves the screen
            // unchanged.
            if (response.equals(ResponseCodes.SUCCESS.toString())) {
                showStatusDialog(getResources().getString(R.string.money_added_to_wallet_successfully), "SUCCESS");
            } else if (response.equals(ResponseCodes.FAILURE.toString())) {
                showStatusDialog(getResources().getString(R.string.failed_to_add_money_to_wallet), "FAILED");
            }
        } else if (state.compareTo(STATE_SAVE_PENDING) == 0) {
            if (response.equals(ResponseCodes.SUCCESS.toString())) {
                showStatusDialog(getResources().getString(R.string.txn_pending), "PENDING");
            } else if (response.equals(ResponseCodes.FAILURE.toString())) {
                showStatusDialog(getResources().getString(R.string.txn_pending_1), "PENDING");
            }
        } else if (state.compareTo(STATE_SAVE_FAILED) == 0) {
            // In the failed state, both save replies show the same txn_failed message.
            if (response.equals(ResponseCodes.SUCCESS.toString())) {
                showStatusDialog(getResources().getString(R.string.txn_failed), "FAILED");
            } else if (response.equals(ResponseCodes.FAILURE.toString())) {
                showStatusDialog(getResources().getString(R.string.txn_failed), "FAILED");
            }
        }
    }


    // Parses the key=value&key=value response returned by the UPI app
    public void parseUpiResponse(ArrayList response) {
        // Only the first element is read. A null reply becomes "discard", which has no '=' and so
        // ends on the failed path.
        String resStr = (String) response.get(0);
        if(resStr == null) {
            resStr = "discard";
        }

        String paymentCancel = "";
        String status = "";
        String approvalRefNo = "";
        String txnId = "";
        String txnRef = "";

        // Example: "txnId=T1&Status=SUCCESS&ApprovalRefNo=R9" gives status "success", txnId "T1"
        // and approvalRefNo "R9". Keys match regardless of case.
        String[] resArr = resStr.split("&");
        for(int i = 0; i < resArr.length; i++) {
            String[] equalStr = resArr[i].split("=");
            // A segment without a value, such as "nothing" or "Status=" (split drops the trailing
            // empty string), marks a cancel. For "a=b=c" only "b" is kept.
            if(equalStr.length >= 2) {
                if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                    status = equalStr[1].toLowerCase();
                }
                else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase())) {
                    approvalRefNo = equalStr[1];
                }
                else if (equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                    txnRef = equalStr[1];
                }
                else if (equalStr[0].toLowerCase().equals("txnId".toLowerCase())) {
                    txnId = equalStr[1];
                }
            }
            else {
                paymentCancel = "Payment cancelled by user.";
            }
        }

        // The literal text "null" counts as an empty value for each of the three fields.
        if(approvalRefNo.equals(null) || approvalRefNo.equals("null")){
            approvalRefNo = "";
        }

        if(txnId.equals(null) || txnId.equals("null")){
            txnId = "";
        }

        if(txnRef.equals(null) || txnRef.equals("null")) {
            txnRef = "";
        }

        // With no approval reference, the remark is sent as the UTR number.
        if(approvalRefNo.equals("")){
            approvalRefNo = remark;
        }
        // "success" saves with txn_status 1 and "submitted" with 2, each setting its own state.
        // Any other status, cancels included, goes to reportFailedTransaction with 3.
        if(status.equals("success")) {
            HashMap<String, String> params = new HashMap<>();
            // Each value passes through AppUtils.encrypt before it is sent, and the amount is read
            // again from the input field.
            params.put("to_bank", AppUtils.encrypt(bankAccountId));
            params.put("utr_number", AppUtils.encrypt(approvalRefNo));
            params.put("amount", AppUtils.encrypt(amountInput.getText().toString().trim()));
            params.put("upi_txn_id", AppUtils.encrypt(txnId));
            params.put("upi_ref_id", AppUtils.encrypt(txnRef));
            params.put("remark", AppUtils.encrypt(remark));
            params.put("txn_status", AppUtils.encrypt("1"));
            params.put("upi_app_name", AppUtils.encrypt(AddMoney.upiAppName));

            state = STATE_SAVE_SUCCESS;
            ServerRequest volleyRequest = new ServerRequest(this, this, ApiUrls.SAVE_TRANSACTION_URL, params, this, true);
            volleyRequest.send();

        } else if(status.equals("submitted")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("to_bank", AppUtils.encrypt(bankAccountId));
            params.put("utr_number", AppUtils.encrypt(approvalRefNo));
            params.put("amount", AppUtils.encrypt(amountInput.getText().toString().trim()));
            params.put("upi_txn_id", AppUtils.encrypt(txnId));
            params.put("upi_ref_id", AppUtils.encrypt(txnRef));
            params.put("remark", AppUtils.encrypt(remark));
            params.put("txn_status", AppUtils.encrypt("2"));
            params.put("upi_app_name", AppUtils.encrypt(AddMoney.upiAppName));

            state = STATE_SAVE_PENDING;
            ServerRequest volleyRequest = new ServerRequest(this, this, ApiUrls.SAVE_TRANSACTION_URL, params, this, true);
            volleyRequest.send();

        } else {
            if("Payment cancelled by user.".equals(paymentCancel)) {
                reportFailedTransaction(approvalRefNo, txnId, txnRef);
            }
            else {
                reportFailedTransaction(approvalRefNo, txnId, txnRef);
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (0 == requestCode) {
            // Other result codes, such as a cancel, send nothing to the server.
            if (Activity.RESULT_OK == resultCode || resultCode == 11) {
                if (data != null) {
                    String trxt = data.getStringExtra("response");

                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add(trxt);
                    parseUpiResponse(dataList);
                } else {
                    // A missing data intent is parsed as "nothing", which has no '=' and is
                    // reported as a failed transaction.
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add("nothing");
                    parseUpiResponse(dataList);
                }
            }
        }
    }

    public void showStatusDialog(String status, String statusMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View alertLayout = inflater.inflate(R.layout.add_money_status_dialog, null);

        TextView textStatusMsg = alertLayout.findViewById(R.id.tvMessage);
        TextView textUPIName = alertLayout.findViewById(R.id.tvPayeeName);
        TextView textUPIId = alertLayout.findViewById(R.id.tvUPIID);
        TextView textAmount = alertLayout.findViewById(R.id.tvAmount);
        TextView textAppName = alertLayout.findViewById(R.id.tvAppName);
        ImageView imgStatus = alertLayout.findViewById(R.id.ivOperator);
        ImageView imgAppIcon = alertLayout.findViewById(R.id.ivAppIcon);
        Button btnOk = alertLayout.findViewById(R.id.btnOk);

        textStatusMsg.setText(status);

        // statusMsg must be SUCCESS, FAILED or PENDING to pick an icon and tint. Any other value
        // leaves the image view as inflated.
        if(statusMsg.equals("SUCCESS")) {
            imgStatus.setImageResource(R.drawable.ic_baseline_check_circle_24);
            imgStatus.setColorFilter(ContextCompat.getColor(this, R.color.green));
        } else if(statusMsg.equals("FAILED")) {
            imgStatus.setImageResource(R.drawable.ic_baseline_cancel_24);
            imgStatus.setColorFilter(ContextCompat.getColor(this, android.R.color.holo_red_dark));
        } else if(statusMsg.equals("PENDING")) {
            imgStatus.setImageResource(R.drawable.ic_baseline_access_time_24);
            imgStatus.setColorFilter(ContextCompat.getColor(this, R.color.yellow));
        }

        // Payee and amount come from the activity's current fields, and the app name and icon from
        // the static fields.
        textUPIName.setText(payeeName);
        textUPIId.setText(payeeUpiId);
        textAmount.setText(amountInput.getText().toString().trim());
        textAppName.setText(upiAppName);
        imgAppIcon.setImageDrawable(appIcon);

        builder.setView(alertLayout);
        // Back presses and outside taps do not dismiss the dialog.
        builder.setCancelable(false);

        Dialog dialog = builder.create();
        dialog.show();

        // The listener is attached after show and receives the shown dialog.
        btnOk.setOnClickListener(new ValueClickListener(3, this, dialog));
        ViewUtils.applyTheme(btnOk);
    }

    /**
     * Sends the same fields as the success and pending saves with txn_status 3, and sets
     * STATE_SAVE_FAILED so the reply opens the failed dialog.
     */
    public void reportFailedTransaction(String approvalRefNo, String txnId, String txnRef) {
        HashMap<String, String> params = new HashMap<>();

        params.put("to_bank", AppUtils.encrypt(bankAccountId));
        params.put("utr_number", AppUtils.encrypt(approvalRefNo));
        params.put("amount", AppUtils.encrypt(amountInput.getText().toString().trim()));
        params.put("upi_txn_id", AppUtils.encrypt(txnId));
        params.put("upi_ref_id", AppUtils.encrypt(txnRef));
        params.put("remark", AppUtils.encrypt(remark));
        params.put("txn_status", AppUtils.encrypt("3"));
        params.put("upi_app_name", AppUtils.encrypt(AddMoney.upiAppName));

        state = STATE_SAVE_FAILED;
        ServerRequest volleyRequest = new ServerRequest(this, this, ApiUrls.SAVE_TRANSACTION_URL, params, this, true);
        volleyRequest.send();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
