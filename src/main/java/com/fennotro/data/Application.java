/*
 * Process-wide application object that installs a crash handler, applies the saved language and
 * starts WorkManager. A started-activity counter detects when the app goes to the background or
 * returns to the foreground. When a logged-in user leaves from an activity outside a fixed
 * excluded list, it sends a background notice and sets autoLoginPending. The next return from a
 * non-excluded activity sends one foreground notice. It also saves the AppUtils login fields into
 * each activity's saved state and restores them on recreation. The recharge popup receiver is
 * registered only while an activity is resumed, and the keyboard is hidden on pause.
 */
package com.fennotro.data;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkManager;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.CustomerDetails;
import app.core.ResponseCodes;
import app.core.StatusCallback;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.RechargePopupReceiver;
import androidx.appcompat.app.CrashRecorder;
import androidx.appcompat.widget.ServerRequest;

import com.fennotro.CustomerVerifyEmailOTP;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.EnterPIN;
import com.fennotro.UserRegVerifyOTP;
import com.fennotro.VerifyLoginEmailOTP;
import com.fennotro.VerifyLoginOTP;
import com.fennotro.VerifyOTP;
import com.fennotro.add_money.AddMoney;
import com.fennotro.add_money.FundRequest;
import com.fennotro.profile.Profile;
import com.fennotro.settings.VerifyEmailOTP;
import com.fennotro.settings.VerifyFirebaseMobileOTP;

import java.util.ArrayList;
import java.util.HashMap;

public class Application extends android.app.Application implements android.app.Application.ActivityLifecycleCallbacks, StatusCallback {

    /**
     * Counts activities between onActivityStarted and onActivityStopped; 0 means none is visible.
     */
    public int startedActivityCount = 0;
    /**
     * True when the last stopped activity was stopping for a configuration change such as
     * rotation. In that case the count falling to 0, and rising back to 1 on the next start, is
     * not treated as leaving or returning.
     */
    public boolean configurationChanging = false;
    /**
     * Set when the background notice is sent and cleared after the foreground notice, so at most
     * one foreground notice follows each background notice.
     */
    public Boolean autoLoginPending = false;
    public Activity currentActivity;
    public final CrashRecorder crashHandler = new CrashRecorder(this, 2);
    /**
     * Holds the handler that was installed before crashHandler replaced it.
     */
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;

    public Integer requestType = 0;
    public final Integer FUND_LOCK_REQUEST = 1, PAYMENT_REQUEST = 2;

    @Override
    public final void onCreate() {
        super.onCreate();
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        registerActivityLifecycleCallbacks(this);
        // The language saved by ChooseLanguage / SelectLanguage holds from the start of each process.
        String languageCode = getSharedPreferences("language_pref", MODE_PRIVATE).getString("language_code", "");
        // An empty default means no language was saved, so the system locale is kept.
        if (!languageCode.equals("")) AppUtils.setLocale(this, languageCode);
        // WorkManager is started here, once per process (no manifest start-up provider).
        try {
            WorkManager.initialize(this, new androidx.work.Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialized) {
            // A second call is skipped.
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Configuration configuration = getResources().getConfiguration();
        String customerId = AppUtils.customerId;
        // Font scale is forced to 1 and scaledDensity set equal to density, so text size ignores
        // the system font-size setting. Example: density 2.75 gives scaledDensity 2.75.
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        activity.getResources().updateConfiguration(configuration, metrics);

        // Only a recreated activity has saved state. The static AppUtils fields are refilled from
        // the keys written in onActivitySaveInstanceState.
        if (savedInstanceState != null) {
            AppUtils.customerId = savedInstanceState.getString("USER_ID");
            AppUtils.commanToken = savedInstanceState.getString("TOKEN");
            AppUtils.session = (CustomerDetails) savedInstanceState.getSerializable("USER");
            AppUtils.notifications = (ArrayList) savedInstanceState.getSerializable("NEWS");
            AppUtils.firebaseToken = savedInstanceState.getString("FIREBASE_TOKEN");
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Incremented first, so a count of 1 below means this is the only started activity.
        ++startedActivityCount;
        // The app comes back to the foreground after it was stopped in the background
        if (startedActivityCount == 1 && !configurationChanging && autoLoginPending && !AppUtils.customerId.equals("")
                && !(activity instanceof Profile) && !(activity instanceof AddMoney) && !(activity instanceof EnterPIN)
                && !(activity instanceof CustomerVerifyEmailOTP) && !(activity instanceof CustomerVerifyMobileOTP)
                && !(activity instanceof VerifyEmailOTP) && !(activity instanceof VerifyLoginOTP)
                && !(activity instanceof VerifyOTP) && !(activity instanceof VerifyFirebaseMobileOTP)
                && !(activity instanceof VerifyLoginEmailOTP) && !(activity instanceof FundRequest)
                && !(activity instanceof UserRegVerifyOTP))
        {
            // Runs only after a background notice, while logged in, and not for an excluded
            // screen. requestType is set before sending so the reply takes that branch of
            // onStateChanged.
            requestType = PAYMENT_REQUEST;
            HashMap<String, String> getData = new HashMap<>();
            new ServerRequest(activity, activity, ApiUrls.APP_FOREGROUND, getData, this, false).send();
            // Cleared so later starts during the same foreground stay silent.
            autoLoginPending = false;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Tracks the most recently resumed activity.
        currentActivity = activity;
        // Registered on resume and unregistered on pause, so "RechargePopup" broadcasts reach the
        // app only while some activity is resumed.
        LocalBroadcastManager.getInstance(activity).registerReceiver(rechargeReceiver, new IntentFilter("RechargePopup"));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(rechargeReceiver);
        View v= activity.getCurrentFocus();
        // Hides the soft keyboard when a view in the pausing activity has focus.
        if (v !=null ) ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(),0);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Read on every stop, before the counter drops, so the checks below and the next
        // onActivityStarted see it.
        configurationChanging = activity.isChangingConfigurations();
        --startedActivityCount;
        // The last started activity stopped: the app went to the background
        if (startedActivityCount == 0 && !configurationChanging && !AppUtils.customerId.equals("")
                && !(activity instanceof Profile) && !(activity instanceof AddMoney) && !(activity instanceof EnterPIN)
                && !(activity instanceof CustomerVerifyEmailOTP) && !(activity instanceof CustomerVerifyMobileOTP)
                && !(activity instanceof VerifyEmailOTP) && !(activity instanceof VerifyLoginOTP)
                && !(activity instanceof VerifyOTP) && !(activity instanceof VerifyFirebaseMobileOTP)
                && !(activity instanceof VerifyLoginEmailOTP) && !(activity instanceof FundRequest)
                && !(activity instanceof UserRegVerifyOTP))
        {
            // Marks that the next return to the foreground should send its notice; the excluded
            // screens match those in onActivityStarted.
            autoLoginPending = true;
            requestType = FUND_LOCK_REQUEST;
            HashMap<String, String> getData = new HashMap<>();
            new ServerRequest(activity, activity, ApiUrls.APP_BACKGROUND, getData, this, false).send();
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // These keys must match the ones read back in onActivityCreated.
        outState.putString("USER_ID", AppUtils.customerId);
        outState.putString("TOKEN", AppUtils.commanToken);
        outState.putSerializable("USER", AppUtils.session);
        outState.putSerializable("NEWS", AppUtils.notifications);
        outState.putString("FIREBASE_TOKEN", AppUtils.firebaseToken);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) { }

    @Override
    public final void onStateChanged(String response, boolean isError) {
        // The branch follows requestType as last set before a send: FUND_LOCK_REQUEST for the
        // background notice, PAYMENT_REQUEST for the foreground one.
        if (requestType.compareTo(FUND_LOCK_REQUEST) == 0) {
            if (response.equals(ResponseCodes.SESSION_RESPONSE.toString())) {

            }
        } else if (requestType.compareTo(PAYMENT_REQUEST) == 0) {
            if (response.equals(ResponseCodes.SESSION_RESPONSE.toString())) {

            }
        }
    }

    /**
     * Built when the Application instance is constructed, so it exists by the first
     * onActivityResumed.
     */
    public final RechargePopupReceiver rechargeReceiver = new RechargePopupReceiver(this, 3);
}
