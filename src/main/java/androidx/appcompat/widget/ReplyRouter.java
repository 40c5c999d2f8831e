package androidx.appcompat.widget;

import android.app.Activity;
import android.content.Context;

import app.core.AppUtils;
import app.core.FiveFieldCallback;
import app.core.StatusCallback;

import core.ApiListener;

import com.skyonlinerechargeservices.R;

import com.fennotro.reports.QRCollectionReport;

import common.QRCollection;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A ServerRequest request whose reply is handed on by kind. Kind 6 (retailer details) reads the retailer
 * JSON {retailer_id, retailer_name, display_id, business_name, profile_image} and calls
 * FiveFieldCallback.receive, or shows "payee details not found"; kind 5 (QR collection report) reads
 * a page {count, data[{amount, transaction_date, transaction_id, upi_reference_number, customer_name,
 * business_name, display_id}]} into QRCollectionReport; kind 2 (bank names) goes to
 * ActivityCallback.onBanksLoaded and kind 3 (registration settings) to ServiceFailureListener; kind 4 (a payment-gateway operator's details
 * {operator_id, remark, min, max}) goes to ApiListener.updateOperator; every other kind passes the reply to the
 * caller's StatusCallback unchanged.
 */
public final class ReplyRouter implements StatusCallback {

    public final Context context;
    public final Activity activity;
    public final String url;
    public final HashMap<String, String> params;
    public final Object callback;
    public final boolean showProgress;
    public final int kind;

    public ReplyRouter(Context context, Activity activity, String url, HashMap<String, String> params, Object callback, boolean showProgress, int kind) {
        this.context = context;
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.showProgress = showProgress;
        this.kind = kind;
    }

    /** Sends the request. */
    public final void e() {
        new ServerRequest(context, activity, url, params, this, showProgress).send();
    }

    @Override
    public final void onStateChanged(String reply, boolean failed) {
        if (kind == 5 && !failed) {
            try {
                JSONObject json = new JSONObject(reply);
                JSONArray data = json.getJSONArray("data");
                ArrayList<QRCollection> page = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject row = data.getJSONObject(i);
                    page.add(new QRCollection(row.getString("amount"), row.getString("transaction_date"), row.getString("transaction_id"),
                            row.getString("upi_reference_number"), row.getString("customer_name"), row.optString("business_name"), row.optString("display_id")));
                }
                ((QRCollectionReport) callback).totalCount = json.getInt("count");
                ((QRCollectionReport) callback).populateList(page);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(context, context.getResources().getString(R.string.failed_to_get_data));
            }
            return;
        }
        if (kind == 4) {
            // a payment-gateway operator's details, merged into the caller's list by operator id
            try {
                JSONObject json = new JSONObject(reply);
                ((ApiListener) callback).updateOperator(json.getString("operator_id"), json.optString("remark"),
                        json.optString("min", "0.00"), json.optString("max", "0.00"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if ((kind == 2 || kind == 3) && !failed) {
            // 2: bank names [{bank_id, bank_name}]; 3: registration settings {commission_type, commission, is_percent}
            try {
                if (kind == 3) {
                    JSONObject json = new JSONObject(reply);
                    ((app.core.ServiceFailureListener) callback).applyCommissionSettings(json.getString("commission_type"),
                            json.optString("commission", "0"), json.optString("is_percent"));
                    return;
                }
                JSONArray data = new JSONArray(reply);
                ArrayList<app.core.KeyValue> banks = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    banks.add(new app.core.KeyValue(data.getJSONObject(i).getString("bank_id"), data.getJSONObject(i).getString("bank_name")));
                }
                ((app.core.ActivityCallback) callback).onBanksLoaded(banks);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (kind != 6) {
            ((StatusCallback) callback).onStateChanged(reply, failed);
            return;
        }
        if (failed) {
            return;
        }
        try {
            JSONObject json = new JSONObject(reply);
            ((FiveFieldCallback) callback).receive(json.getString("retailer_id"), json.getString("retailer_name"),
                    json.optString("display_id"), json.optString("business_name"), json.optString("profile_image"));
        } catch (Exception e) {
            AppUtils.showToast(context, context.getResources().getString(R.string.payee_details_not_found));
        }
    }
}
