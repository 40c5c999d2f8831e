/*
 * Handles a confirmation dialog choice in the package editor. Mode 0 only closes the dialog. Any
 * other mode closes it and sends every entry of every service group to the package update URL. The
 * entries are flattened into a JSON array of five-field objects, and the array text is passed
 * through AppUtils.encrypt and posted as package_list. Before sending, the screen's pendingAction
 * is set to actionUpdate.
 */
package app.settings.ui;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.CommissionDetail;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.settings.EditPackage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dialog.ActionCallback;
import app.dialog.ActionHandler;

public final class PackageSaveCallback
        implements ActionHandler {

    public final int mode;
    public final EditPackage activity;

    public PackageSaveCallback(EditPackage activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void execute(ActionCallback callback) {

        switch (mode) {

            case 0: {
                callback.dismiss();
                break;
            }

            default: {

                // The dialog is closed before the request is built.
                callback.dismiss();

                final EditPackage act = activity;

                HashMap params =
                        new HashMap();

                JSONArray serviceList =
                        new JSONArray();

                try {

                    // Groups are walked in order, then each group's items in order, and the JSON
                    // array keeps that order. Two groups of 3 and 2 entries give 5 objects.
                    for (int g = 0; g < act.serviceGroups.size(); g++) {

                        ArrayList list =
                                ((PackageGroup) act.serviceGroups.get(g)).items;

                        for (int i = 0; i < list.size(); i++) {

                            // Every group item must be a CommissionDetail for this cast.
                            CommissionDetail detail =
                                    (CommissionDetail) list.get(i);

                            JSONObject jsonObject =
                                    new JSONObject();

                            jsonObject.put("details_id", detail.detailsId);
                            jsonObject.put("status", detail.status);
                            jsonObject.put("commission_surcharge", detail.commissionSurcharge);
                            jsonObject.put("type", detail.type);
                            jsonObject.put("is_flat_percent", detail.isFlatPercent);
                            serviceList.put(jsonObject);
                        }
                    }

                } catch (Exception e) {
                    // If building an object throws, the array built up to that point is still
                    // encrypted and sent.
                    e.printStackTrace();
                }

                String encodedData =
                        AppUtils.encrypt(serviceList.toString());

                params.put(
                        "package_list",
                        encodedData
                );

                // Set before the request is sent, so it is already in place when the response
                // returns.
                act.pendingAction = act.actionUpdate;

                ServerRequest request =
                        new ServerRequest(
                                act,
                                act,
                                ApiUrls.UPDATE_PACKAGE_URL,
                                params,
                                act,
                                Boolean.TRUE
                        );

                request.send();

                break;
            }
        }
    }
}
