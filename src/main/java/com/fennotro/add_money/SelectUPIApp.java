/*
 * Lists UPI apps for adding money. onCreate requests UPI_APPS and reads the isDMT extra.
 * onStateChanged turns each entry of the JSON array reply into an AppItem holding the app name,
 * logo, package name, UPI id, customer bank id, bank name and account holder name. These items are
 * shown through a MultiTypeAdapter.
 */
package com.fennotro.add_money;

import app.core.ApiUrls;
import app.core.AppItem;
import app.core.StatusCallback;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.adapter.MultiTypeAdapter;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectUPIApp extends AppCompatActivity implements StatusCallback {

    public ListView listView;
    /**
     * Read from the isDMT extra; false when the extra is absent.
     */
    public Boolean isDmt = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_upiapp);
        getSupportActionBar().setTitle(R.string.select);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.lvUPIApps);

        new ServerRequest(this, SelectUPIApp.this, ApiUrls.UPI_APPS, new HashMap<String, String>(), this, true).send();

        Intent intent = getIntent();
        if(intent.hasExtra("isDMT")) {
            isDmt = intent.getBooleanExtra("isDMT", false);
        }
    }

    @Override
    public final void onStateChanged(String result, boolean isError) {
        // On an error reply no adapter is set, so the list stays blank.
        if (!isError) {
            ArrayList UPIApps = new ArrayList();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // the id is not used, but an entry without it is rejected
                    jsonObject.getString("id");
                    String appName = jsonObject.getString("app_name");
                    String appLogo = jsonObject.getString("app_logo");
                    String appPackageName = jsonObject.getString("app_package_name");
                    String upiID = jsonObject.getString("upi_id");
                    String customerBankID = jsonObject.getString("customer_bank_id");
                    String accountHolderName = jsonObject.getString("ac_holder_name");
                    String bankName = jsonObject.getString("name");
                    UPIApps.add(new AppItem(appName, appLogo, appPackageName, upiID, customerBankID, bankName, accountHolderName));
                }
            } catch (Exception e) {
                // A malformed entry stops parsing but keeps the apps read before it, so a partial
                // list is still shown. A reply that is not a JSON array shows an empty list.
                e.printStackTrace();
            }
            MultiTypeAdapter adapter = new MultiTypeAdapter(this, this, R.layout.upi_app_view, UPIApps, 3);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow is handled by onBackPressed, so up behaves like back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
