package com.fennotro.data;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fennotro.add_money.AddMoney;

/**
 * Told by the "Pay with" chooser which UPI app the user picked; AddMoney keeps its name (sent as
 * upi_app_name) and icon (shown in the status dialog).
 */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        if (chosen == null) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(chosen.getPackageName(), 0);
            AddMoney.upiAppName = packageManager.getApplicationLabel(info).toString();
            AddMoney.appIcon = packageManager.getApplicationIcon(info);
        } catch (PackageManager.NameNotFoundException e) {
            AddMoney.upiAppName = chosen.getPackageName();
        }
    }
}
