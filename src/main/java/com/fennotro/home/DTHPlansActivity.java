/*
 * Fetches the DTH plans for the operator named by the "OperatorID" intent extra and lists them.
 * onCreate posts the encrypted operator ID to the plans endpoint with this activity as the
 * callback. onStateChanged parses the reply into ServiceField rows for MultiTypeAdapter, and an
 * empty view shows when no rows result.
 */
package com.fennotro.home;

import app.adapter.MultiTypeAdapter;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StatusCallback;
import app.home.KeyValue;
import app.home.ServiceField;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTHPlansActivity extends AppCompatActivity implements StatusCallback {

    public ListView planListView;

    /**
     * Builds the list even when the status is not "1" or parsing fails partway, so the user sees
     * the plans parsed so far or the empty view; a reply flagged as an error leaves the list
     * untouched.
     */
    @Override
    public final void onStateChanged(String data, boolean hasError) {
        if (!hasError) {
            ArrayList<ServiceField> serviceFields = new ArrayList<>();
            try {
                JSONObject json = new JSONObject(data);
                if (json.getString("status").equals("1")) {
                    JSONArray itemsArray = new JSONArray();

                    // The "Plan" array is read from the "data" object when that key is present,
                    // otherwise from "message"; if neither holds one, the exception ends parsing
                    // with no rows.
                    if (json.has("data")) {
                        itemsArray = json.getJSONObject("data").getJSONArray("Plan");
                    } else {
                        itemsArray = json.getJSONObject("message").getJSONArray("Plan");
                    }
                    for (int i = 0; i < itemsArray.length(); i++) {
                        JSONObject jsonObject = itemsArray.getJSONObject(i);
                        JSONObject rs = jsonObject.getJSONObject("rs");
                        String desc = jsonObject.getString("desc");
                        String plan_name = jsonObject.getString("plan_name");
                        ArrayList<KeyValue> keyValues = new ArrayList<>();
                        // Walk the "rs" object's key/value pairs
                        Iterator<String> result = rs.keys();
                        while (result.hasNext()) {
                            String key = result.next();
                            // The value is read back from "rs" itself as a string.
                            String elements1 = rs.getString(key);
                            // KeyValue takes the value first and the key second, so a plan whose
                            // "rs" holds two entries yields two KeyValue rows in the order the
                            // keys are iterated.
                            keyValues.add(new KeyValue(elements1, key));
                        }
                        serviceFields.add(new ServiceField(plan_name, desc, keyValues));
                    }
                } else {
                    String message = json.getString("message");
                    AppUtils.showToast(DTHPlansActivity.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(DTHPlansActivity.this, this, R.layout.dth_plan_view, serviceFields, 5);
            planListView.setAdapter(multiTypeAdapter);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthplans);

        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        planListView = findViewById(R.id.lvPlans);

        Intent intent = getIntent();
        // Without the "OperatorID" extra no request is sent and the list stays on its empty view.
        if (intent.hasExtra("OperatorID")) {
            String operatorID = intent.getStringExtra("OperatorID");
            HashMap<String, String> postData = new HashMap<>();
            postData.put("operator_id", AppUtils.encrypt(operatorID));
            ServerRequest request = new ServerRequest(DTHPlansActivity.this, this, ApiUrls.DTH_PLANS, postData, this, Boolean.TRUE);
            request.send();
        }
        // The empty view is added over the activity with the list's layout parameters, so it takes
        // the list's place while the adapter has no rows.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_layout, null, false);
        addContentView(emptyView, planListView.getLayoutParams());
        planListView.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
