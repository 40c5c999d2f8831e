/*
 * Builds the Add Money option list from the static HomeActivity.serviceStatus entries, keeping
 * only enabled ones whose serviceId is "4". A fixed bank transfer request entry is then appended.
 * MultiTypeAdapter shows the rows with the payment_option_view layout.
 */
package com.fennotro.add_money;

import app.core.ServiceStatus;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.HomeActivity;
import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

import app.adapter.MultiTypeAdapter;

public class AddMoneyMenu1 extends AppCompatActivity {
    public ListView optionsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_menu1);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        optionsList = (ListView)findViewById(R.id.lvPaymentOptions);
        RelativeLayout emptyView = findViewById(R.id.empty_view);
        optionsList.setEmptyView(emptyView);

        ArrayList<ServiceStatus> arr = new ArrayList<>();
        // Order is kept, so the matching services appear in the order HomeActivity.serviceStatus
        // holds them.
        for(ServiceStatus obj : HomeActivity.serviceStatus){
            if (obj.enabled){
                if(obj.serviceId.equals("4")) {
                    arr.add(obj);
                }
            }
        }
        // Added after the filter and always enabled, so this entry is the last row whatever the
        // service list holds, and the list is never empty.
        arr.add(new ServiceStatus(getResources().getString(R.string.bank_transfer_request), true));
        MultiTypeAdapter adapter = new MultiTypeAdapter(this, this, R.layout.payment_option_view, arr, 1);
        optionsList.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
