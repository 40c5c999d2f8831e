/*
 * Shows mobile plans for an operator, circle and number passed in the launching intent. Each
 * top-level category in the reply becomes one tab and one pager page. The request is sent only
 * when all three extras are present. The reply's "records" object maps each category name to an
 * array of plans, and these are collected into NamedList2 entries. The tabs and the
 * PagerFragmentAdapter are then built from those entries in the same order.
 */
package com.fennotro.home;

import app.core.AppUtils;
import app.core.ApiUrls;
import app.core.MobilePlanDetails;
import app.core.NamedList2;
import app.core.PagerFragmentAdapter;
import app.core.StatusCallback;
import app.home.TabSelectionListener;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobilePlansActivity extends AppCompatActivity implements StatusCallback {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public String operatorId, circleId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_plans);
        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        Intent intent = getIntent();
        // If any of the three extras is missing, no request is sent, operatorId and circleId stay
        // null, and the tabs stay empty.
        if (intent.hasExtra("OperatorID") && intent.hasExtra("CircleID") && intent.hasExtra("MobileNumber")) {
            operatorId = intent.getStringExtra("OperatorID");
            circleId = intent.getStringExtra("CircleID");
            String mobileNumber = intent.getStringExtra("MobileNumber");

            HashMap<String, String> params = new HashMap<>();
            params.put("operator", AppUtils.encrypt(operatorId));
            params.put("circle", AppUtils.encrypt(circleId));
            params.put("number", AppUtils.encrypt(mobileNumber));

            ServerRequest simpleAPICall = new ServerRequest(MobilePlansActivity.this, this, ApiUrls.mobilePlansUrl, params, MobilePlansActivity.this, true);
            simpleAPICall.send();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        if (!hasError) {
            ArrayList<NamedList2> plans = new ArrayList<>(); //This is headers..

            try {
                JSONObject jsonObject = new JSONObject(result);
                String status_code = jsonObject.getString("status");
                // A status other than "1" leaves plans empty, yet the tabs and adapter below are
                // still set up, with zero pages.
                if (status_code.equals("1")) {
                    JSONObject recordsObject = jsonObject.getJSONObject("records");

                    // Tab order follows the order in which keys() yields the category names.
                    Iterator<String> iter = recordsObject.keys();

                    while (iter.hasNext()) {

                        String key = iter.next();
                        JSONArray jsonArray = recordsObject.getJSONArray(key);
                        ArrayList<MobilePlanDetails> records = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            String rs = obj.getString("rs");
                            String desc = obj.getString("desc");
                            String validity = obj.getString("validity");
                            // The constructor takes desc, rs and validity in that order, which
                            // differs from the order they are read.
                            records.add(new MobilePlanDetails(desc, rs, validity));
                        }

                        ArrayList<MobilePlanDetails> namedItems = new ArrayList<>();

                        plans.add(new NamedList2(key, records));
                    }
                }
            } catch (JSONException e) {
                // Categories completed before a JSON error are kept and still shown.
                e.printStackTrace();
            }

            // One tab is added per category in list order, so tab i and pager page i both refer to
            // plans.get(i).
            for (int i = 0; i < plans.size(); i++) {
                NamedList2 item = plans.get(i);
                tabLayout.addTab(tabLayout.newTab().setText(item.title));
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            // getTabCount() equals plans.size() here only because the TabLayout starts with no
            // tabs.
            final PagerFragmentAdapter adapter = new PagerFragmentAdapter(fragmentManager, tabLayout.getTabCount(), plans);
            viewPager.setAdapter(adapter);
            // Swiping the pager moves the tab indicator, while tab taps are routed through
            // TabSelectionListener.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
        }
    }
}
