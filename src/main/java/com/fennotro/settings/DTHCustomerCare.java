/*
 * Lists operators with their customer care numbers, loaded once from the server behind a shimmer
 * placeholder. The JSON reply becomes one map per operator, handed to CustomerCareAdapter. That
 * adapter also receives the activity's permission results.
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

import app.settings.ui.CustomerCareAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTHCustomerCare extends AppCompatActivity implements StatusCallback {

    public ListView lvOperator;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthcustomer_care);

        getSupportActionBar().setTitle(R.string.customer_care);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lvOperator = findViewById(R.id.listView);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        lvOperator.setVisibility(View.GONE);
        // The list stays hidden behind the shimmer until onStateChanged runs, whatever the
        // outcome.
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        ServerRequest request = new ServerRequest(DTHCustomerCare.this, DTHCustomerCare.this, ApiUrls.DTH_CUSTOMER_CARE, params, DTHCustomerCare.this, false);
        request.send();
    }

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        // Handled only when the flag is false. Otherwise the shimmer is swapped back for the list.
        lvOperator.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!hasError) {
            ArrayList<HashMap<String, String>> operators = new ArrayList<>();

            // Each object needs all four keys. A missing one throws, and the catch keeps only the
            // operators read before that entry.
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String operatorId = jsonObject.getString("operator_id");
                    String operatorName = jsonObject.getString("operator_name");
                    String careNumber = jsonObject.getString("care_number");
                    String operatorImage = jsonObject.getString("icon");

                    HashMap<String, String> operator = new HashMap<>();
                    operator.put("operator_id", operatorId);
                    operator.put("operator_name", operatorName);
                    operator.put("care_number", careNumber);
                    // The server's "icon" value is stored under the key "operator_image", not
                    // under its JSON name.
                    operator.put("operator_image", operatorImage);

                    operators.add(operator);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each successful reply builds a new adapter that replaces any earlier one.
            CustomerCareAdapter adapter = new CustomerCareAdapter(DTHCustomerCare.this, this, operators);
            lvOperator.setAdapter(adapter);
            lvOperator.setEmptyView(emptyView);

        } else {
            // After an error with no adapter set, the empty view is shown.
            lvOperator.setEmptyView(emptyView);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After super, the same results go to the CustomerCareAdapter set by onStateChanged, so it
        // can act on them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ((CustomerCareAdapter) lvOperator.getAdapter()).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
