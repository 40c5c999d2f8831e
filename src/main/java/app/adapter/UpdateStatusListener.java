/*
 * Handles Play Core update-info results and dialog actions for HomeActivity, both chosen by mode.
 * For mode 0 it shows the update-downloaded snackbar when the install status is 11 (DOWNLOADED).
 * For any other mode it starts a flexible update when one is available and allowed. As a dialog
 * action, mode 1 only dismisses the dialog. Any other mode sends the user to the home screen,
 * finishes the activity and ends the process.
 */
package app.adapter;

import android.content.Intent;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.fennotro.HomeActivity;

import app.dialog.ActionCallback;
import app.dialog.ActionHandler;

public final class UpdateStatusListener implements OnSuccessListener, ActionHandler {
    public final HomeActivity activity;
    public final int mode;

    public UpdateStatusListener(HomeActivity homeActivity, int i) {
        this.mode = i;
        this.activity = homeActivity;
    }

    public final void handleAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        HomeActivity homeActivity = this.activity;
        switch (this.mode) {
            case 0:
                if (appUpdateInfo.installStatus() == 11) {
                    HomeActivity.showUpdateDownloadedSnackbar(homeActivity);
                    break;
                }
                break;
            default:
                if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(0)) {
                    try {
                        // The install-state listener is registered before the flow starts, so
                        // later install states reach HomeActivity. Availability 2 is
                        // UPDATE_AVAILABLE, type 0 is FLEXIBLE, and 1 is the request code.
                        homeActivity.appUpdateManager.registerListener(homeActivity.installStateListener);
                        homeActivity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, homeActivity, 1);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                break;
        }
    }

    @Override // com.google.android.play.core.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // Both modes take the same path here; the mode only matters inside handleAppUpdateInfo.
        switch (this.mode) {
            case 0:
                handleAppUpdateInfo((AppUpdateInfo) obj);
                break;
            default:
                handleAppUpdateInfo((AppUpdateInfo) obj);
                break;
        }
    }

    @Override // app.dialog.ActionHandler
    public final void execute(ActionCallback actionCallback) {
        switch (this.mode) {
            case 1:
                actionCallback.dismiss();
                break;
            default:
                actionCallback.dismiss();
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                // Intent.FLAG_ACTIVITY_CLEAR_TOP. System.exit then ends the process, so the break
                // after it is never reached.
                intent.addFlags(67108864);
                HomeActivity homeActivity = this.activity;
                homeActivity.startActivity(intent);
                homeActivity.finish();
                System.exit(0);
                break;
        }
    }
}
