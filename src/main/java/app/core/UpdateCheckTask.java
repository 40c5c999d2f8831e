/*
 * Checks for a newer release by fetching the app's store page in the background and comparing the
 * version it lists with the installed versionName. doInBackground runs off the UI thread, records
 * success in taskSucceeded and returns the version text. onPostExecute then runs on the UI thread:
 * it sets latestVersion and updateAvailable and, when the two versions differ, shows a confirm
 * dialog on the listener, which must be a HomeActivity. The result fields only mean something
 * after onPostExecute has run.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.Gravity;

import app.adapter.AppUpdateListener;
import app.adapter.UpdateAvailableListener;
import app.dialog.DialogButton;
import app.network.DialogMessage;
import app.network.DialogTitle;
import app.style.Alignment;
import app.dialog.ConfirmDialog;
import app.util.NetworkUtils;

import com.fennotro.HomeActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.skyonlinerechargeservices.R;

public final class UpdateCheckTask extends AsyncTask {
    public boolean updateAvailable;
    public boolean taskSucceeded;
    public String latestVersion = "";
    /**
     * lastResult keeps the most recent parsed version, which a later failed run returns again.
     */
    public String lastResult = "";

    public final UpdateCheckListener listener;
    public final Context context;

    public UpdateCheckTask(Context context, UpdateCheckListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        try {
            // It starts as true, and every path that does not return a freshly parsed version
            // resets it to false.
            taskSucceeded = true;
            if (NetworkUtils.isNetworkAvailable(context)) {
                HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("app.store.url", "https://play.google.com/store/apps/details?id=") + context.getPackageName()).openConnection();
                // Connecting and reading each wait up to 60 seconds, so a stalled page can hold
                // the background thread for about two minutes.
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(60000);
                String page;
                try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                    // With \A as the delimiter, next() returns the whole stream as one token. An
                    // empty body gives "", which then fails the version match.
                    page = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
                } finally {
                    connection.disconnect();
                }
                // The store page (address: system property app.store.url plus the package name)
                // lists "Current Version" in a div.hAyfc block, its value in span > div > span.
                // A page without it ends the check as failed.
                Matcher matcher = Pattern.compile("Current Version</div><span[^>]*><div[^>]*><span[^>]*>([^<]*)</span>").matcher(page);
                if (!matcher.find()) {
                    throw new IllegalStateException("No version on the store page");
                }
                String result = matcher.group(1).trim();
                lastResult = result;
                return result;
            }
            // Offline, no request is made and the run counts as failed, returning the earlier
            // lastResult.
            taskSucceeded = false;
            return lastResult;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // errors end the check as failed, without a trace
        }
        taskSucceeded = false;
        return lastResult;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final void onPostExecute(Object rslt) {
        String result = (String) rslt;

        if (taskSucceeded) {
            latestVersion = result;

            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // This is a case-insensitive exact comparison: installed "1.0.5" against store "1.0.5"
            // means no update. Any difference, such as "1.0.6" against "1.0.5" in either
            // direction, counts as available.
            if (info.versionName.equalsIgnoreCase(latestVersion)) {
                updateAvailable = false;
            } else {
                updateAvailable = true;
            }

            // The cast only runs after a successful check, and a listener that is not a
            // HomeActivity throws ClassCastException here.
            HomeActivity activity = (HomeActivity) listener;
            if (updateAvailable) {
                DialogTitle dialogTitle = new DialogTitle(activity.getResources().getString(R.string.app_name), Alignment.CENTER, Gravity.CENTER);
                DialogMessage dialogMessage = new DialogMessage(activity.getResources().getString(R.string.app_update_available));

                DialogButton buttonPositive = new DialogButton(activity.getResources().getString(R.string.update_now), R.drawable.ic_baseline_exit_to_app_24, new AppUpdateListener(activity, 3), 2);
                DialogButton buttonNegative = new DialogButton(activity.getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new UpdateAvailableListener(activity, 2), 2);
                ConfirmDialog confirmDialog = new ConfirmDialog(activity, dialogTitle, dialogMessage, false, buttonPositive, buttonNegative, -111, null);
                confirmDialog.show();
            }
        }
    }
}
