/*
 * Connects Play Core in-app update results and one dialog action to HomeActivity. The mode passed
 * to the constructor decides what the dialog action does. On success it resumes an immediate
 * update flow that the update info reports as already in progress. On failure it only prints the
 * stack trace. As a dialog action it dismisses the dialog and, for any mode except 2, opens the
 * app's own store page.
 */
package app.adapter;

import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.fennotro.HomeActivity;

import app.dialog.ActionCallback;
import app.dialog.ActionHandler;

public final class AppUpdateListener implements OnSuccessListener, OnFailureListener, ActionHandler {
    public final HomeActivity activity;
    public final int mode;

    public AppUpdateListener(HomeActivity homeActivity, int i) {
        this.mode = i;
        this.activity = homeActivity;
    }

    @Override // com.google.android.play.core.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
        // Play Core's UpdateAvailability value 3 means a developer-triggered update is already in
        // progress. Starting the flow again with type 1 (immediate) brings its screen back, and 2
        // is the request code the activity receives with the result.
        if (appUpdateInfo.updateAvailability() == 3) {
            try {
                this.activity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, this.activity, 2);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override // app.dialog.ActionHandler
    public final void execute(ActionCallback actionCallback) {
        switch (this.mode) {
            case 2:
                actionCallback.dismiss();
                break;
            default:
                actionCallback.dismiss();
                try {
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.activity.getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override // com.google.android.play.core.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        exc.printStackTrace();
    }
}
