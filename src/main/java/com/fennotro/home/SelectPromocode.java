/*
 * Lists promocodes fetched from the server. onCreate keeps the recharge amount, operator ID and
 * service ID from the intent, sends a request with no parameters to ApiUrls.PROMOCODES and
 * attaches an inflated empty view. The reply comes back through onStateChanged, which turns each
 * promocode into a map of strings and gives the list to a PromocodeAdapter.
 */
package com.fennotro.home;

import app.core.StatusCallback;
import app.core.ApiUrls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.home.PromocodeAdapter;

import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectPromocode extends AppCompatActivity implements StatusCallback {

    public ListView listView;
    public String rechargeAmount;
    public String operatorId;
    /**
     * Starts as an empty string, so unlike rechargeAmount and operatorId it is not null when its
     * extra is missing.
     */
    public String serviceId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_promocode);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setTitle(R.string.select_promocode);

        listView = findViewById(R.id.lvPromocode);

        Intent intent = getIntent();
        // Both extras must be present; if either is missing, neither field is set and both stay
        // null.
        if (intent.hasExtra("recharge_amount") && intent.hasExtra("operator_id")) {
            rechargeAmount = intent.getStringExtra("recharge_amount");
            operatorId = intent.getStringExtra("operator_id");
        }
        if (intent.hasExtra("service_id")) {
            serviceId = intent.getStringExtra("service_id");
        }
        new ServerRequest(SelectPromocode.this, SelectPromocode.this, ApiUrls.PROMOCODES, new HashMap<>(), SelectPromocode.this, true).send();

        // The empty view is added on top of the content with the list's layout parameters, so it
        // takes the list's size. It is attached while the list has no adapter, so it shows until a
        // reply sets one.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_layout, null);
        SelectPromocode.this.addContentView(emptyView, listView.getLayoutParams());
        listView.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStateChanged(String result, boolean isError) {
        // Each promocode becomes a HashMap keyed by the JSON field names, with every value held as
        // a string.
        ArrayList data = new ArrayList();
        try {
            JSONArray promocodes = new JSONArray(result);
            for (int i = 0; i < promocodes.length(); i++) {
                JSONObject object = promocodes.getJSONObject(i);
                String promocode_id = object.getString("promocode_id");
                String promocode = object.getString("promocode");
                String description = object.getString("description");
                String minAmount = object.getString("min_amount");
                String isForFirstRecharge = object.getString("is_for_first_recharge");
                String numberOfTimes = object.getString("number_of_times");
                String cashback = object.getString("cashback");
                String cashbackType = object.getString("cashback_type");
                JSONArray operators = object.getJSONArray("operators");

                BigDecimal cashback_amount;

                // Text that isn't a number, such as "abc", becomes zero instead of dropping the
                // whole promocode.
                try {
                    cashback_amount = new BigDecimal(cashback);
                } catch (Exception e) {
                    cashback_amount = BigDecimal.ZERO;
                }
                BigDecimal minimum_amount;
                try {
                    minimum_amount = new BigDecimal(minAmount);
                } catch (Exception e) {
                    minimum_amount = BigDecimal.ZERO;
                }

                HashMap<String, String> promocodeDetails = new HashMap<>();
                promocodeDetails.put("promocode_id", promocode_id);
                promocodeDetails.put("promocode", promocode);
                promocodeDetails.put("description", description);
                // stripTrailingZeros and toPlainString give short plain text: "50.00" becomes
                // "50", "12.50" becomes "12.5", and an unparsed value becomes "0".
                promocodeDetails.put("min_amount", minimum_amount.stripTrailingZeros().toPlainString());
                promocodeDetails.put("is_for_first_recharge", isForFirstRecharge);
                promocodeDetails.put("number_of_times", numberOfTimes);
                promocodeDetails.put("cashback", cashback_amount.stripTrailingZeros().toPlainString());
                promocodeDetails.put("cashback_type", cashbackType);

                // The operators array is stored as its JSON text, since the map holds only
                // strings.
                promocodeDetails.put("operators", operators.toString());

                data.add(promocodeDetails);
            }

        } catch (Exception e) {
            // Entries read before a failure are kept and the adapter below is still set, so a bad
            // third entry still shows the first two.
            e.printStackTrace();
        }

        PromocodeAdapter promocodeAdapter = new PromocodeAdapter(SelectPromocode.this, SelectPromocode.this, data);
        listView.setAdapter(promocodeAdapter);
    }
}
