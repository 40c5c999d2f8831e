/*
 * Shows the user's bank accounts in a list fetched from the server, with a shimmer placeholder
 * while the first request runs. onCreate hides the list, shows the shimmer and sends the request,
 * and onStateChanged swaps them back and fills the list from the JSON reply. When a screen returns
 * request code 1111 with RESULT_OK, the list is fetched again with the loader shown.
 */
package com.fennotro.settings;

import app.core.ApiUrls;
import app.core.BankAccountItem;
import app.core.StatusCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ScreenClickListener;
import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.skyonlinerechargeservices.R;

import app.adapter.MultiTypeAdapter;

import ui.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerBanks extends AppCompatActivity implements StatusCallback {

    public ListView lvBankList;
    public FloatingActionButton fabAdd;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_banks);

        getSupportActionBar().setTitle(R.string.banks);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lvBankList = findViewById(R.id.lvBanks);
        fabAdd = findViewById(R.id.fabAdd);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // The add button's click is handled by ScreenClickListener with code 18.
        fabAdd.setOnClickListener(new ScreenClickListener(CustomerBanks.this, 18));

        lvBankList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        // The last argument is false because the shimmer already shows progress; the reload in
        // onActivityResult passes true.
        ServerRequest request = new ServerRequest(CustomerBanks.this, CustomerBanks.this, ApiUrls.BANK_LIST, new HashMap<String, String>(), CustomerBanks.this, false);
        request.send();

        ViewUtils.animateClick(fabAdd);
    }

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        // A response is parsed only when this flag is false. Otherwise the shimmer is swapped back
        // for the list.
        lvBankList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!hasError) {
            ArrayList<BankAccountItem> bankAccounts = new ArrayList();

            // Every key is read with getString, which throws when a key is missing, and the catch
            // then ends the loop. The list keeps the accounts parsed before that entry; for
            // example, if the third object lacks "ifsc", only two accounts show.
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String bankAccountID = jsonObject.getString("id");
                    String accountHolderName = jsonObject.getString("ac_holder_name");
                    String bankID = jsonObject.getString("bank_id");
                    String bankName = jsonObject.getString("name");
                    String accountType = jsonObject.getString("ac_type");
                    String accountNo = jsonObject.getString("account_number");
                    String ifscCode = jsonObject.getString("ifsc");
                    String branch = jsonObject.getString("branch");
                    String mobileNumber = jsonObject.getString("mobile_number");

                    bankAccounts.add(new BankAccountItem(bankAccountID, accountHolderName, bankID, bankName, accountType, accountNo, ifscCode, branch, mobileNumber));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new adapter is built on every successful reply, replacing whatever an earlier load
            // showed.
            MultiTypeAdapter adapter = new MultiTypeAdapter(CustomerBanks.this, CustomerBanks.this, R.layout.bank_view, bankAccounts, 24);
            lvBankList.setAdapter(adapter);
            lvBankList.setEmptyView(emptyView);
        } else {
            // On error any adapter already set stays. With none set, the empty view shows, because
            // ListView treats a missing adapter as empty.
            lvBankList.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1111 with RESULT_OK triggers a reload. The shimmer is not shown again;
        // the request's own loader is used instead.
        if(requestCode == 1111) {
            if (resultCode == RESULT_OK) {
                ServerRequest request = new ServerRequest(CustomerBanks.this, CustomerBanks.this, ApiUrls.BANK_LIST, new HashMap<String, String>(), CustomerBanks.this, true);
                request.send();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
