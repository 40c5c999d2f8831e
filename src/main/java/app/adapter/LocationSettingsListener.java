/*
 * Serves LoginActivity as a listener for location tasks and as a dialog action. On failure it
 * reads the ApiException status code and reacts to 6 and 8502, ignoring all other codes. The
 * dialog action leaves the app entirely. The complete and success callbacks do nothing.
 */
package app.adapter;

import app.core.AppUtils;

import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.fennotro.LoginActivity;
import com.skyonlinerechargeservices.R;

import app.dialog.ActionCallback;
import app.dialog.ActionHandler;

public final class LocationSettingsListener implements OnCompleteListener, OnFailureListener, ActionHandler, OnSuccessListener {
    public final LoginActivity activity;

    public LocationSettingsListener(LoginActivity loginActivity, int i) {
        this.activity = loginActivity;
    }

    @Override // app.dialog.ActionHandler
    public final void execute(ActionCallback actionCallback) {
        actionCallback.dismiss();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. The home intent sends the user to the
        // launcher, the activity finishes, and System.exit ends the process.
        intent.addFlags(67108864);
        LoginActivity loginActivity = this.activity;
        loginActivity.startActivity(intent);
        loginActivity.finish();
        System.exit(0);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        String string;
        int statusCode = ((ApiException) exc).getStatusCode();
        LoginActivity loginActivity = this.activity;
        // 6 is RESOLUTION_REQUIRED: the system dialog for changing location settings is started
        // with request code 100, and the method returns without a toast.
        if (statusCode == 6) {
            try {
                ((ResolvableApiException) exc).startResolutionForResult(loginActivity, 100);
                return;
            } catch (IntentSender.SendIntentException e) {
                // If the resolution intent cannot be sent, an unable_to_execute_request toast is
                // shown instead.
                string = loginActivity.getResources().getString(R.string.unable_to_execute_request);
            }
        } else if (statusCode != 8502) {
            return;
        } else {
            string = loginActivity.getResources().getString(R.string.gps_not_enabled);
        }
        AppUtils.showToast(loginActivity, string);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        Void result = (Void) obj;
    }

    public LocationSettingsListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }
}
