/*
 * Shows a searchable list of billing units fetched from the server. onCreate wires the views and
 * sends one request with no parameters to ApiUrls.BILLING_UNITS. This activity is passed as the
 * StatusCallback, so the reply is handled in onStateChanged, which parses it into BillingUnit
 * objects, stores them in billingUnits and hands them to showList. Search text goes to a
 * SearchQueryListener built with this activity.
 */
package com.fennotro.home;

import app.core.ApiUrls;
import app.core.StatusCallback;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.home.SearchQueryListener;
import app.home.BillingUnit;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.MultiTypeAdapter;

public class SelectBillingUnit extends AppCompatActivity implements StatusCallback {

    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyView;
    public ArrayList billingUnits = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_billing_unit);

        getSupportActionBar().setTitle(R.string.select_billing_unit);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        listView = findViewById(R.id.lvBillingUnit);
        emptyView = findViewById(R.id.empty_view);

        // Tapping anywhere on the collapsed search view opens it as an editable field, not only a
        // tap on its icon.
        searchView.setOnClickListener(v -> searchView.setIconified(false));

        new ServerRequest(SelectBillingUnit.this, SelectBillingUnit.this, ApiUrls.BILLING_UNITS, new HashMap<>(), SelectBillingUnit.this, true).send();

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 0));
    }

    /**
     * Builds a new MultiTypeAdapter on each call, so the list shows exactly the given data; the
     * empty view appears whenever that data has no items.
     */
    public final void showList(ArrayList data) {
        MultiTypeAdapter billingUnitAdapter = new MultiTypeAdapter(SelectBillingUnit.this, SelectBillingUnit.this, R.layout.billing_unit_view, data, 8);
        listView.setAdapter(billingUnitAdapter);
        listView.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStateChanged(String result, boolean isError) {
        // Error replies are ignored, so billingUnits and the list on screen stay as they were.
        if (!isError) {
            billingUnits = new ArrayList();
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String bu = object.getString("bu");
                    String name = object.getString("name");
                    BillingUnit billingUnit = new BillingUnit(bu, name);
                    billingUnits.add(billingUnit);
                }
            } catch (Exception e) {
                // showList runs after the catch, so a parse failure still shows what was read
                // before it: with three entries where the second lacks "name", getString throws
                // and only the first unit appears; a reply that isn't a JSON array shows the empty
                // view.
                e.printStackTrace();
            }
            showList(billingUnits);
        }
    }
}
