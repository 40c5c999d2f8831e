/*
 * Loads the member list from ApiUrls.MEMBER_LIST and shows it as a searchable list titled for the
 * report the caller picked. onCreate reads an intent extra to set a flag and the title, shows the
 * shimmer placeholder and sends the request with this activity as its StatusCallback.
 * onStateChanged parses the JSON array into MemberRow objects, binds them through a
 * MultiTypeAdapter using the member_list_view layout and attaches a FilterQueryTextListener to the
 * search box.
 */
package com.fennotro.reports;

import app.core.ApiUrls;
import app.core.MemberRow;
import app.core.StatusCallback;
import app.reports.ui.FilterQueryTextListener;
import app.reports.ui.MultiTypeAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberTransactionHistory extends AppCompatActivity implements StatusCallback {

    public ListView listView;
    public SearchView searchView;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;
    
    /**
     * Set from intent extras in onCreate, where at most one of the three is read.
     */
    public Boolean isProfitReport = false, isWalletTopupReport = false, isDownlineReport = false;

    @Override
    public final void onStateChanged(String response, boolean isError) {
        listView.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        // On error the method returns once the shimmer is swapped back for the list.
        if (isError) {
            listView.setEmptyView(emptyView);
            return;
        }

        // Rows parsed before a failure stay in this list and are still displayed.
        ArrayList<MemberRow> members = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // These five keys are read with getString and must be present; a missing one ends
                // parsing at that element.
                String customerId = jsonObject.getString("customer_id");
                String firstName = jsonObject.getString("first_name");
                String lastName = jsonObject.getString("last_name");
                String walletBalance = jsonObject.getString("wallet_balance");
                String displayId = jsonObject.getString("customer_display_id");

                BigDecimal balance;
                // Falls back to zero when the balance text is not a decimal number.
                try {
                    balance = new BigDecimal(walletBalance);
                } catch (Exception e) {
                    balance = BigDecimal.ZERO;
                }
                
                // Optional keys default to an empty string.
                String businessName = jsonObject.has("business_name") ? jsonObject.getString("business_name") : "";
                String mobileNumber = jsonObject.has("mobile") ? jsonObject.getString("mobile") : "";
                String balanceStr = balance.setScale(2, RoundingMode.HALF_UP).toPlainString();

                members.add(new MemberRow(customerId, firstName, lastName, displayId, businessName, mobileNumber));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        listView.setEmptyView(emptyView);
        // Bound even when nothing was parsed, so the empty view set just before takes over.
        MultiTypeAdapter adapter = new MultiTypeAdapter(this, this, R.layout.member_list_view, members, 0);
        listView.setAdapter(adapter);

        // Created after the adapter because the listener filters through it.
        searchView.setOnQueryTextListener(new FilterQueryTextListener(adapter, 1));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_transaction_history);

        getSupportActionBar().setTitle(R.string.member_transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        listView = findViewById(R.id.lvMembers);
        searchView = findViewById(R.id.txtSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        Intent intent = getIntent();
        // The checks run in this order, so when several extras are present only the first one
        // found sets its flag and title; the title changes even when that extra's value is false.
        if (intent.hasExtra("isProfitReport")) {
            isProfitReport = intent.getBooleanExtra("isProfitReport", false);
            getSupportActionBar().setTitle(R.string.member_profit_report);
        }else if (intent.hasExtra("isWalletTopupReport")) {
            isWalletTopupReport = intent.getBooleanExtra("isWalletTopupReport", false);
            getSupportActionBar().setTitle(R.string.member_wallet_topup);
        }else if (intent.hasExtra("isMyDownlineReport")) {
            isDownlineReport = intent.getBooleanExtra("isMyDownlineReport", false);
            getSupportActionBar().setTitle(R.string.my_downline);
        }
        
        // Tapping the collapsed search view expands it for typing.
        searchView.setOnClickListener(v1 -> searchView.setIconified(false));

        listView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        HashMap<String, String> getMembersParams = new HashMap<>();
        // Sent with no parameters; because this activity is the callback, onStateChanged handles
        // the reply.
        ServerRequest getMembers = new ServerRequest(this,
                this, ApiUrls.MEMBER_LIST, getMembersParams, this, false);
        getMembers.send();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation acts like back before the superclass handles it.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
