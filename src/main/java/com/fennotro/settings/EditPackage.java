/*
 * Loads the operator commission rows of one package from the server, groups them by service for a
 * list, and lets the user revise groups and send an update. onCreate posts the package id and
 * marks pendingAction as a load. onStateChanged reads the shared pendingAction to decide whether
 * the response is the JSON row array or an update result code. Each group edited in
 * EditPackageDetails comes back through onActivityResult, which swaps the group's items and
 * records its index in changedServices. onBackPressed uses that list to ask before discarding
 * edits.
 */
package com.fennotro.settings;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.CommissionDetail;
import app.core.PackageInfo2;
import app.core.ResponseCodes;
import app.core.ServiceStatus;
import app.core.StatusCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.network.DialogMessage;
import app.network.DialogTitle;

import app.settings.ui.PackageGroup;
import app.settings.ui.PackageSaveCallback;

import app.ui.FlowHandler;

import app.adapter.ActionHandler;
import app.adapter.MultiTypeAdapter;

import com.skyonlinerechargeservices.R;

import app.dialog.ConfirmDialog;

import app.dialog.DialogButton;

import app.style.Alignment;

import ui.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditPackage extends AppCompatActivity implements StatusCallback {

    public static final int ACTION_NONE = 0;

    /**
     * Tells onStateChanged which request the next response answers. It is set to actionLoad before
     * the load request and compared by value through compareTo.
     */
    public Integer pendingAction = 0;
    public final Integer actionLoad = 1, actionUpdate = 2;

    public Button updateButton;
    public ListView servicesList;

    public PackageInfo2 selectedPackage;

    /**
     * One PackageGroup per distinct service id, in the order each service first appears in the
     * load response; the indexes here are the positions stored in changedServices.
     */
    public ArrayList serviceGroups = new ArrayList();
    public MultiTypeAdapter servicesAdapter;
    /**
     * Indexes of groups replaced from an EditPackageDetails result, each stored once. A non-empty
     * list makes back navigation ask for confirmation.
     */
    public final ArrayList changedServices = new ArrayList();

    @Override
    public final void onBackPressed() {
        // With at least one changed group, back shows a confirmation dialog whose yes and no
        // buttons run FlowHandler and PackageSaveCallback. Otherwise the activity closes normally.
        if (changedServices.size() > 0) {
            DialogTitle title = new DialogTitle(getResources().getString(R.string.cancel), Alignment.CENTER, 17);
            DialogMessage message = new DialogMessage(getResources().getString(R.string.unsaved_message));
            DialogButton primaryButton = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new FlowHandler(EditPackage.this, 10), 2);
            DialogButton secondaryButton = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new PackageSaveCallback(EditPackage.this, 0), 2);
            new ConfirmDialog(EditPackage.this, title, message, false, primaryButton, secondaryButton, -111, null).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with data is handled regardless of request code; it carries the edited
        // PackageList and the ServiceID of its group.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList packageList;
                String serviceId;
                int position;

                packageList = (ArrayList) data.getSerializableExtra("PackageList");
                serviceId = data.getStringExtra("ServiceID");
                // A service id not found among the groups gives -1, and the result is then
                // dropped.
                position = findServiceIndex(serviceId);

                if (position > -1) {
                    PackageGroup packageGroup = (PackageGroup) serviceGroups.get(position);
                    packageGroup.items = packageList;
                    serviceGroups.set(position, packageGroup);
                    // The contains check keeps each index once, so editing the same service twice
                    // still counts as one changed group.
                    if (!changedServices.contains(position)) {
                        changedServices.add(position);
                    }
                    servicesAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_package);

        getSupportActionBar().setTitle(R.string.edit_package);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        updateButton = findViewById(R.id.btnUpdate);
        servicesList = findViewById(R.id.lvServices);

        Intent intent = getIntent();
        if (intent.hasExtra("Package")) {
            selectedPackage = (PackageInfo2) intent.getSerializableExtra("Package");

            getSupportActionBar().setTitle(selectedPackage.name);

            HashMap<String, String> params = new HashMap<>();
            // The package id is sent through AppUtils.encrypt under the package_id key.
            params.put("package_id", AppUtils.encrypt(selectedPackage.id));
            pendingAction = actionLoad;
            new ServerRequest(EditPackage.this, EditPackage.this, ApiUrls.GET_PACKAGE_DETAILS, params, EditPackage.this, true).send();
        }

        ViewUtils.styleButton(updateButton);
    }

    @Override
    public final void onStateChanged(String response, boolean hasError) {
        // Responses flagged as errors are ignored in both states.
        if (!hasError) {
            JSONObject jsonObject;
            if (pendingAction.compareTo(actionLoad) == 0) {
                // Every load response rebuilds the groups from scratch.
                serviceGroups = new ArrayList();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        String detailsId = jsonObject.getString("details_id"), operatorId = jsonObject.getString("operator_id"), packageId = jsonObject.getString("package_id"), operator = jsonObject.getString("operator_name"), status = jsonObject.getString("status"),
                                defaultCommission = jsonObject.getString("self_commission"), commissionMode = jsonObject.getString("self_type"), commissionType = jsonObject.getString("self_flat_percent"),
                                surCharge = jsonObject.getString("commission_surcharge"), serviceId = jsonObject.getString("service_id"), service = jsonObject.getString("service"),
                                tag = jsonObject.getString("type"), type = jsonObject.getString("is_flat_percent"), operatorIcon = jsonObject.getString("icon"), serviceIcon = "";
                        // The image key is optional; a row without it gives its service an empty
                        // icon string.
                        if (jsonObject.has("image"))
                            serviceIcon = jsonObject.getString("image");

                        ServiceStatus serviceStatus = new ServiceStatus(service, true, serviceId, serviceIcon, "");
                        CommissionDetail packageDetails = new CommissionDetail(detailsId, operator, status, defaultCommission, commissionMode, commissionType, surCharge, tag, type, operatorIcon);

                        // Rows are grouped by service_id: rows for services 5, 7, 5 yield two
                        // groups, the first holding both rows of service 5 and the second the row
                        // of 7.
                        int position = findServiceIndex(serviceId);
                        if (position > -1) {
                            PackageGroup group = (PackageGroup) serviceGroups.get(position);
                            ArrayList list = group.items;
                            list.add(packageDetails);
                            group.items = list;
                            serviceGroups.set(position, group);
                        } else {
                            ArrayList itemList = new ArrayList();
                            itemList.add(packageDetails);
                            PackageGroup packageGroup = new PackageGroup(serviceStatus, itemList);
                            serviceGroups.add(packageGroup);
                        }
                    }
                } catch (Exception e) {
                    // A malformed response or missing key stops parsing at that row, but the
                    // groups built so far are still shown.
                    e.printStackTrace();
                }

                // The adapter is created after the loop even when parsing failed, so the list
                // shows whatever serviceGroups holds.
                servicesAdapter = new MultiTypeAdapter(EditPackage.this, EditPackage.this, R.layout.edit_package_view, serviceGroups, 26);
                servicesList.setAdapter(servicesAdapter);
            } else {
                if (pendingAction.compareTo(actionUpdate) == 0) {
                    // Only the two known update codes are handled: one shows success and closes
                    // the screen, the other shows a failure toast and keeps it open. Any other
                    // response does nothing.
                    if (response.equals(ResponseCodes.ALIAS_NEG_10_B.toString())) {
                        AppUtils.showToast(EditPackage.this, getResources().getString(R.string.package_updated_successfully));
                        finish();
                    } else if (response.equals(ResponseCodes.ALIAS_ALT_10.toString())) {
                        AppUtils.showToast(EditPackage.this, getResources().getString(R.string.failed_to_update_package));
                    }
                }
            }
        }
    }

    /**
     * Linear scan returning the index of the first group whose header serviceId equals the
     * argument, or -1 if none does; e.g. groups for services 5 and 7 give 1 for "7".
     */
    public final int findServiceIndex(String ServiceId) {
        for (int i = 0; i < serviceGroups.size(); i++) {
            PackageGroup group = (PackageGroup) serviceGroups.get(i);
            if (group.header.serviceId.equals(ServiceId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Asks for confirmation first: the yes button runs PackageSaveCallback and the no button runs
     * ActionHandler. This method sends no request itself.
     */
    public void onUpdateClick(View view) {
        DialogTitle title = new DialogTitle(getResources().getString(R.string.update_package), Alignment.CENTER, 17);
        DialogMessage message = new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_update));
        DialogButton primaryButton = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new PackageSaveCallback(EditPackage.this, 1), 2);
        DialogButton secondaryButton = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new ActionHandler(EditPackage.this, 9), 2);
        new ConfirmDialog(EditPackage.this, title, message, false, primaryButton, secondaryButton, -111, null).show();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
