package androidx.appcompat.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.AppUtils;

import com.fennotro.data.Application;
import com.skyonlinerechargeservices.R;

/**
 * Mode 3: the "RechargePopup" receiver of the Application. A push message that arrives while the
 * app is open is shown over the current screen: a cashback (a "CASHBACK" message, or one carrying
 * a cashback amount) as the scratch card of AppUtils.showCashbackDialog, any other status message
 * (with the payment's payee, UPI id and amount when given) as a simple dialog.
 */
public final class RechargePopupReceiver extends BroadcastReceiver {

    public final Object target;
    public final int mode;

    public RechargePopupReceiver(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Activity activity = ((Application) target).currentActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        int id = intent.getIntExtra("id", 0);
        if (title == null) {
            title = "";
        }
        if (message == null) {
            message = "";
        }

        if (intent.hasExtra("cashback")) {
            String cashback = activity.getResources().getString(R.string.rupee) + " " + intent.getStringExtra("cashback");
            AppUtils.showCashbackDialog(activity, activity, title, cashback, id);
        } else if (title.equals("CASHBACK")) {
            AppUtils.showCashbackDialog(activity, activity, title, message, id);
        } else {
            StringBuilder text = new StringBuilder(message);
            if (intent.hasExtra("payee_name")) {
                text.append("<br>").append(activity.getResources().getString(R.string.amount)).append(": ")
                        .append(activity.getResources().getString(R.string.rupee)).append(" ").append(intent.getStringExtra("amount"))
                        .append("<br>").append(intent.getStringExtra("payee_name"))
                        .append("<br>").append(intent.getStringExtra("upi_id"));
            }
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(AppUtils.formatBody(text.toString()))
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }
}
