/*
 * Loads a list of numbers from the server and shows them in a searchable grid. onCreate binds the
 * views, reads an optional ServiceStatus extra, posts an empty request to the VIP numbers endpoint
 * with this activity passed in, and then attaches a search listener. When a reply arrives without
 * error, onStateChanged parses it as a JSON array into the numbers field. showNumbers then hands
 * that list to a new adapter, and the grid falls back to the empty view when the list has no
 * items.
 */
package com.fennotro.home;

import app.core.ApiUrls;
import app.core.ServiceStatus;
import app.core.StatusCallback;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.home.SearchQueryListener;
import app.home.PlanDetailItem;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.MultiTypeAdapter;

public class SelectVIPNumber extends AppCompatActivity implements StatusCallback {
    public SearchView txtSearch;
    public GridView lvVIPNumber;
    public RelativeLayout empty_view;
    public ArrayList<PlanDetailItem> numbers = new ArrayList<>();

    public ServiceStatus serviceStatus = null;

    @Override
    public final void onStateChanged(String response, boolean isError) {
        // Error replies are ignored, so the grid keeps whatever it showed before.
        if (!isError) {
            // A new list replaces the old one, so rows from an earlier reply are never carried
            // over or duplicated.
            numbers = new ArrayList<>();
            // If the reply is not a JSON array, or an element lacks one of the four keys, parsing
            // stops at that element, and the items read before it are kept.
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String number = jsonObject.getString("number");
                    String amount = jsonObject.getString("amount");
                    String discount = jsonObject.getString("discount");

                    PlanDetailItem item = new PlanDetailItem(number, amount, discount);
                    numbers.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs even after a parse failure, so a partial list is still shown.
            showNumbers(numbers);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_vipnumber);

        getSupportActionBar().setTitle(R.string.select_number);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtSearch = findViewById(R.id.txtSearch);
        lvVIPNumber = findViewById(R.id.lvVIPNumber);
        empty_view = findViewById(R.id.empty_view);

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
        }

        // Tapping the search box expands it, so it takes input at once.
        txtSearch.setOnClickListener(view -> txtSearch.onActionViewExpanded());

        HashMap<String, String> postData = new HashMap<>();
        (new ServerRequest(
                this,
                this,
                ApiUrls.VIP_NUMBERS,
                postData,
                this,
                true
        )).send();

        txtSearch.setOnQueryTextListener(new SearchQueryListener(SelectVIPNumber.this, 6));
    }

    public final void showNumbers(ArrayList<PlanDetailItem> numbers) {
        // Each call builds a new adapter over the given list rather than updating the old one.
        MultiTypeAdapter adapter = new MultiTypeAdapter(this, SelectVIPNumber.this, R.layout.vip_number_view, numbers, 16);
        lvVIPNumber.setAdapter(adapter);
        lvVIPNumber.setEmptyView(empty_view);
    }

    /**
     * @noinspection deprecation
     */
    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow behaves like the back key before the default result is returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
