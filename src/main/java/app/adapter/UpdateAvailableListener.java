/*
 * Serves HomeActivity for Play Core update checks and for dialog actions. On success it starts an
 * immediate update flow with request code 2; failures only print the stack trace. As a dialog
 * action, mode 1 requests the POST_NOTIFICATIONS permission with request code 999. Any other mode
 * closes the dialog and finishes the activity once the activity is initialized.
 */
package app.adapter;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.fennotro.HomeActivity;

import app.permission.PermissionHelper;
import app.dialog.ActionCallback;
import app.dialog.ActionHandler;

public final class UpdateAvailableListener implements OnSuccessListener, ActionHandler, OnFailureListener {
    public final HomeActivity activity;
    public final int mode;

    public UpdateAvailableListener(HomeActivity homeActivity, int i) {
        this.mode = i;
        this.activity = homeActivity;
    }

    @Override // com.google.android.play.core.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
        // In Play Core, availability 2 is UPDATE_AVAILABLE and update type 1 is IMMEDIATE. Both
        // must hold, or nothing happens.
        if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(1)) {
            try {
                this.activity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, this.activity, 2);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override // app.dialog.ActionHandler
    public final void execute(ActionCallback actionCallback) {
        int i = this.mode;
        HomeActivity homeActivity = this.activity;
        switch (i) {
            case 1:
                actionCallback.dismiss();
                PermissionHelper.requestPermissions(homeActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 999);
                break;
            default:
                actionCallback.dismiss();
                // Until initialized is set, the activity stays open and only the dialog closes.
                if (homeActivity.initialized) {
                    homeActivity.finish();
                }
                break;
        }
    }

    @Override // com.google.android.play.core.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        exc.printStackTrace();
    }
}
