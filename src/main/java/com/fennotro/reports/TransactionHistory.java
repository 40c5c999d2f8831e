package com.fennotro.reports;

import app.core.AppUtils;
import app.core.StatusCallback;
import app.core.Transaction;
import app.core.ApiUrls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import ui.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import form.FormUtils;

import app.adapter.MultiTypeAdapter;

/**
 * Shows the customer's recharge transactions, optionally narrowed to one recharge by the
 * recharge_id extra or to a number through the search field.
 */
public class TransactionHistory extends AppCompatActivity implements StatusCallback {

    public EditText numberInput;
    public Button searchButton;
    public ListView transactionList;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    // Override the onCreate method of the AppCompatActivity class
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the content view to the specified layout resource
        setContentView(R.layout.activity_transaction_history);

        // Set the title of the action bar and enable the back button
        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Initialize UI elements by finding them in the layout
        numberInput = findViewById(R.id.txtNumber);
        searchButton = findViewById(R.id.btnSearch);
        transactionList = findViewById(R.id.lvTransactionList);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        // Retrieve the intent that started this activity
        Intent intent = getIntent();

        // Check if the intent has extra data with the key "recharge_id"
        if (intent.hasExtra("recharge_id")) {
            // Extract the recharge ID from the intent
            String recharge_id = intent.getStringExtra("recharge_id");
            // Create a map to store post data with encrypted recharge ID and customer ID
            HashMap<String, String> postData = new HashMap<>();
            postData.put("id", AppUtils.encrypt(AppUtils.customerId));
            postData.put("recharge_id", AppUtils.encrypt(recharge_id));
            // Initially, set the transaction list to be invisible and the shimmer loading view to be visible
            transactionList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            // Create an instance of ServerRequest to fetch and post data, with the URL, post data, and callback
            new ServerRequest(this,this, ApiUrls.TRANSACTION_HISTORY_URL, postData, this, Boolean.FALSE).send();
        } else {
            // Create a map to store post data with encrypted customer ID
            HashMap<String, String> postData = new HashMap<>();
            postData.put("id", AppUtils.encrypt(AppUtils.customerId));
            // Initially, set the transaction list to be invisible and the shimmer loading view to be visible
            transactionList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            // Create an instance of ServerRequest to fetch and post data, with the URL, post data, and callback
            new ServerRequest(this,this, ApiUrls.TRANSACTION_HISTORY_URL, postData, this, Boolean.FALSE).send();
        }

        // Apply styling to the search button using the ViewUtils class
        ViewUtils.applyStyle(searchButton);
    }

    /**
     * Handles the click event for the search button.
     * Fetches and displays the transaction history for the specified number.
     *
     * @param view The view that was clicked.
     */
    public void onSearchClick(View view) {
        // Create a HashMap to store post data
        HashMap<String, String> postData = new HashMap<>();

        // Add customer ID to post data with encryption
        postData.put("id", AppUtils.encrypt(AppUtils.customerId));

        // Add entered number to post data if not empty
        FormUtils.putFieldValue(numberInput, postData, "number");

        // Make a request to the server to fetch transaction history
        new ServerRequest(this,this, ApiUrls.TRANSACTION_HISTORY_URL, postData, this, Boolean.TRUE).send();
    }

    // Override the onSupportNavigateUp method of the AppCompatActivity class to handle the back button press

    @Override
    public boolean onSupportNavigateUp() {
        // Call the onBackPressed method to handle the back button press
        onBackPressed();
        // Call the superclass onSupportNavigateUp method and return its result
        return super.onSupportNavigateUp();
    }

    /**
     * Called when the state of the transaction history retrieval changes.
     * Populates the list view with the retrieved transaction data.
     *
     * @param response The response string from the server.
     * @param error True if there was an error, otherwise false.
     */
    @Override
    public void onStateChanged(String response, boolean error) {
        // Show the transaction list and hide the shimmer loading view
        transactionList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        // Check if there was no error in the response
        if (!error) {
            // Create an ArrayList to store the transaction data
            ArrayList<Transaction> list = new ArrayList<>();
            // Only JSONException is caught. A missing required key ends parsing at that element,
            // and the earlier rows are still shown.
            try {
                // Parse the response string into a JSONArray
                JSONArray jArray = new JSONArray(response);

                // Loop through each JSON object in the array and extract transaction details
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = jArray.getJSONObject(i);

                    // Retrieve transaction details from the JSON object
                    String operator_id = obj.getString("operator_id");
                    String operator_name = obj.getString("operator_name");
                    String number = obj.getString("number");
                    String status = obj.getString("status");
                    String recharge_amount = obj.getString("recharge_amount");

                    // Convert the recharge amount to a BigDecimal
                    BigDecimal amount;
                    try {
                        // A non-numeric amount becomes 0 instead of dropping the row.
                        amount = new BigDecimal(recharge_amount);
                    } catch (Exception e) {
                        amount = BigDecimal.ZERO;
                    }

                    String txn_id = obj.getString("txn_id");
                    String recharge_date = obj.getString("recharge_date");
                    // If recharge_date fails to parse, this fallback stays, so the row shows the
                    // current time.
                    Date date = new Date();
                    try {
                        // Parse the recharge date string into a Date object
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(recharge_date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Format the date object into a readable string
                    String txn_date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                    String retailer_reference = obj.getString("operator_reference");
                    String circle_id = obj.getString("circle_id");
                    String circle_name = obj.getString("circle_name");
                    String service_name = obj.getString("service");
                    String api_status_message = obj.getString("api_message");
                    String icon = obj.getString("icon");
                    // These keys may be absent; a missing one becomes an empty string rather than
                    // ending the parse.
                    String customer_name = obj.has("customer_name") ? obj.getString("customer_name") : "";
                    String optional1 = obj.has("optional1") ? obj.getString("optional1") : "";
                    String optional2 = obj.has("optional2") ? obj.getString("optional2") : "";
                    String optional3 = obj.has("optional3") ? obj.getString("optional3") : "";
                    String optional4 = obj.has("optional4") ? obj.getString("optional4") : "";

                    // Create a Transaction object with the extracted details
                    Transaction transaction = new Transaction(operator_name,
                            (!number.equals("null") ? number : ""),
                            status, amount.stripTrailingZeros().toPlainString(),
                            txn_id, txn_date, retailer_reference, service_name, api_status_message, icon, customer_name,
                            optional1, optional2, optional3, optional4);

                    // Add the Transaction object to the list
                    list.add(transaction);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Set the adapter for the list view
            MultiTypeAdapter adapter = new MultiTypeAdapter(this, list, Boolean.FALSE);
            // Set even when no rows were parsed, so the empty view set next can show.
            transactionList.setAdapter(adapter);
            // Set the empty view for the list view
            transactionList.setEmptyView(emptyView);
        } else {
            // Fall back to the empty view
            transactionList.setEmptyView(emptyView);
        }
    }
}
