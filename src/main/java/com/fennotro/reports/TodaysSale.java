package com.fennotro.reports;

import app.core.AppUtils;
import app.core.StatusCallback;
import app.core.ApiUrls;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.adapter.MultiTypeAdapter;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists per-operator recharge amounts for one period. The period is picked by the ReportType
 * extra, and the rows come back through onStateChanged.
 */
public class TodaysSale extends AppCompatActivity implements StatusCallback {

    public ListView listView;
    public RelativeLayout emptyView;
    public TextView saleLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_sale);
        getSupportActionBar().setTitle(R.string.todays_sale);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.empty_view);

        saleLabel = findViewById(R.id.tvSale);

        // Get the Intent that started this activity
        Intent intent = getIntent();

        // Map to hold parameters for the API call
        HashMap<String, String> postData = new HashMap<>();

        // Check if the report type is present in the intent
        if (intent.hasExtra("ReportType")) {
            // The label is only switched when a ReportType is present; otherwise the layout's own
            // text stays.
            saleLabel.setText(R.string.amount); // Set label text to "Amount"

            // Retrieve the report type from the intent
            int reportType = intent.getIntExtra("ReportType", 0);

            // Set the activity title based on the report type
            if (reportType == 1) {
                getSupportActionBar().setTitle(R.string.todays_recharges);
            } else if (reportType == 2) {
                getSupportActionBar().setTitle(R.string.yesterdays_recharges);
            } else if (reportType == 3) {
                getSupportActionBar().setTitle(R.string.this_month_recharges);
            } else if (reportType == 4) {
                getSupportActionBar().setTitle(R.string.last_month_recharges);
            }

            // Add the report type to post data (encrypted)
            postData.put("report_type", AppUtils.encrypt(String.valueOf(reportType)));
        }

        // Create and execute a request to fetch data from the server
        new ServerRequest(this, this,
                ApiUrls.RECHARGE_REPORT_URL, postData, this, Boolean.TRUE).send();
    }

    /**
     * Handles the action when the user clicks the back button in the toolbar.
     * This method triggers the default back navigation action and returns the superclass result.
     *
     * @return the result of the superclass implementation.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed(); // Triggers the default back navigation behavior
        return super.onSupportNavigateUp(); // Returns the superclass result
    }

    /**
     * Callback method that handles the response from the API call.
     *
     * @param response The response string from the API call.
     * @param error    A boolean indicating if an error occurred during the API call.
     */
    @Override
    public void onStateChanged(String response, boolean error) {
        // On error nothing is bound: no adapter is set and the empty view is not attached.
        if (!error) {
            JSONArray jArray;

            // Initialize an ArrayList to hold data for each item
            ArrayList<HashMap<String, String>> list = new ArrayList<>();

            // A missing key in one element stops the loop at that element. Rows already added are
            // still shown, and a malformed response leaves the list empty.
            try {
                // Parse the response string into a JSON array
                jArray = new JSONArray(response);
                for (int i = 0; i < jArray.length(); i++) {
                    // Extract data from each JSON object
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    String operatorName = jsonObject.getString("operator_name");
                    String icon = jsonObject.getString("icon");
                    String amount = jsonObject.getString("amount");

                    // Create a HashMap to hold data from the JSON object
                    HashMap<String, String> data = new HashMap<>();
                    data.put("operator_name", operatorName);
                    data.put("icon", icon);
                    data.put("amount", amount);

                    // Add the data to the list
                    list.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace(); // Print stack trace if an exception occurs
            }

            // Bind the data to the ListView using the adapter
            MultiTypeAdapter adapter = new MultiTypeAdapter(this, this, R.layout.todays_sale_view, list, 20);
            // The adapter is set even when the list is empty, so the empty view set next can take
            // its place.
            listView.setAdapter(adapter); // Set the adapter to the ListView

            // Set the empty view for the ListView
            listView.setEmptyView(emptyView);
        }
    }
}
