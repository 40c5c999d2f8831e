// Stand-in for Firebase Crashlytics (not served here): nothing is sent anywhere; log lines,
// recorded exceptions, the user id and custom keys are kept in memory (readable by tests) and
// echoed to Logcat while collection is enabled.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
    private final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<Throwable>());
    private final Map<String, String> customKeys = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private volatile boolean collectionEnabled = true;
    private volatile String userId = "";

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        // Lines are kept even when collection is off; only the Logcat echo stops.
        logs.add(message);
        if (collectionEnabled) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public void recordException(Throwable throwable) {
        exceptions.add(throwable);
        if (collectionEnabled) {
            Log.w(TAG, "Non-fatal exception recorded", throwable);
        }
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    /**
     * The getters from getLogs to getUserId are not part of the Crashlytics API; they return
     * copies so tests can read what was kept.
     */
    public List<String> getLogs() {
        return new ArrayList<>(logs);
    }

    public List<Throwable> getRecordedExceptions() {
        return new ArrayList<>(exceptions);
    }

    public Map<String, String> getCustomKeys() {
        return new LinkedHashMap<>(customKeys);
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }
}
