package androidx.appcompat.widget;

import android.app.Activity;
import android.content.Context;

import app.core.AppUtils;
import app.core.FiveFieldCallback;
import app.core.StatusCallback;

import com.skyonlinerechargeservices.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A y4_2 request whose reply is handed on by kind. Kind 6 (retailer details) reads the retailer
 * JSON {retailer_id, retailer_name, display_id, business_name, profile_image} and calls
 * FiveFieldCallback.receive, or shows "payee details not found"; every other kind passes the
 * reply to the caller's StatusCallback unchanged.
 */
public final class y_2 implements StatusCallback {

    public final Context context;
    public final Activity activity;
    public final String url;
    public final HashMap<String, String> params;
    public final Object callback;
    public final boolean showProgress;
    public final int kind;

    public y_2(Context context, Activity activity, String url, HashMap<String, String> params, Object callback, boolean showProgress, int kind) {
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
        new y4_2(context, activity, url, params, this, showProgress).b();
    }

    @Override
    public final void onStateChanged(String reply, boolean failed) {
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
