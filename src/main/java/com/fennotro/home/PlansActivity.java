/*
 * Fetches recharge plans for the mobile number and operator passed in the intent, and lists each
 * plan as an amount and description pair. The request goes through ServerRequest with this
 * activity as the callback. onStateChanged parses the "records" array into KeyValue2 items and
 * sets a MultiTypeAdapter on the list. An empty view covers the list whenever it has no items.
 */
package com.fennotro.home;

import app.adapter.MultiTypeAdapter;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.KeyValue2;
import app.core.StatusCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlansActivity extends AppCompatActivity implements StatusCallback  {

    public ListView plansList;

    public String mobileNumber, operatorId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);
        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        plansList = findViewById(R.id.lvPlans);

        // The empty view is added with the list's layout params, so it shows in the same place
        // while there are no items: before the reply, when the request is skipped, or when nothing
        // parses.
        View emptyLayout = getLayoutInflater().inflate(R.layout.empty_layout, null);
        addContentView(emptyLayout, plansList.getLayoutParams());
        plansList.setEmptyView(emptyLayout);

        Intent intent = getIntent();
        // The request is sent only when both extras are present; otherwise the list stays empty.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("OperatorID")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            operatorId = intent.getStringExtra("OperatorID");

            HashMap map = new HashMap<>();
            map.put("number", AppUtils.encrypt(mobileNumber));
            map.put("operator", AppUtils.encrypt(operatorId));

            new ServerRequest(PlansActivity.this, PlansActivity.this, ApiUrls.PLANS_URL, map, this, true).send();
        }
    }

    @Override
    public final void onStateChanged(String response, boolean hasError) {
        if (!hasError) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                ArrayList<KeyValue2> keyValues = new ArrayList<>();
                // A missing "records" key throws a JSONException, and no adapter is set.
                JSONArray records = jsonObject.getJSONArray("records");
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    String planDescription = record.getString("desc");
                    // A record whose "desc" reads as the text "null" is skipped.
                    if (!planDescription.equals("null")) {
                        String planAmount = record.getString("rs");

                        // Example: desc "1GB/day" with commission "2.5" becomes
                        // "1GB/day\nCommission: 2.5".
                        if (record.has("commission")) {
                            planDescription += "\nCommission: " + record.getString("commission");
                        }

                        KeyValue2 keyValue = new KeyValue2(planAmount, planDescription);
                        keyValues.add(keyValue);
                    }
                }

                // Each item holds the plan amount ("rs") as key and the description as value,
                // bound through plan_view.
                MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(PlansActivity.this, this, R.layout.plan_view, keyValues, 7);
                plansList.setAdapter(multiTypeAdapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
