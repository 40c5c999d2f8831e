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
import com.skyonlinerechargeservices.R;

public final class UpdateCheckTask extends AsyncTask {
    public boolean updateAvailable;
    public boolean taskSucceeded;
    public String latestVersion = "";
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
            taskSucceeded = true;
            if (NetworkUtils.isNetworkAvailable(context)) {
                za.f_2 connection = NetworkUtils.openConnection();
                connection.a.f = 60000;
                db.d_2 elements = connection.a().M("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");
                String result = (elements.isEmpty() ? null : (bb.l_2) elements.get(0)).K();
                lastResult = result;
                return result;
            }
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
            if (info.versionName.equalsIgnoreCase(latestVersion)) {
                updateAvailable = false;
            } else {
                updateAvailable = true;
            }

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
