/*
 * Loads saved bank account details and lists them. onCreate hides the list behind a shimmer
 * placeholder and sends the request. onStateChanged restores the list, parses the JSON array reply
 * into BankDetailItem rows and hands them to the adapter, falling back to the empty view on error.
 */
package com.fennotro.settings;

import app.core.ApiUrls;
import app.core.StatusCallback;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.skyonlinerechargeservices.R;

import app.settings.ui.BankDetailItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.MultiTypeAdapter;

public class BankDetails extends AppCompatActivity implements StatusCallback {

    public ListView bankList;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);

        getSupportActionBar().setTitle(R.string.bank_details);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankList = findViewById(R.id.lvBankDetails);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        bankList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        ServerRequest volleyService = new ServerRequest(this, this, ApiUrls.GET_BANK_DETAILS, new HashMap<>(), this, false);
        volleyService.send();
    }

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        // Visibility is restored before the error check, so the shimmer is hidden on both
        // outcomes.
        bankList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!hasError) {

            ArrayList<BankDetailItem> bankDetails = new ArrayList<>();
            try {
                JSONArray jBankAccounts = new JSONArray(result);
                for (int i = 0; i < jBankAccounts.length(); i++) {
                    JSONObject jBankDetails = jBankAccounts.getJSONObject(i);

                    // getString throws when a key is missing, so one incomplete entry stops
                    // parsing and no adapter is set for any of the rows.
                    String bankName = jBankDetails.getString("name");
                    String accountNumber = jBankDetails.getString("account_number");
                    String accountHolderName = jBankDetails.getString("ac_holder_name");
                    String accountType = jBankDetails.getString("ac_type");
                    String branch = jBankDetails.getString("branch");
                    String ifscCode = jBankDetails.getString("ifsc");

                    // Only the icon is optional; entries without it get an empty logo string.
                    String bankLogo = "";
                    if (jBankDetails.has("icon")) {
                        bankLogo = jBankDetails.getString("icon");
                    }

                    bankDetails.add(new BankDetailItem(bankName, accountNumber, accountHolderName, accountType, branch, ifscCode, bankLogo));
                }

                MultiTypeAdapter adapter = new MultiTypeAdapter(this, this, R.layout.list_item_bank_details, bankDetails, 23);

                bankList.setAdapter(adapter);
                bankList.setEmptyView(emptyView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // If no adapter has been set, the ListView shows emptyView.
            bankList.setEmptyView(emptyView);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
