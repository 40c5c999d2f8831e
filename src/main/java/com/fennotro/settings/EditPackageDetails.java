/*
 * Shows the commission entries of one service in a list, takes back each entry edited on another
 * screen, and returns the whole updated list to the caller. onCreate reads the service id, name
 * and entry list from the intent. onActivityResult replaces the matching entry by detailsId.
 * onProceedClick returns the list with the service id so EditPackage can find its group.
 */
package com.fennotro.settings;

import app.core.CommissionDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.skyonlinerechargeservices.R;

import app.settings.ui.CommissionAdapter;

import java.util.ArrayList;

import ui.ViewUtils;

public class EditPackageDetails extends AppCompatActivity {

    public Button proceedButton;
    public ListView commissionList;

    /**
     * Entries shown by the adapter. onActivityResult replaces items in this same list, so the
     * adapter sees the change after notifyDataSetChanged.
     */
    public ArrayList packageList = new ArrayList();
    public String serviceId;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1111 are handled. The returned entry is matched to the
        // list by detailsId, and an entry with no matching id is ignored.
        if (requestCode == 1111) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    CommissionDetail packageDetails = (CommissionDetail) data.getSerializableExtra("PackageDetails");
                    String detailsId = packageDetails.detailsId;
                    int position = -1;
                    for (int i = 0; i < packageList.size(); i++) {
                        CommissionDetail p = (CommissionDetail) packageList.get(i);
                        if (p.detailsId.equals(detailsId)) {
                            position = i;
                            break;
                        }
                    }

                    if (position > -1) {
                        packageList.set(position, packageDetails);
                        ((CommissionAdapter) commissionList.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_package_details);

        getSupportActionBar().setTitle(R.string.edit_package);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        commissionList = findViewById(R.id.lvCommission);
        proceedButton = findViewById(R.id.btnProceed);

        Intent intent = getIntent();
        // All three extras are required; if any is missing, the list stays empty and serviceId
        // stays null.
        if (intent.hasExtra("ServiceID") && intent.hasExtra("PackageList") && intent.hasExtra("ServiceName")) {
            serviceId = intent.getStringExtra("ServiceID");
            String serviceName = intent.getStringExtra("ServiceName");
            packageList = (ArrayList) intent.getSerializableExtra("PackageList");

            getSupportActionBar().setTitle(serviceName);

            CommissionAdapter adapter = new CommissionAdapter(EditPackageDetails.this, EditPackageDetails.this, packageList);
            commissionList.setAdapter(adapter);
        }

        ViewUtils.styleButton(proceedButton);
    }

    public void onProceedClick(View view) {
        // With an empty list the click does nothing and the screen stays open.
        if (packageList.size() > 0) {
            Intent intent = new Intent(EditPackageDetails.this, EditPackage.class);
            intent.putExtra("PackageList", packageList);
            intent.putExtra("ServiceID", serviceId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
