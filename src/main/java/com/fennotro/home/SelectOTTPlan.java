/*
 * Fetches the plans of one operator and shows them in a list. onCreate sends the operator ID,
 * passed through AppUtils.encrypt, to ApiUrls.OTT_PLANS, but only when the caller supplied
 * "OperatorID". The reply is handled in onStateChanged because this activity is the
 * StatusCallback. A reply whose "status" is "1" becomes a list of OttPlan rows, and any other
 * status shows the server's "message" as a toast.
 */
package com.fennotro.home;

import app.core.AppUtils;
import app.core.StatusCallback;
import app.core.OttPlan;
import app.core.ApiUrls;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.MultiTypeAdapter;

public class SelectOTTPlan extends AppCompatActivity implements StatusCallback {

    public ListView listView;
    public RelativeLayout emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ottplan);

        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.lvPlan);
        emptyView = findViewById(R.id.empty_view);

        Intent intent = getIntent();
        // Without "OperatorID" no request is made and the list stays blank.
        if (intent.hasExtra("OperatorID")) {
            HashMap<String, String> data = new HashMap<>();
            data.put("operator_id", AppUtils.encrypt(intent.getStringExtra("OperatorID")));
            new ServerRequest(SelectOTTPlan.this, SelectOTTPlan.this, ApiUrls.OTT_PLANS, data, SelectOTTPlan.this, true).send();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStateChanged(String result, boolean isError) {
        if (!isError) {
            try {
                JSONObject object = new JSONObject(result);
                // The status is compared as text, so it must read exactly "1"; anything else, "0"
                // included, takes the message branch.
                if (object.getString("status").equals("1")) {
                    JSONArray data = object.getJSONArray("data");
                    ArrayList plans = new ArrayList();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object1 = data.getJSONObject(i);
                        String plan_id = object1.getString("plan_id");
                        String planCode = object1.getString("planCode");
                        String duration = object1.getString("duration");
                        String duration_in_days = object1.getString("duration_in_days");
                        String amount = object1.getString("amount");
                        OttPlan plan = new OttPlan(plan_id, planCode, duration, duration_in_days, amount);
                        plans.add(plan);
                    }
                    // The adapter is built inside the try after the loop, so one bad plan entry,
                    // such as one missing "amount", throws before setAdapter and no plans are
                    // shown at all.
                    MultiTypeAdapter operatorPlanAdapter = new MultiTypeAdapter(SelectOTTPlan.this, SelectOTTPlan.this, R.layout.ott_plan_view, plans, 11);
                    listView.setAdapter(operatorPlanAdapter);
                    listView.setEmptyView(emptyView);
                } else {
                    String message = object.getString("message");
                    AppUtils.showToast(this, message);
                }
            } catch (Exception e) {
                // Parse failures, a missing "status" or a missing "message" are only printed; the
                // user sees no toast for them.
                e.printStackTrace();
            }
        }
    }
}
