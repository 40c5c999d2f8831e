/*
 * Handles two HomeActivity clicks, chosen by mode. Mode 0 shows the coming_soon string as a toast.
 */
package app.adapter;

import app.core.AppUtils;

import android.view.View;

import com.fennotro.HomeActivity;
import com.skyonlinerechargeservices.R;

public final class HomeClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final int mode;

    public HomeClickListener(HomeActivity homeActivity, int i) {
        this.mode = i;
        this.activity = homeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String string;
        HomeActivity homeActivity = this.activity;
        switch (this.mode) {
            case 0:
                Boolean bool = HomeActivity.fabReady;
                string = homeActivity.getResources().getString(R.string.coming_soon);
                AppUtils.showToast(homeActivity, string);
                break;
            default:
                // In Play Core, completeUpdate installs a flexible update that has already been
                // downloaded and restarts the app.
                homeActivity.appUpdateManager.completeUpdate();
                break;
        }
    }
}
