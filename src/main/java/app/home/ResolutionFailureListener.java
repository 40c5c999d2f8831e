/*
 * Handles a failed location-settings check. A resolvable failure starts the system resolution flow
 * on the Service activity with request code 100. A settings-change-unavailable failure, or a
 * failure to start that flow, shows a toast. onComplete does nothing.
 */
package app.home;

import app.core.AppUtils;

import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.fennotro.home.Service;
import com.skyonlinerechargeservices.R;

public final class ResolutionFailureListener implements OnFailureListener, OnCompleteListener {
    public final Service service;

    public ResolutionFailureListener(Service service) {
        this.service = service;
    }

    @Override
    public void onComplete(Task task) {
    }

    @Override
    public void onFailure(Exception exception) {
        // Every failure passed in is assumed to be an ApiException; any other exception type
        // throws ClassCastException here.
        int statusCode = ((ApiException) exception).getStatusCode();
        String message;
        switch (statusCode) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    ((ResolvableApiException) exception).startResolutionForResult(service, 100);
                    // Returns before the toast; the user's answer comes back through the Service
                    // activity's result for request code 100.
                    return;
                } catch (IntentSender.SendIntentException e) {
                    message = service.getResources().getString(R.string.unable_to_execute_request);
                    break;
                }
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                message = service.getResources().getString(R.string.gps_not_enabled);
                break;
            // Any other status code is ignored without a message.
            default:
                return;
        }
        AppUtils.showToast(service, message);
    }
}
