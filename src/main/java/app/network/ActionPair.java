package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.widget.ServerRequest;
import androidx.appcompat.widget.ReplyRouter;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.ReportNavigator;
import app.core.StatusCallback;

import com.fennotro.EnterPIN;
import com.fennotro.HomeActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Built as (fromLogin, fromNotification), proceed() is the step after a successful login: the
 * security PIN screen (EnterPIN with isLogin) when the login PIN is on (login_pin_pref.login_pin,
 * on unless turned off), else straight to HomeActivity; the login screen is closed.
 * Built as (context, activity, screen, showProgress, kind) it loads a report: kind 6 execute() the
 * recharge summary (RECHARGE_REPORT_URL with report_type "0", reply keys commission_earned and
 * todays/yesterdays/this_month/last_month _recharge_amount and _total_recharge) into a
 * ReportNavigator; kind 5 send() the first page (offset 0) of the QR collection report.
 */
public final class ActionPair implements StatusCallback {

    public final Boolean fromLogin;
    public final boolean fromNotification;
    public final Context context;
    public final Activity activity;
    public final Object screen;
    public final Boolean showProgress;
    public final int kind;

    public ActionPair(Boolean fromLogin, boolean fromNotification) {
        this.fromLogin = fromLogin;
        this.fromNotification = fromNotification;
        this.context = null;
        this.activity = null;
        this.screen = null;
        this.showProgress = Boolean.FALSE;
        this.kind = 0;
    }

    public ActionPair(Context context, Activity activity, Object screen, Boolean showProgress, int kind) {
        this.fromLogin = Boolean.FALSE;
        this.fromNotification = false;
        this.context = context;
        this.activity = activity;
        this.screen = screen;
        this.showProgress = showProgress;
        this.kind = kind;
    }

    /** After login: PIN screen or home, then closes the calling screen. */
    public final void proceed(Context context, Activity activity) {
        SharedPreferences loginPinPref = context.getSharedPreferences("login_pin_pref", Context.MODE_PRIVATE);
        boolean pinNeeded = !loginPinPref.contains("login_pin") || loginPinPref.getBoolean("login_pin", true);
        Intent intent;
        if (pinNeeded) {
            intent = new Intent(context, EnterPIN.class);
            intent.putExtra("isLogin", true);
        } else {
            intent = new Intent(context, HomeActivity.class);
        }
        if (fromNotification) {
            intent.putExtra("IsNotification", true);
        }
        context.startActivity(intent);
        activity.finish();
    }

    /** Kind 6: loads the recharge summary. */
    public final void execute() {
        HashMap<String, String> params = new HashMap<>();
        params.put("report_type", AppUtils.encrypt("0"));
        new ServerRequest(context, activity, ApiUrls.RECHARGE_REPORT_URL, params, this, showProgress).send();
    }

    /** Kind 5: loads the first page of the QR collection report. */
    public final void send() {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", AppUtils.encrypt("0"));
        new ReplyRouter(context, activity, ApiUrls.qrCollectionReportUrl, params, screen, showProgress, kind).e();
    }

    @Override
    public final void onStateChanged(String reply, boolean isError) {
        if (isError) {
            return;
        }
        try {
            JSONObject json = new JSONObject(reply);
            ((ReportNavigator) screen).setSummaryTexts(json.optString("commission_earned"),
                    json.optString("todays_recharge_amount"), json.optString("todays_total_recharge"),
                    json.optString("yesterdays_recharge_amount"), json.optString("yesterdays_total_recharge"),
                    json.optString("this_month_recharge_amount"), json.optString("this_month_total_recharge"),
                    json.optString("last_month_recharge_amount"), json.optString("last_month_total_recharge"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
