/*
 * Loads the fund requests once in onCreate and renders them when the ServerRequest calls back
 * onStateChanged. A shimmer placeholder stands in for the list until then, and an error swaps it
 * for the empty view. Each JSON row becomes a FundRequestItem with a trimmed amount and a
 * reformatted date, and the finished list goes to a MultiTypeAdapter.
 */
package com.fennotro.reports;

import app.adapter.MultiTypeAdapter;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StatusCallback;
import app.reports.ui.FundRequestItem;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment history: the user's own fund requests (GET_FUND_REQUEST_LIST without a downline id and
 * without dates) with amount, reference, banks, date and status (row kind 17 of MultiTypeAdapter).
 */
public class FundRequestSummary extends AppCompatActivity implements StatusCallback {

    public ListView requestList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request_summary);

        getSupportActionBar().setTitle(R.string.payment_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        requestList = findViewById(R.id.lvFundRequest);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        requestList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        // Both date keys are always sent, each carrying empty text passed through
        // AppUtils.encrypt.
        params.put("from_date", AppUtils.encrypt(""));
        params.put("to_date", AppUtils.encrypt(""));
        // The activity is passed as the StatusCallback whose onStateChanged receives the reply.
        new ServerRequest(this, this, ApiUrls.GET_FUND_REQUEST_LIST, params, this, Boolean.FALSE).send();
    }

    @Override
    public final void onStateChanged(String result, boolean isError) {
        // On an error the list stays hidden, the shimmer stops and no adapter is set.
        if (isError) {
            shimmerLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        requestList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);

        // The JSONException catch sits outside the loop, so a bad row ends parsing but the rows
        // collected before it are still shown.
        ArrayList<FundRequestItem> items = new ArrayList<>();
        try {
            JSONArray rows = new JSONArray(result);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                BigDecimal amount;
                try {
                    // A missing or non-numeric credit_amount becomes zero, so the row is kept
                    // rather than dropped.
                    amount = new BigDecimal(row.getString("credit_amount"));
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }
                String date = row.optString("created_at");
                try {
                    // The 24-hour server time is rewritten day first on a 12-hour clock with an
                    // AM/PM marker, so 14:07:09 shows as 02:07:09 PM; text that does not parse is
                    // shown as sent.
                    date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // stripTrailingZeros then toPlainString turns 500.00 into 500 and 12.50 into 12.5,
                // and prints 1000 (stripped to 1E+3) as 1000 rather than in scientific notation.
                items.add(new FundRequestItem(amount.stripTrailingZeros().toPlainString(), row.optString("utr_number"),
                        row.optString("from_bank"), row.optString("to_bank"), date, row.optString("status")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestList.setAdapter(new MultiTypeAdapter(this, this, R.layout.list_item_fund_request, items, 17));
        // With setEmptyView the ListView itself shows emptyView when the adapter has no rows, so
        // an empty reply looks the same as an error.
        requestList.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up is treated as back, which closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
