/*
 * Shows one transaction passed in the launching Intent and offers actions on it: copy the operator
 * reference, share a text summary, open a dispute or receipt screen, or call support. onCreate
 * fills the views once from the Transaction extra and keeps transaction and transactionId for the
 * click handlers. A support call runs in steps. Either onSupportCallClick or, after CALL_PHONE is
 * granted, onRequestPermissionsResult sets callStage to CALL_READY and sends a request to the
 * support-details URL with this activity as callback. onStateChanged then dials the first number
 * in the reply.
 */
package com.fennotro.reports;

import app.core.ActionCodes;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StatusCallback;
import app.core.Transaction;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ServerRequest;

import com.fennotro.home.BillPaymentReceipt;
import com.fennotro.settings.Dispute;
import com.skyonlinerechargeservices.R;

import java.util.HashMap;

import ui.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.permission.PermissionHelper;

import androidx.core.content.PermissionChecker;

public class TransactionHistoryDetails extends AppCompatActivity implements StatusCallback {

    /**
     * Read from the "Transaction" extra and handed unchanged to the receipt screen; stays null
     * when the launching Intent lacks either required extra.
     */
    public Transaction transaction;

    public ImageView operatorImage;
    public TextView numberView, amountView, operatorView, dateView;
    public TextView transactionIdView, operatorReferenceView;
    public TextView statusView, errorView;
    public LinearLayout optionalLayout1, optionalLayout2, optionalLayout3, optionalLayout4;
    public TextView optionalValue1, optionalValue2, optionalValue3, optionalValue4;
    public LinearLayout shareLayout, buttonLayout, supportCallLayout, disputeLayout;
    public AppCompatButton viewReceiptButton;

    /**
     * Copied from the transaction so the dispute and share handlers can use it; stays empty when
     * no transaction was passed.
     */
    public String transactionId = "";

    /**
     * Gates onStateChanged: a reply is acted on only once this equals CALL_READY, which both
     * support-call paths set just before sending their request.
     */
    public Integer callStage = 0;
    public final Integer CALL_READY = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history_details);

        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        operatorImage = findViewById(R.id.ivOperator);
        statusView = findViewById(R.id.tvStatus);
        numberView = findViewById(R.id.tvNumber);
        amountView = findViewById(R.id.tvAmount);
        operatorView = findViewById(R.id.tvOperator);
        dateView = findViewById(R.id.tvDate);
        transactionIdView = findViewById(R.id.tvTransactionID);
        operatorReferenceView = findViewById(R.id.tvOperatorReference);
        errorView = findViewById(R.id.tvError);
        supportCallLayout = findViewById(R.id.support_call_layout);
        shareLayout = findViewById(R.id.share_layout);
        disputeLayout = findViewById(R.id.dispute_layout);
        buttonLayout = findViewById(R.id.button_layout);
        viewReceiptButton = findViewById(R.id.btnViewReceipt);

        optionalLayout1 = findViewById(R.id.optionalLayout1);
        optionalLayout2 = findViewById(R.id.optionalLayout2);
        optionalLayout3 = findViewById(R.id.optionalLayout3);
        optionalLayout4 = findViewById(R.id.optionalLayout4);

        TextView optionalLabel1 = findViewById(R.id.tvOptional1Label);
        TextView optionalLabel2 = findViewById(R.id.tvOptional2Label);
        TextView optionalLabel3 = findViewById(R.id.tvOptional3Label);
        TextView optionalLabel4 = findViewById(R.id.tvOptional4Label);

        optionalValue1 = findViewById(R.id.tvOptional1);
        optionalValue2 = findViewById(R.id.tvOptional2);
        optionalValue3 = findViewById(R.id.tvOptional3);
        optionalValue4 = findViewById(R.id.tvOptional4);

        Intent intent = getIntent();
        // Both extras must be present; otherwise nothing in this block runs and every view keeps
        // what the layout defines.
        if (intent.hasExtra("Transaction") && intent.hasExtra("isReportView")) {
            transaction = (Transaction) intent.getSerializableExtra("Transaction");
            boolean isReportView = intent.getBooleanExtra("isReportView", false);
            // In report view the action buttons are hidden, leaving only the details.
            if (isReportView) {
                buttonLayout.setVisibility(View.GONE);
            }

            transactionId = transaction.transactionId;
            numberView.setText(transaction.number);
            amountView.setText(transaction.amount);
            // Only this view gets the "Tx. ID" prefix; the share text uses the bare transactionId
            // instead of this view's text.
            transactionIdView.setText("Tx. ID " + transaction.transactionId);
            dateView.setText(transaction.date);
            operatorView.setText(transaction.operatorName);

            // The image path from the transaction is appended to the shared base URL.
            AppUtils.loadImage(this, operatorImage, ApiUrls.imageBaseUrl + transaction.operatorImage);

            // status must be non-null, since equals is called on it. A status matching
            // none of these codes leaves the layout's default colours and text.
            if (transaction.status.equals(ActionCodes.SUCCESS.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.green));
                statusView.setText(R.string.success);
                statusView.setBackground(getDrawable(R.drawable.green_background));
                transactionIdView.setTextColor(getResources().getColor(R.color.green));
            } else if (transaction.status.equals(ActionCodes.FAILED.toString())) {
                statusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusView.setText(R.string.failed);
                statusView.setBackground(getDrawable(R.drawable.red_background));
                transactionIdView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            } else if (transaction.status.equals(ActionCodes.PENDING.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.yellow));
                statusView.setText(R.string.pending);
                statusView.setBackground(getDrawable(R.drawable.yellow_background));
                transactionIdView.setTextColor(getResources().getColor(R.color.yellow));
            } else if (transaction.status.equals(ActionCodes.REFUND.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.blue));
                statusView.setText(R.string.refund);
                statusView.setBackground(getDrawable(R.drawable.blue_background));
                transactionIdView.setTextColor(getResources().getColor(R.color.blue));
            } else if (transaction.status.equals(ActionCodes.REQUEST.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.gray));
                statusView.setText(R.string.request);
                statusView.setBackground(getDrawable(R.drawable.gray_background));
                transactionIdView.setTextColor(getResources().getColor(R.color.gray));
            }
            operatorReferenceView.setText(transaction.operatorReference);
            errorView.setText(transaction.message);

            // An optional row is shown only when its value is neither empty nor the literal text
            // "null", which is how a JSON null can arrive as a string; each optionalNName must be
            // non-null, since equals is called on it.
            if (!transaction.optional1Name.equals("") && !transaction.optional1Name.equals("null")) {
                optionalLayout1.setVisibility(View.VISIBLE);
                optionalValue1.setText(transaction.optional1Name);
            }
            if (!transaction.optional2Name.equals("") && !transaction.optional2Name.equals("null")) {
                optionalLayout2.setVisibility(View.VISIBLE);
                optionalValue2.setText(transaction.optional2Name);
            }
            if (!transaction.optional3Name.equals("") && !transaction.optional3Name.equals("null")) {
                optionalLayout3.setVisibility(View.VISIBLE);
                optionalValue3.setText(transaction.optional3Name);
            }
            if (!transaction.optional4Name.equals("") && !transaction.optional4Name.equals("null")) {
                optionalLayout4.setVisibility(View.VISIBLE);
                optionalValue4.setText(transaction.optional4Name);
            }
        }

        // The receipt button is hidden whatever extras arrived.
        viewReceiptButton.setVisibility(View.GONE);
        ViewUtils.applyClickEffects(supportCallLayout, shareLayout, disputeLayout, viewReceiptButton);
    }

    public void onCopyClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies the displayed, trimmed text, so an empty reference copies an empty string.
        ClipData clip = ClipData.newPlainText("Operator Reference", operatorReferenceView.getText().toString().trim());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(TransactionHistoryDetails.this, "Text copied to clipboard.", Toast.LENGTH_LONG).show();
    }

    public void onDisputeClick(View view) {
        Intent i = new Intent(this, Dispute.class);
        // Passes the stored ID, which is empty if the screen opened without a transaction.
        i.putExtra("TransactionID", transactionId);
        startActivity(i);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 6479 is the request code used in onSupportCallClick; results for any other code are
        // ignored here.
        if (requestCode == 6479) {
            // An empty grantResults, as when the request is interrupted, is treated like a denial
            // and only shows a toast.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                callStage = CALL_READY;
                // Same request as the granted branch of onSupportCallClick, so the call continues
                // in onStateChanged.
                new ServerRequest(this, this, ApiUrls.supportDetailsUrl, new HashMap<>(), this, true).send();
            } else {
                AppUtils.showToast(TransactionHistoryDetails.this, getResources().getString(R.string.permission_denied));
            }
        }
    }

    public void onShareClick(View view) {
        // Built from the views' current text, so the status reads as the string resource set in
        // onCreate; the amount is prefixed with the rupee string resource and a space.
        String message = "Number: " + numberView.getText().toString().trim() +
                "\n" + operatorView.getText().toString().trim() +
                "\nStatus: " + statusView.getText().toString().trim() +
                "\nAmount: " + getResources().getString(R.string.rupee) + " " + amountView.getText().toString().trim() +
                "\nTx. ID.: " + transactionId +
                "\nOp. Ref.: " + operatorReferenceView.getText().toString().trim();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        // The chooser asks for a target app each time, titled from the share_to resource.
        Intent shareIntent = Intent.createChooser(sendIntent, getResources().getString(R.string.share_to));
        startActivity(shareIntent);
    }

    public void onSupportCallClick(View view) {
        // Without CALL_PHONE the permission is requested first and the support lookup waits for
        // onRequestPermissionsResult.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            // Both branches issue the same request with code 6479, so whether a rationale applies
            // does not change what happens next.
            if (PermissionHelper.shouldShowRationale(this, Manifest.permission.CALL_PHONE)) {

                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 6479);

            } else {

                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 6479);
            }
        } else {
            callStage = CALL_READY;
            new ServerRequest(this, this, ApiUrls.supportDetailsUrl, new HashMap<>(), this, true).send();
        }
    }

    public void onViewReceiptClick(View view) {
        Intent i = new Intent(this, BillPaymentReceipt.class);
        // Forwards the same Transaction read in onCreate; it is null if the extras were missing.
        i.putExtra("Transaction", transaction);
        startActivity(i);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Goes back first, then lets the superclass handle up-navigation and returns its result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStateChanged(String output, boolean hasError) {
        // Errors, and replies that arrive while callStage is not CALL_READY, are ignored without
        // any message.
        if (!hasError) {
            if (callStage.compareTo(CALL_READY) == 0) {
                try {
                    JSONObject object = new JSONObject(output);

                    // The reply must be a JSON object with a customer_support string; a missing
                    // key throws JSONException, which is only printed, so no call is placed.
                    String contactNo = object.getString("customer_support");
                    // Only the first of several comma-separated numbers is used: "111, 222" gives
                    // "111". A value without a comma is used untrimmed.
                    if (contactNo.contains(",")) {
                        String[] contactArray = contactNo.split(",");
                        contactNo = contactArray[0].trim();
                    }

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // The number is prefixed with "+91" as given, so "111" dials "tel:+91111";
                    // ACTION_CALL dials directly and needs the CALL_PHONE grant obtained above.
                    intent.setData(Uri.parse("tel:+91" + contactNo));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
