/*
 * Shows the user's DTH wrong-recharge complaints as a paged list. onCreate first requests the
 * total count; its reply sets totalCount and calls loadHistory, which requests entries starting at
 * loadedCount. The first list reply builds the CompositeAdapter with status rows, the paginator
 * callback and a footer animator, and later replies append to historyItems. Paging stops once
 * loadedCount reaches totalCount, and requestState tells onStateChanged which of the two replies
 * it is reading.
 */
package com.fennotro.home;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StatusCallback;
import app.core.StatusListAdapter;
import app.home.DecorationRefreshObserver;
import app.home.EmptyStateViewHolder;
import app.home.HistoryItem;
import app.items.AdapterAnimator;
import app.items.CompositeAdapter;
import app.items.HistoryList;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.views.EmptyRecyclerView;
import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTHWrongRechargeList extends AppCompatActivity implements StatusCallback {

    public EmptyRecyclerView historyRecycler;
    public ShimmerFrameLayout shimmerView;
    public RelativeLayout emptyView;

    public Integer requestState = 0;
    /**
     * These two values tell the count reply apart from list replies, since both arrive in
     * onStateChanged.
     */
    public final Integer stateCount = 1;
    public final Integer stateList = 2;

    /**
     * loadedCount is the number of entries held and doubles as the next request's offset;
     * totalCount is the count the server reported.
     */
    public int loadedCount = 0, totalCount = 0;
    public EmptyStateViewHolder paginator;

    public HistoryList historyItems = new HistoryList();
    public CompositeAdapter historyAdapter;

    @Override
    public final void onStateChanged(String data, boolean hasError) {
        if (!hasError) {
            if (requestState.compareTo(stateCount) == 0) {
                // A missing or non-numeric count leaves 0, so a count of "abc" or a failed parse
                // still leads to loadHistory with totalCount 0.
                Integer count = 0;
                try {
                    JSONObject json = new JSONObject(data);

                    String countStr = json.getString("count");

                    try {
                        count = Integer.parseInt(countStr);
                    } catch (Exception ignored) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                totalCount = count;

                loadHistory();
            } else if (requestState.compareTo(stateList) == 0) {
                List<HistoryItem> items = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(data);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String id = jsonObject.getString("id");
                        String operator_id = jsonObject.getString("operator_id");
                        String operator_icon = jsonObject.getString("icon");
                        String correct_number = jsonObject.getString("correct_number");
                        String  status_ = jsonObject.getString("status");
                        String ref_no = jsonObject.getString("ref_no");
                        String description = jsonObject.getString("description");
                        String admin_remark = jsonObject.getString("admin_remark");
                        String created_at = jsonObject.getString("created_at");
                        String incorrect_number = jsonObject.getString("incorrect_number");
                        // Each entry must have every field read above; one missing field ends
                        // parsing and keeps only the entries read before it.
                        items.add(new HistoryItem(operator_icon, correct_number, status_, ref_no,
                                description, admin_remark, created_at, incorrect_number));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A loadedCount of 0 means no adapter exists yet, so this reply wires the adapter
                // chain; a later reply that arrives while nothing has loaded builds it again.
                if (loadedCount == 0) {
                    historyAdapter = new CompositeAdapter();
                    historyRecycler.setAdapter(historyAdapter);

                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                    historyRecycler.setHasFixedSize(true);
                    historyRecycler.setLayoutManager(mLayoutManager);

                    historyItems = new HistoryList();
                    historyItems.addItems(items);

                    Collections.addAll(historyAdapter.callbacks, new StatusListAdapter(DTHWrongRechargeList.this, (Context) DTHWrongRechargeList.this));
                    historyAdapter.addAdapter(historyItems);

                    paginator = new EmptyStateViewHolder(DTHWrongRechargeList.this, historyRecycler, 0);
                    Collections.addAll(historyAdapter.callbacks, paginator.callback);

                    AdapterAnimator animator = new AdapterAnimator();
                    historyAdapter.addAdapter(animator);

                    // The paginator starts idle and gets the animator adapter as its footer, which
                    // sits after the history items inside historyAdapter.
                    paginator.idle = true;
                    paginator.footerAdapter = animator;

                    historyAdapter.registerAdapterDataObserver(new DecorationRefreshObserver(DTHWrongRechargeList.this, 0));
                } else {
                    historyItems.addItems(items);
                    // A later page clears the paginator's loading flag, stops its loading state
                    // unless it is already idle, and then refreshes the whole list.
                    paginator.loading = false;
                    if (!paginator.idle) {
                        paginator.stopLoading();
                    }
                    historyAdapter.notifyDataSetChanged();
                }

                // The count is taken from the list size rather than added up, so after two pages
                // of 10 entries loadedCount is 20 and the next offset sent is "20".
                loadedCount = historyItems.items.size();
                historyRecycler.setVisibility(View.VISIBLE);
                shimmerView.setVisibility(View.GONE);

                // All entries are loaded
                if (loadedCount == totalCount) {
                    // When the server count is 0 and the first page is empty, both values are 0
                    // and loading stops at once.
                    paginator.stopLoading();
                }
            }
        } else {
            // On a failed request the shimmer is swapped for the list, whose empty view shows if
            // nothing has loaded.
            historyRecycler.setVisibility(View.VISIBLE);
            shimmerView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthwrong_recharge_list);

        getSupportActionBar().setTitle(R.string.dth_wrong_recharge);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyView = findViewById(R.id.empty_view);
        shimmerView = findViewById(R.id.shimmerView);
        historyRecycler = findViewById(R.id.rvHistory);
        historyRecycler.setEmptyView(emptyView);

        // The counters are reset so that the first list reply takes the adapter-building path.
        loadedCount = 0;
        totalCount = 0;
        shimmerView.setVisibility(View.VISIBLE);
        historyRecycler.setVisibility(View.GONE);

        requestState = stateCount;
        HashMap<String, String> postData = new HashMap<>();
        ServerRequest request = new ServerRequest(DTHWrongRechargeList.this, this, ApiUrls.DTH_WRONG_RECHARGE_COUNT, postData, this, Boolean.FALSE);
        request.send();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Requests the next page with loadedCount as the encrypted offset; requestState is switched
     * first so that the reply is parsed as entries.
     */
    public final void loadHistory() {
        requestState = stateList;
        HashMap<String, String> postData = new HashMap<>();
        postData.put("offset", AppUtils.encrypt(String.valueOf(loadedCount)));
        ServerRequest dataRequest = new ServerRequest(DTHWrongRechargeList.this, this, ApiUrls.DTH_WRONG_RECHARGE_LIST, postData, this, Boolean.FALSE);
        dataRequest.send();
    }
}
