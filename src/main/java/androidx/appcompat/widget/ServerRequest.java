package androidx.appcompat.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import app.core.AppUtils;
import app.core.EncryptedRequest;
import app.core.StatusCallback;
import app.ui.FlowHandler;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.skyonlinerechargeservices.R;

import java.util.HashMap;

/**
 * The request every screen makes: posts the encrypted params (EncryptedRequest type 1) to url on
 * the app's one Volley queue, optionally behind a progress dialog. The reply goes through
 * FlowHandler.handleDecryptResult, which dismisses the dialog and calls back
 * onStateChanged(reply, false); a network error dismisses the dialog, is logged and calls back
 * onStateChanged("", true).
 */
public final class ServerRequest implements Response.Listener<String>, Response.ErrorListener {

    private static RequestQueue queue;

    public final Context context;
    public final Activity activity;
    public final String url;
    public final HashMap<String, String> params;
    public final StatusCallback callback;
    public final boolean showProgress;
    public Dialog progressDialog;

    public ServerRequest(Context context, Activity activity, String url, HashMap<String, String> params, StatusCallback callback, boolean showProgress) {
        this.context = context;
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.showProgress = showProgress;
    }

    /** The app's single request queue, made on first use. */
    public static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /** Dismisses the request's progress dialog if it is showing. */
    public static void dismissProgress(ServerRequest request) {
        Dialog dialog = request.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /** Sends the request. */
    public final void send() {
        if (showProgress) {
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.progress_dialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog = dialog;
            dialog.show();
        }
        queue(context).add(new EncryptedRequest(this, url, this, this, 1));
    }

    @Override
    public final void onResponse(String reply) {
        new FlowHandler(this, 0).handleDecryptResult(reply);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        dismissProgress(this);
        FirebaseCrashlytics.getInstance().log(url);
        FirebaseCrashlytics.getInstance().recordException(error);
        int message = (error instanceof NoConnectionError || error instanceof TimeoutError)
                ? R.string.no_internet : R.string.something_went_wrong;
        AppUtils.showToast(context, context.getResources().getString(message));
        callback.onStateChanged("", true);
    }
}
