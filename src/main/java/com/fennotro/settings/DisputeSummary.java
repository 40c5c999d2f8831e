/*
 * Lists the user's disputes, fetched behind a shimmer placeholder. The list reloads when a screen
 * returns request code 1234 with RESULT_OK. loadDisputes builds the request and adds dispute_type
 * "2" when the screen was opened with isDMT. onStateChanged turns each JSON entry into a
 * DisputeItem, choosing between alternative keys and reformatting the date.
 */
package com.fennotro.settings;

import app.core.ApiUrls;
import app.core.AppUtils;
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

import app.settings.ui.DisputeItem;

import ui.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.MultiTypeAdapter;

public class DisputeSummary extends AppCompatActivity implements StatusCallback {

    public ListView lvDisputeSummary;
    public FloatingActionButton fabDispute;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;
    public Boolean isDMT = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute_summary);
        getSupportActionBar().setTitle(R.string.raise_dispute_summary);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if(intent.hasExtra("isDMT")){
            isDMT = intent.getBooleanExtra("isDMT", false);
        }

        lvDisputeSummary = findViewById(R.id.lvDisputeList);
        fabDispute = findViewById(R.id.fabDispute);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        lvDisputeSummary.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        // The first load passes false because the shimmer already shows progress.
        loadDisputes(false);

        // The add button's click is handled by ScreenClickListener with code 20.
        fabDispute.setOnClickListener(new ScreenClickListener(DisputeSummary.this, 20));

        ViewUtils.animateClick(fabDispute);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        // Parsed only when the flag is false. Otherwise the shimmer is swapped back for the list.
        lvDisputeSummary.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!hasError) {
            ArrayList<DisputeItem> disputeItems = new ArrayList<>();

            try {
                JSONArray jsonArray = new JSONArray(result);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String id = jsonObject.getString("dispute_id");
                    // An entry may carry "comment" or "dispute_message". "comment" wins when
                    // present; otherwise "dispute_message" must exist.
                    String comment = "";

                    if (jsonObject.has("comment")) {
                        comment = jsonObject.getString("comment");
                    } else {
                        comment = jsonObject.getString("dispute_message");
                    }
                    // status, admin_remark and dispute_date are required. A missing one throws
                    // JSONException, which ends the loop but keeps the items read so far.
                    String status = jsonObject.getString("status");
                    String reply = jsonObject.getString("admin_remark");
                    String dateTime = jsonObject.getString("dispute_date");

                    // Converts the server's 24-hour time to day/month/year with a 12-hour clock
                    // and AM/PM marker; for example, a time of 14:05:09 becomes 02:05:09 PM.
                    SimpleDateFormat customDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = null;
                    String strDate = "";

                    try {
                        date = customDateFormat.parse(dateTime);

                        customDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        strDate = customDateFormat.format(date);
                    } catch (ParseException e) {
                        // An unparsable date is logged and leaves strDate empty, but the item is
                        // still added.
                        e.printStackTrace();
                    }

                    String txnID = "";
                    // A "number" value is shown as is; otherwise the transaction id gets the "Tx.
                    // ID " prefix.
                    if (jsonObject.has("number")) {
                        txnID = jsonObject.getString("number");
                    } else {
                        txnID = "Tx. ID " + jsonObject.getString("txn_id");
                    }

                    String complaintNo = "";
                    // complaint_no is optional and defaults to an empty string.
                    if(jsonObject.has("complaint_no")){
                        complaintNo = jsonObject.getString("complaint_no");
                    }

                    disputeItems.add(new DisputeItem(txnID, comment, status, reply, strDate, complaintNo));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Each successful reply builds a new adapter that replaces the earlier list.
            MultiTypeAdapter adapter = new MultiTypeAdapter(DisputeSummary.this, DisputeSummary.this, R.layout.list_item_dispute, disputeItems, 25);
            lvDisputeSummary.setAdapter(adapter);
            lvDisputeSummary.setEmptyView(emptyView);
        } else {
            // After an error any existing adapter stays; with none set, the empty view shows.
            lvDisputeSummary.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only code 1234 with RESULT_OK reloads, and the loader is shown because the shimmer is
        // already gone.
        if(requestCode == 1234){
            if(resultCode == RESULT_OK){
                loadDisputes(true);
            }
        }
    }

    public final void loadDisputes(Boolean showLoader){
        HashMap<String, String> params = new HashMap<String, String>();

        // Adds the same dispute_type value "2" that Dispute sends when isDMT is set.
        if (isDMT) {
            params.put("dispute_type", AppUtils.encrypt("2"));
        }

        ServerRequest request = new ServerRequest(DisputeSummary.this, DisputeSummary.this, ApiUrls.DISPUTE_SUMMARY, params, DisputeSummary.this, showLoader);
        request.send();
    }

}
