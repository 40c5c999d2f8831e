/*
 * Lets the user pick an operator from a grid, using either a list the caller passes in or one
 * fetched for a service. With "OperatorList" the items are shown at once and no request is made.
 * With "ServiceStatus" an empty grid is shown, a request goes to ApiUrls.OPERATORS, and
 * onStateChanged parses the reply into OperatorItem objects. maxNameLength must run before
 * showOperators, since the length it stores in operatorNameMaxLength picks the layout. When the
 * fetched list holds exactly one operator, its row's click is fired and the screen closes.
 */
package com.fennotro.home;

import app.core.AppUtils;
import app.core.StatusCallback;
import app.core.ApiUrls;
import app.core.ServiceStatus;
import app.core.OperatorItem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;
import androidx.cardview.widget.CardView;

import app.home.SearchQueryListener;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.MultiTypeAdapter;

public class SelectOperator extends AppCompatActivity implements StatusCallback {

    public ArrayList operators;
    public GridView gridView;
    public RelativeLayout emptyView;
    public SearchView searchView;
    public ServiceStatus serviceStatus = null;
    public int operatorNameMaxLength = 0;
    public Boolean changeOperator = false;
    public Boolean isStateView = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_operator);

        getSupportActionBar().setTitle(R.string.select_operator);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        gridView = findViewById(R.id.lvOperators);
        emptyView = findViewById(R.id.empty_view);
        searchView = findViewById(R.id.txtSearch);

        CardView cvWrongRecharge = findViewById(R.id.cvWrongRecharge);
        // Hidden first so only the ServiceStatus branch below can reveal it; with "OperatorList"
        // it always stays hidden.
        cvWrongRecharge.setVisibility(View.GONE);

        Intent intent = getIntent();
        // With neither extra, operators stays null and no adapter is set.
        if (intent.hasExtra("OperatorList")) {
            operators = (ArrayList) intent.getSerializableExtra("OperatorList");
            operatorNameMaxLength = maxNameLength(operators);
            showOperators(operators);
        } else if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            // The wrong-number complaint (DTHWrongRecharge) is for DTH recharges
            if (serviceStatus.serviceId.equals(String.valueOf(app.core.BitFlags.FLAG_FOUR))) cvWrongRecharge.setVisibility(View.VISIBLE);

            // An empty adapter goes in before the request, so the empty view shows while the reply
            // is awaited.
            operators = new ArrayList();
            showOperators(operators);
            HashMap<String, String> data = new HashMap<>();
            data.put("service_id", AppUtils.encrypt(serviceStatus.serviceId));
            // state_id is sent only when all three extras are present and "isStateView" is true;
            // otherwise isStateView and changeOperator keep their false defaults.
            if (intent.hasExtra("isStateView") && intent.hasExtra("StateID") && intent.hasExtra("changeOperator")) {
                isStateView = intent.getBooleanExtra("isStateView", false);
                changeOperator = intent.getBooleanExtra("changeOperator", false);
                if (isStateView) {
                    data.put("state_id", AppUtils.encrypt(intent.getStringExtra("StateID")));
                }
            }
            new ServerRequest(SelectOperator.this, SelectOperator.this, ApiUrls.OPERATORS, data, SelectOperator.this, true).send();

            if (intent.hasExtra("Number") && intent.hasExtra("Amount")) {
                String number = intent.getStringExtra("Number");
                String amount = intent.getStringExtra("Amount");
            }
        }

        searchView.setOnClickListener(v -> searchView.setIconified(false));

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 3));
    }

    /**
     * Opens DTHWrongRecharge on top of this screen, which stays open beneath it.
     */
    public void onWrongRechargeClick(View view) {
        startActivity(new Intent(SelectOperator.this, DTHWrongRecharge.class));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Reads operatorNameMaxLength instead of measuring data, so callers must update it first.
     * Example: a longest name of 21 characters picks provider_view in one column, while 20 picks
     * operator_view; the else branch leaves the column count as it was.
     */
    public final void showOperators(ArrayList data) {
        int layout_id;
        // Long operator names are shown in a single-column list layout
        if (operatorNameMaxLength > 20) {
            layout_id = R.layout.provider_view;
            gridView.setNumColumns(1);
        } else {
            layout_id = R.layout.operator_view;
        }
        MultiTypeAdapter operatorAdapter = new MultiTypeAdapter(SelectOperator.this, SelectOperator.this, layout_id, data, 12);
        gridView.setAdapter(operatorAdapter);
        gridView.setEmptyView(emptyView);
    }

    /**
     * Returns the length of the longest name, or 0 for an empty list; each element must be an
     * OperatorItem with a non-null name, or the cast or length() throws.
     */
    public static int maxNameLength(ArrayList operators) {
        int max = 0;
        for (int i = 0; i < operators.size(); i++) {
            OperatorItem operatorItem = (OperatorItem) operators.get(i);
            if (operatorItem.name.length() > max) {
                max = operatorItem.name.length();
            }
        }
        return max;
    }

    @Override
    public final void onStateChanged(String result, boolean isError) {
        if (!isError) {
            // A reply of exactly "1" is taken as the package-not-assigned case: it shows a toast
            // and leaves the grid as it is.
            if (result.equals("1")) {
                AppUtils.showToast(SelectOperator.this, getResources().getString(R.string.package_not_assigned_please_contact_admin));
            } else {
                try {
                    operators = new ArrayList();
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonData = array.getJSONObject(i);
                        String operatorID = jsonData.getString("operator_id");
                        String operatorName = jsonData.getString("operator_name");
                        String icon = jsonData.getString("icon");
                        OperatorItem items = new OperatorItem(operatorID, operatorName, icon, null);
                        operators.add(items);
                    }
                    operatorNameMaxLength = maxNameLength(operators);
                    showOperators(operators);
                    // With a single operator, select it directly and close this screen
                    if (gridView.getAdapter().getCount() == 1) {
                        // getView builds a fresh row for item 0 and performClick fires whatever
                        // click listener the adapter attached there, so this depends on the
                        // adapter's getView; finish then closes this screen.
                        gridView.getAdapter().getView(0, null, null).performClick();
                        finish();
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught; because showOperators sits inside the try, a
                    // bad entry leaves the earlier empty grid in place.
                    e.printStackTrace();
                }
            }
        }
    }
}
