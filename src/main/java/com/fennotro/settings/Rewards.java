/*
 * Fetches the user's cashback rewards, shows each amount in a grid and shows the total in a text
 * view. onCreate sends one request, and onStateChanged fills both views from the "cashbacks" array
 * and the "total" object of the reply.
 */
package com.fennotro.settings;

import app.core.ApiUrls;
import app.core.StatusCallback;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Rewards extends AppCompatActivity implements StatusCallback {

    public TextView totalRewards;
    public GridView rewardsGrid;
    public RelativeLayout emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        getSupportActionBar().setTitle(R.string.rewards);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        totalRewards = findViewById(R.id.tvTotalRewards);
        rewardsGrid = findViewById(R.id.gvRewards);
        emptyView = findViewById(R.id.empty_view);

        HashMap<String, String> params = new HashMap<>();
        // The reply, or an error, comes back through onStateChanged.
        new ServerRequest(this, this, ApiUrls.rewardsUrl, params, this, true).send();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        // On error nothing changes: the grid stays empty and no empty view is attached.
        if (!hasError) {
            ArrayList<String> rewards = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("cashbacks");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String cashback = object.getString("cashback");

                    // An amount that is not a number becomes 0. Trailing zeros are dropped for
                    // display, so "25.00" shows as "25" and "7.50" as "7.5".
                    BigDecimal cashbackAmt;
                    try {
                        cashbackAmt = new BigDecimal(cashback);
                    } catch (Exception e) {
                        cashbackAmt = BigDecimal.ZERO;
                    }
                    cashback = cashbackAmt.stripTrailingZeros().toPlainString();

                    rewards.add(cashback);
                }

                // Each amount string fills the tvAmount view inside one reward_view cell. The grid
                // is bound before the total is read, so the amounts are still shown if the "total"
                // object is missing.
                ArrayAdapter<String> rewardAdapter = new ArrayAdapter<>(Rewards.this, R.layout.reward_view, R.id.tvAmount, rewards);
                rewardsGrid.setAdapter(rewardAdapter);
                rewardsGrid.setEmptyView(emptyView);

                JSONObject jsonObject2 = jsonObject.getJSONObject("total");
                String totalCashback = jsonObject2.getString("total_cashback");

                BigDecimal totalCashBackAmt;
                try {
                    totalCashBackAmt = new BigDecimal(totalCashback);
                } catch (Exception e) {
                    totalCashBackAmt = BigDecimal.ZERO;
                }
                // Unlike each grid item, the total always shows two decimals, with halves rounded
                // up. For example, "12.345" gives "12.35", "40" gives "40.00", and an unreadable
                // value gives "0.00".
                totalCashback = totalCashBackAmt.setScale(2, RoundingMode.HALF_UP).toPlainString();

                totalRewards.setText(totalCashback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
