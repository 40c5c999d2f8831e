/*
 * Raises a dispute for a transaction in three server round trips that share one callback. onCreate
 * loads the issue list into a drop-down, and onSubmitClick checks the transaction id against
 * DISPUTE_SUBMIT. A TXN_VALID answer then posts the complaint with the chosen issue id to
 * DISPUTE_COMPLAINT, and a status of "1" shows the complaint number in a dialog. The state field
 * records which request is pending and is set before each send, since onStateChanged picks its
 * parser from it. isDMT adds dispute_type "2" to both the check and the complaint.
 */
package com.fennotro.settings;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.ResponseCodes;
import app.core.StatusCallback;
import app.core.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ScreenClickListener;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ServerRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.skyonlinerechargeservices.R;

import listing.IssueItem;
import app.reports.ui.ProfitItemClickListener;

import ui.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import form.FormUtils;

public class Dispute extends AppCompatActivity implements StatusCallback {

    public TextInputEditText txtTransactionID;
    public AutoCompleteTextView txtIssue;
    public Button btnSubmit;
    public TextView tvIssueID;

    // Tells onStateChanged which request the result belongs to
    public Integer state = 0;
    /**
     * These values are compared with compareTo, so they match by value rather than by Integer
     * identity.
     */
    public final Integer STATE_SUBMITTING_COMPLAINT = 1;
    public final Integer STATE_CHECKING_TXN = 2;
    public final Integer STATE_LOADING_ISSUES = 3;
    /**
     * Set from the "isDMT" extra; stays false when that extra is absent.
     */
    public Boolean isDMT = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute);
        getSupportActionBar().setTitle(R.string.dispute_settlement);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        txtTransactionID = findViewById(R.id.txtTransactionID);
        txtIssue = findViewById(R.id.txtIssue);
        btnSubmit = findViewById(R.id.btnSubmit);
        tvIssueID = findViewById(R.id.tvIssueID);

        Intent intent = getIntent();
        // A transaction id passed in is shown and locked so the user cannot edit it.
        if (intent.hasExtra("TransactionID")) {
            txtTransactionID.setText(intent.getStringExtra("TransactionID"));
            txtTransactionID.setEnabled(false);
        }

        if(intent.hasExtra("isDMT")){
            isDMT = intent.getBooleanExtra("isDMT", false);
        }

        ViewUtils.animateClick(btnSubmit);

        // state is set before sending so the reply is parsed as the issue list.
        state = STATE_LOADING_ISSUES;
        HashMap<String, String> params = new HashMap<>();
        ServerRequest request = new ServerRequest(Dispute.this, Dispute.this, ApiUrls.DISPUTE_ISSUE_LIST, params, Dispute.this, true);
        request.send();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        // When hasError is true, nothing happens in any state.
        if (!hasError) {
            if (state.compareTo(STATE_SUBMITTING_COMPLAINT) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // Only status "1" reads complaint_no. Any other status shows the server's
                    // message as a toast.
                    if (status.equals("1")) {
                        String complaintNo = jsonObject.getString("complaint_no");
                        showComplaintDialog(message, complaintNo);
                    } else {
                        AppUtils.showToast(Dispute.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (state.compareTo(STATE_CHECKING_TXN) == 0) {
                // On TXN_VALID the complaint is built from tvIssueID's trimmed text and the same
                // txn_id. TXN_NOT_AVAILABLE flags the id field, and any other code does nothing.
                if (result.equals(ResponseCodes.TXN_VALID.toString())) {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("complaint", AppUtils.encrypt(tvIssueID.getText().toString().trim()));
                    FormUtils.putFieldText(txtTransactionID, params, "txn_id");

                    if(isDMT){
                        params.put("dispute_type", AppUtils.encrypt("2"));
                    }

                    // Switching state before the send makes the next reply be read as the
                    // complaint JSON.
                    state = STATE_SUBMITTING_COMPLAINT;
                    ServerRequest request = new ServerRequest(Dispute.this, Dispute.this, ApiUrls.DISPUTE_COMPLAINT, params, Dispute.this, true);
                    request.send();
                } else if (result.equals(ResponseCodes.TXN_NOT_AVAILABLE.toString())) {
                    txtTransactionID.setError(getResources().getString(R.string.transaction_id_not_available));
                    txtTransactionID.requestFocus();
                }
            } else if (state.compareTo(STATE_LOADING_ISSUES) == 0) {
                // A missing "id" or "comment" throws and ends parsing, but the issues read up to
                // that point are still offered.
                ArrayList<IssueItem> issueItems = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String issueID = jsonObject.getString("id");
                        String issue = jsonObject.getString("comment");

                        issueItems.add(new IssueItem(issueID, issue));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // ArrayAdapter shows each IssueItem through its toString in the R.id.txt view.
                ArrayAdapter<IssueItem> adapter = new ArrayAdapter<IssueItem>(Dispute.this, R.layout.list_item, R.id.txt, issueItems);
                txtIssue.setAdapter(adapter);
                // Clicks on the field go to ScreenClickListener with code 19, and item picks go to
                // ProfitItemClickListener with code 5.
                txtIssue.setOnClickListener(new ScreenClickListener(Dispute.this, 19));
                txtIssue.setOnItemClickListener(new ProfitItemClickListener(Dispute.this, 5));
            }
        }
    }

    public void onSubmitClick(View view) {
        Boolean cancel = false;
        // Only the first failed check is reported: the transaction id first, then whether
        // tvIssueID holds an issue id.
        if (ViewHelper.textEquals(txtTransactionID, "")) {
            cancel = true;
            txtTransactionID.setError(getResources().getString(R.string.please_enter_transaction_id));
            txtTransactionID.requestFocus();
        } else if (FormUtils.textMatches(tvIssueID, "")) {
            cancel = true;
            AppUtils.showToast(Dispute.this, getResources().getString(R.string.please_select_issue));
        }

        if (!cancel) {

            HashMap<String, String> params = new HashMap<>();
            FormUtils.putFieldText(txtTransactionID, params, "txn_id");

            if(isDMT){
                params.put("dispute_type", AppUtils.encrypt("2"));
            }

            // This request only checks the transaction id. The complaint itself is sent from
            // onStateChanged once TXN_VALID comes back.
            state = STATE_CHECKING_TXN;
            ServerRequest request = new ServerRequest(Dispute.this, Dispute.this, ApiUrls.DISPUTE_SUBMIT, params, Dispute.this, true);
            request.send();
        }
    }

    public final void showComplaintDialog(String Message, String ComplaintNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Dispute.this);
        // Not cancelable, so back presses and taps outside the dialog do not close it.
        builder.setCancelable(false);

        LayoutInflater inflater = LayoutInflater.from(Dispute.this);
        View dialogView = inflater.inflate(R.layout.dispute_view, null);

        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        TextView tvComplaintNumber = dialogView.findViewById(R.id.tvComplaintNumber);
        AppCompatButton btnOK = dialogView.findViewById(R.id.btnOK);

        tvMessage.setText(Message);
        tvComplaintNumber.setText(ComplaintNo);

        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // If show throws, the error is logged and the OK listener is still attached.
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The OK listener is created with code 22 and receives the dialog instance.
        btnOK.setOnClickListener(new androidx.appcompat.widget.ValueClickListener(22, Dispute.this, alertDialog));

        ViewUtils.animateClick(btnOK);
    }

}
