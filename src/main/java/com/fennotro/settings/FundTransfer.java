/*
 * Shows a searchable list of downline members whose wallet balances can be credited or debited,
 * and refreshes it after a transfer. onCreate reads three mode flags from the launching intent and
 * calls loadMemberList, which hides the list behind a shimmer placeholder and posts a request to
 * one of two member-list endpoints. onStateChanged restores the list, parses the JSON array into
 * TransactionRow objects and installs the adapter, search filter and item click handler. The mode
 * flags are kept as fields, so the endpoint choice holds for later reloads. onActivityResult
 * handles the outcome of a transfer screen, showing a toast per response code and reloading the
 * list after a success.
 */
package com.fennotro.settings;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.ResponseCodes;
import app.core.StatusCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.skyonlinerechargeservices.R;

import app.reports.ui.FilterQueryTextListener;
import app.reports.ui.MultiTypeAdapter;
import app.reports.ui.ProfitItemClickListener;

import app.settings.ui.TransactionRow;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundTransfer extends AppCompatActivity implements StatusCallback {

    public ListView memberList;
    public SearchView searchView;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    /**
     * Mode flags for the screen. They stay false unless the launching intent carries all three
     * extras, and isDmtWallet selects the endpoint in loadMemberList.
     */
    public Boolean isCredit = false, isDebit = false, isDmtWallet = false;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Under request code 555 the Response extra is compared with the ResponseCodes values;
        // FundTransferRequest puts its raw server result in that extra. Only a success reloads the
        // list so the changed balances appear, and an unrecognised code shows nothing.
        if (requestCode == 555) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String response = data.getStringExtra("Response");
                    if (response.equals(ResponseCodes.SUCCESS.toString())) {
                        AppUtils.showToast(this, this.getResources().getString(R.string.fund_transfer_successful));
                        loadMemberList();
                    } else if (response.equals(ResponseCodes.OUT_OF_STOCK.toString())) {
                        AppUtils.showToast(this, this.getResources().getString(R.string.insufficient_balance));
                    } else if (response.equals(ResponseCodes.FAILED.toString())) {
                        AppUtils.showToast(this, this.getResources().getString(R.string.failed_to_transfer_fund));
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transfer);

        getSupportActionBar().setTitle(R.string.add_debit_fund);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        memberList = findViewById(R.id.lvMemberList);
        searchView = findViewById(R.id.txtSearch);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        Intent intent = getIntent();
        // All three extras must be present before any is read. If one is missing, every flag keeps
        // its false default and the plain member list is loaded.
        if (intent.hasExtra("is_credit") && intent.hasExtra("is_debit") && intent.hasExtra("is_dmt_wallet")) {
            isCredit = intent.getBooleanExtra("is_credit", false);
            isDebit = intent.getBooleanExtra("is_debit", false);
            isDmtWallet = intent.getBooleanExtra("is_dmt_wallet", false);
        }

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        searchView.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(this, 21));

        // Loading starts only after the views are bound, because loadMemberList toggles memberList
        // and shimmerLayout.
        loadMemberList();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Sends an empty POST body, so the chosen endpoint alone decides which members come back. The
     * list stays hidden and the shimmer shown until onStateChanged swaps them back.
     */
    public final void loadMemberList() {
        HashMap<String, String> postData = new HashMap<>();

        String URL;
        if (isDmtWallet)
            URL = ApiUrls.DMT_MEMBER_LIST;
        else
            URL = ApiUrls.MEMBER_LIST;
        memberList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        ServerRequest volleyPostData = new ServerRequest(FundTransfer.this, FundTransfer.this, URL, postData, FundTransfer.this, false);
        volleyPostData.send();
    }

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        // Work happens only on a false status. Any other status swaps the shimmer from
        // loadMemberList back for the list.
        memberList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!hasError) {
            ArrayList<TransactionRow> transactionRowArrayList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String customerID = jsonObject.getString("customer_id");
                    String FirstName = jsonObject.getString("first_name");
                    String LastName = jsonObject.getString("last_name");
                    String WalletBalance = "";
                    // The money-transfer wallet balance is used when present; otherwise
                    // wallet_balance is required. If both are missing, getString throws
                    // JSONException, which ends the whole loop, so no adapter is set for this
                    // response.
                    if (jsonObject.has("money_transfer_wallet_balance"))
                        WalletBalance = jsonObject.getString("money_transfer_wallet_balance");
                    else
                        WalletBalance = jsonObject.getString("wallet_balance");
                    String DisplayID = jsonObject.getString("customer_display_id");
                    String BusinessName = "";
                    if (jsonObject.has("business_name"))
                        BusinessName = jsonObject.getString("business_name");
                    String Mobile = "";
                    if (jsonObject.has("mobile"))
                        Mobile = jsonObject.getString("mobile");
                    // A non-numeric balance becomes zero, and the value is then fixed to two
                    // decimals with half-up rounding: "1234.565" shows as "1234.57" and "abc" as
                    // "0.00".
                    BigDecimal bigDecimal = BigDecimal.ZERO;
                    try {
                        bigDecimal = new BigDecimal(WalletBalance);
                    } catch (Exception e) {
                        bigDecimal = BigDecimal.ZERO;
                    }
                    String CommissionType = "";
                    if(jsonObject.has("commission_type"))
                        CommissionType = jsonObject.getString("commission_type");
                    String Commission = "";
                    if(jsonObject.has("commission"))
                        Commission = jsonObject.getString("commission");
                    String IsPercent = "";
                    if(jsonObject.has("is_percent"))
                        IsPercent = jsonObject.getString("is_percent");
                    TransactionRow transactionRow = new TransactionRow(customerID, FirstName, LastName, bigDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString(), DisplayID, BusinessName, CommissionType, Commission, IsPercent, Mobile);
                    transactionRowArrayList.add(transactionRow);
                }
                MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(FundTransfer.this, FundTransfer.this, R.layout.list_item_fund_transfer, transactionRowArrayList, 1);
                memberList.setAdapter(multiTypeAdapter);

                // The search filter and click handler are attached only after a successful parse,
                // and each reload replaces them with ones bound to the new adapter.
                searchView.setOnQueryTextListener(new FilterQueryTextListener(multiTypeAdapter, 2));

                memberList.setOnItemClickListener(new ProfitItemClickListener(this, 6));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The empty view is attached on both the success and the error path, so an empty array
            // or an error reply shows the placeholder in place of rows.
            memberList.setEmptyView(emptyView);
        } else {
            memberList.setEmptyView(emptyView);
        }
    }
}
