/*
 * Shows a grid of services drawn from the shared HomeActivity.serviceStatus list, with no server
 * request. A service is shown only when it is enabled, its serviceType is "2" and its serviceId
 * matches BitFlags.FLAG_TWO or BitFlags.FLAG_SEVEN as text.
 */
package com.fennotro.home;

import app.core.ServiceStatus;
import app.core.BitFlags;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.HomeActivity;
import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

import app.adapter.MultiTypeAdapter;

public class SelectService extends AppCompatActivity {

    public GridView gridView;
    public RelativeLayout emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_service);

        getSupportActionBar().setTitle(R.string.select_service);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        gridView = findViewById(R.id.lvService);
        emptyView = findViewById(R.id.empty_view);

        ArrayList data = new ArrayList();
        for (ServiceStatus serviceStatus : HomeActivity.serviceStatus) {
            if (serviceStatus.enabled && serviceStatus.serviceType.equals("2")) {
                // Both tests must pass: an enabled type-"2" service with any other ID is left out,
                // and so is a matching ID that is disabled.
                if (serviceStatus.serviceId.equals(BitFlags.FLAG_TWO.toString()) || serviceStatus.serviceId.equals(BitFlags.FLAG_SEVEN.toString()))
                    data.add(serviceStatus);
            }
        }
        // Reuses the operator_view layout for each service tile; with no matching services the
        // empty view shows.
        MultiTypeAdapter serviceAdapter = new MultiTypeAdapter(SelectService.this, SelectService.this, R.layout.operator_view, data, 13);
        gridView.setAdapter(serviceAdapter);
        gridView.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
