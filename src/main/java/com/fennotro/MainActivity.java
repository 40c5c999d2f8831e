/*
 * Acts as the launch screen. It enables crash reporting, subscribes to a messaging topic and notes
 * whether it was opened from a notification, then `initRemoteConfig` copies Remote Config values
 * into static fields and either blocks the app with a dialog or starts the login chain. The chain
 * tries a saved Google login, then saved mobile and password credentials, then falls back to
 * `LoginActivity`. Server replies come back through `onStateChanged`, which routes them by
 * `loginStep`, so that field must be set before each request is sent. A successful login stores
 * the customer id and token in `AppUtils` statics and hands control to `ActionPair`.
 */
package com.fennotro;

import app.core.AppUtils;
import app.core.ApiUrls;
import app.core.BitFlags;
import app.core.OperatorItem;
import app.core.ResponseCodes;
import app.core.SelectionListener;
import app.core.StatusCallback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.network.ActionPair;
import app.network.DialogMessage;
import app.network.DialogTitle;
import app.network.RequestBody;

import app.util.NetworkUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.fennotro.data.RemoteConfigFetcherWorker;
import com.skyonlinerechargeservices.R;

import app.ui.FlowHandler;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.dialog.ConfirmDialog;

import app.style.Alignment;

import action.RetryClickListener;

import app.dialog.DialogButton;

import messaging.TopicSubscribeCallback;

public class MainActivity extends AppCompatActivity implements StatusCallback, SelectionListener {

    /**
     * Stays false unless the launching intent carries an "IsNotification" extra; both successful
     * login paths pass it to `ActionPair`.
     */
    public Boolean fromNotification = false;
    public static final int INITIAL_STATE = 0;
    // Which request the next onStateChanged response belongs to
    public Integer loginStep = INITIAL_STATE;
    /**
     * `STEP_LOGIN` is set by `onSelected` before the password login request, and
     * `STEP_GOOGLE_LOGIN` is set by `checkGoogleLogin`; `onStateChanged` compares them with
     * `compareTo`, so the boxed values are compared by value rather than identity.
     */
    public final Integer STEP_LOGIN = 1;
    public final Integer STEP_GOOGLE_LOGIN = 2;
    /**
     * Holds the decrypted email between sending the Google login request and saving it in
     * `saveGoogleLogin` when the reply succeeds.
     */
    public String googleEmail = "";

    // Enqueues a one-time RemoteConfigFetcherWorker request
    public static void scheduleRemoteConfigFetch(Context context) {
        // The worker runs only once a connected network is available, and WorkManager keeps the
        // request pending until then.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        OneTimeWorkRequest.Builder workRequest = new OneTimeWorkRequest.Builder(RemoteConfigFetcherWorker.class);
        workRequest.setConstraints(constraints);

        // Each call enqueues a new request, since no unique work name is used, so every rerun of
        // `initRemoteConfig` queues another fetch.
        WorkManager.getInstance(context)
                .enqueue(Collections.singletonList(workRequest.build()));
    }

    @Override
    public final void onStateChanged(String status, boolean hasError) {
        // Replies flagged as errors are ignored here, so no navigation happens for them.
        if(!hasError) {
            // In the password-login step, the status is either a bare response code or a JSON
            // body.
            if (loginStep.compareTo(STEP_LOGIN) == 0) {
                // Each known error code shows its own message, then opens `LoginActivity` and
                // finishes this screen.
                if (status.equals(ResponseCodes.CODE_3.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.account_deactive));
                    goToLogin();
                } else if (status.equals(ResponseCodes.CODE_2.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.something_went_wrong));
                    goToLogin();
                } else if (status.equals(ResponseCodes.CODE_4.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_password));
                    goToLogin();
                } else if (status.equals(ResponseCodes.CODE_5.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_mobile_number));
                    goToLogin();
                } else {
                    // Any other reply is parsed as JSON. If its "status" equals `CODE_1`, the id
                    // and token go into `AppUtils` statics for later requests. Any other status
                    // does nothing, and malformed JSON or a missing key sends the user to the
                    // login screen.
                    try {
                        JSONObject jResponse = new JSONObject(status);
                        if (jResponse.getString("status").equals(ResponseCodes.CODE_1.toString())) {
                            AppUtils.customerId = jResponse.getString("customer_id");
                            AppUtils.commanToken = jResponse.getString("token");
                            new ActionPair(false, fromNotification).proceed(this, this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        goToLogin();
                    }
                }
            } else if (loginStep.compareTo(STEP_GOOGLE_LOGIN) == 0) {
                // An `ALIAS_ALT_10` reply, a status other than "1" aside, falls back to the stored
                // password login. Any exception, including bad JSON, also falls back there instead
                // of opening the login screen.
                if (status.equals(ResponseCodes.ALIAS_ALT_10.toString())) {
                    loginWithStoredCredentials();
                } else {
                    try {
                        JSONObject jResponse = new JSONObject(status);
                        if (jResponse.getString("status").equals("1")) {
                            String customerId = jResponse.getString("customer_id");
                            String token = jResponse.getString("token");
                            // The password returned by the server is saved by `saveGoogleLogin`
                            // under the "pass" key.
                            String password = jResponse.getString("password");
                            saveGoogleLogin(customerId, token, googleEmail, password);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loginWithStoredCredentials();
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TextView tvVersion = findViewById(R.id.tvVersion);
        tvVersion.setText("Version v" + "1.0");

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        String customerId = AppUtils.customerId;

        // Completion of the "all" topic subscription is handled by `TopicSubscribeCallback`.
        FirebaseMessaging.getInstance().subscribeToTopic("all")
                .addOnCompleteListener(new TopicSubscribeCallback(1));

        Intent i = getIntent();
        // The flag changes from its default false only when the extra is present.
        if (i.hasExtra("IsNotification")) {
            fromNotification = i.getBooleanExtra("IsNotification", false);
        }

        // Starts the startup chain; the network check, the kill switch and login all follow from
        // here.
        initRemoteConfig();
    }

    public final void initRemoteConfig() {
        if (NetworkUtils.isConnected(this)) {
            try {
                // `initializeApp` runs before `getInstance`. The two settings calls return tasks
                // that are not awaited, and the fetch itself runs later in the worker, so the
                // reads below use whatever values are active at this moment.
                FirebaseApp.initializeApp(this);
                FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(0)
                        .build();

                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

                scheduleRemoteConfigFetch(this);
            }catch (Exception e){
                e.printStackTrace();
            }

            // Defaults to false, and any exception while reading resets it to false, so read
            // failures never block the app.
            boolean turnAppOff = false;
            try {
                FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

                turnAppOff = mFirebaseRemoteConfig.getBoolean("turn_app_off");

                // Numbers are read as doubles and truncated to int; for example 3.0 becomes 3, and
                // 2.9 would become 2.
                int prepaidId = (int) mFirebaseRemoteConfig.getValue("prepaid_id").asDouble();
                // These assignments write static fields in `BitFlags` and `OperatorItem`, which
                // the rest of the app shares.
                BitFlags.FLAG_ONE = prepaidId;

                int postpaidId = (int) mFirebaseRemoteConfig.getValue("postpaid_id").asDouble();
                BitFlags.FLAG_TWO = postpaidId;

                int dthId = (int) mFirebaseRemoteConfig.getValue("dth_id").asDouble();
                BitFlags.FLAG_FOUR = dthId;

                int electricityId = (int) mFirebaseRemoteConfig.getValue("electricity_id").asDouble();

                int gasId = (int) mFirebaseRemoteConfig.getValue("gas_id").asDouble();
                BitFlags.FLAG_SEVEN = gasId;

                int moneyTransferId = (int) mFirebaseRemoteConfig.getValue("money_transfer_id").asDouble();

                int panId = (int) mFirebaseRemoteConfig.getValue("pan_id").asDouble();

                int aepsId = (int) mFirebaseRemoteConfig.getValue("aeps_id").asDouble();

                int utiServicesId = (int) mFirebaseRemoteConfig.getValue("uti_services_id").asDouble();

                int googlePlayId = (int) mFirebaseRemoteConfig.getValue("google_play_id").asDouble();

                int utilitiesPaymentsId = (int) mFirebaseRemoteConfig.getValue("utilities_payments_id").asDouble();

                int moneyTransfer2Id = (int) mFirebaseRemoteConfig.getValue("money_transfer_2_id").asDouble();

                int aeps2Id = (int) mFirebaseRemoteConfig.getValue("aeps_2_id").asDouble();

                int cmsId = (int) mFirebaseRemoteConfig.getValue("cms_id").asDouble();

                int vipNumberId = (int) mFirebaseRemoteConfig.getValue("vip_number_id").asDouble();

                int waterParkId = (int) mFirebaseRemoteConfig.getValue("water_park_id").asDouble();

                int upiAppsId = (int) mFirebaseRemoteConfig.getValue("upi_apps_id").asDouble();
                OperatorItem.upiAppsId = upiAppsId;

                int hdfcIntentId = (int) mFirebaseRemoteConfig.getValue("hdfc_intent_id").asDouble();
                OperatorItem.hdfcIntentId = hdfcIntentId;
            }catch (Exception e){
                e.printStackTrace();
                turnAppOff = false;
            }

            // When the switch is on, a non-cancellable dialog with a transparent window background
            // is shown and `checkGoogleLogin` is never called, so the login chain stops here.
            if (turnAppOff) {
                String customerId = AppUtils.customerId;

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View view = LayoutInflater.from(this).inflate(R.layout.system_down_view, null);

                    builder.setView(view);
                    builder.setCancelable(false);
                    Dialog alertDialog = builder.create();

                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                // Failures from `show` are caught and only logged.
                try {
                    alertDialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                checkGoogleLogin();
            }
        } else {
            // Offline path: a non-cancellable dialog offers Retry through `RetryClickListener` and
            // Settings through `FlowHandler`. `onActivityResult` with request code 101 reruns this
            // method.
            new ConfirmDialog(
                    this,
                    new DialogTitle(getResources().getString(R.string.no_internet), Alignment.CENTER, 17),
                    new DialogMessage(getResources().getString(R.string.no_internet_msg)),
                    false,
                    new DialogButton(getResources().getString(R.string.retry), R.drawable.ic_baseline_replay_24, new RetryClickListener(this, 28), 2),
                    new DialogButton(getResources().getString(R.string.go_to_settings), R.drawable.ic_baseline_settings_24, new FlowHandler(this, 3), 2),
                    -111,
                    null
            ).show();
        }
    }

    @Override
    public final void onSelected(String ip) {
        // Reads the encrypted username and password from "login_pref", decrypts them, then
        // re-encrypts each value with the given ip for the request. Latitude and longitude are
        // sent as encrypted empty strings.
        SharedPreferences sf = getSharedPreferences("login_pref", MODE_PRIVATE);
        String mobile = sf.getString("username", "");
        String password = sf.getString("password", "");
        String udName = AppUtils.decrypt(mobile);
        String pwd = AppUtils.decrypt(password);

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_number", AppUtils.encrypt(udName));
        params.put("password", AppUtils.encrypt(pwd));
        params.put("ip", AppUtils.encrypt(ip));
        params.put("latitude", AppUtils.encrypt(""));
        params.put("longitude", AppUtils.encrypt(""));
        params.put("device_name", AppUtils.encrypt(Build.MODEL));

        // Set before sending, so the reply is routed to the password-login branch of
        // `onStateChanged`.
        loginStep = STEP_LOGIN;
        ServerRequest makeRequest = new ServerRequest(
                this,
                this,
                ApiUrls.LOGIN_URL,
                params,
                this,
                false
        );
        makeRequest.send();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with `RESULT_OK` retries the Google login check, 101 reruns the whole
        // startup chain, and all other results are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            checkGoogleLogin();
        }else if(requestCode == 101){
            initRemoteConfig();
        }
    }

    public final void checkGoogleLogin() {
        SharedPreferences sp = getSharedPreferences("google_login_pref", MODE_PRIVATE);
        // Needs both keys present and the flag true; otherwise it goes straight to the
        // stored-credentials path.
        if (sp.contains("is_google_login") && sp.contains("email") && Boolean.valueOf(sp.getBoolean("is_google_login", false))) {
            googleEmail = AppUtils.decrypt(sp.getString("email", ""));
            HashMap<String, String> params = new HashMap<>();
            params.put("email", AppUtils.encrypt(googleEmail));

            loginStep = STEP_GOOGLE_LOGIN;
            ServerRequest makeRequest = new ServerRequest(
                    this,
                    this,
                    ApiUrls.GOOGLE_LOGIN_URL,
                    params,
                    this,
                    false
            );
            makeRequest.send();
        } else {
            loginWithStoredCredentials();
        }
    }

    public final void loginWithStoredCredentials() {
        SharedPreferences sf = getSharedPreferences("login_pref", MODE_PRIVATE);
        // Both keys must exist before `RequestBody` runs with this activity as its callbacks; if
        // either is missing, the login screen opens instead.
        if (sf.contains("username") && sf.contains("password")) {
            new RequestBody(this, this, this, 25, 0).execute();
        } else {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            // Finishing keeps Back from returning to this launch screen.
            finish();
        }
    }

    /**
     * Used by every failed password-login reply.
     */
    public final void goToLogin() {
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
        finish();
    }

    public final void saveGoogleLogin(String customerId, String token, String email, String password) {
        // Sets the session statics before persisting. `commit` writes synchronously, so the
        // preferences are saved before `ActionPair` proceeds.
        AppUtils.customerId = customerId;
        AppUtils.commanToken = token;

        SharedPreferences.Editor editor = getSharedPreferences("google_login_pref", MODE_PRIVATE).edit();
        editor.putBoolean("is_google_login", true);
        editor.putString("email", AppUtils.encrypt(email));
        // The password is stored under "pass" in "google_login_pref", a different key and file
        // from the "password" read from "login_pref".
        editor.putString("pass", AppUtils.encrypt(password));
        editor.commit();

        new ActionPair(false, fromNotification).proceed(this, this);

    }

}
