/*
 * Receives one location result for either LoginActivity (mode 0) or Service (any other mode), then
 * stops further updates. Both branches first remove the activity's own location callback and
 * attach complete, success and failure listeners to that removal task. They then store the last
 * location's coordinates, or show an unable_to_fetch_location toast when the result has none. For
 * Service it also copies the coordinates into its latitude and longitude parameter fields when
 * service details are present.
 */
package app.adapter;

import app.core.AppUtils;

import android.location.Location;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.home.LocationUpdatesCompleteListener;
import app.home.LocationUpdatesSuccessListener;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.fennotro.LoginActivity;
import com.fennotro.home.Service;
import com.skyonlinerechargeservices.R;

import app.listener.IgnoreFailureListener;

public final class LocationResultHandler extends LocationCallback {
    public final AppCompatActivity context;
    public final int mode;

    public LocationResultHandler(AppCompatActivity activity, int i) {
        this.mode = i;
        this.context = activity;
    }

    @Override // com.google.android.gms.location.LocationCallback
    public final void onLocationResult(LocationResult locationResult) {
        switch (this.mode) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) this.context;
                super.onLocationResult(locationResult);
                Location lastLocation = locationResult.getLastLocation();
                // Removing the callback after the first result makes this a one-shot fix. The
                // removal runs even when the result carries no location, so updates stop either
                // way.
                loginActivity.fusedLocationClient.removeLocationUpdates(loginActivity.locationCallback).addOnCompleteListener(loginActivity, new LocationSettingsListener(loginActivity, 2)).addOnSuccessListener(loginActivity, new LocationSettingsListener(loginActivity)).addOnFailureListener(loginActivity, new IgnoreFailureListener());
                if (lastLocation != null) {
                    loginActivity.longitude = lastLocation.getLongitude();
                    loginActivity.latitude = lastLocation.getLatitude();
                } else {
                    AppUtils.showToast(loginActivity, loginActivity.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            default:
                Service service = (Service) this.context;
                super.onLocationResult(locationResult);
                Location lastLocation2 = locationResult.getLastLocation();
                service.locationClient.removeLocationUpdates(service.locationCallback).addOnCompleteListener(service, new LocationUpdatesCompleteListener(service)).addOnSuccessListener(service, new LocationUpdatesSuccessListener(service)).addOnFailureListener(service, new ServiceFailureListener(service, 4));
                if (lastLocation2 != null) {
                    // Service keeps longitude in defaultAmount and latitude in amount. Both are
                    // boxed values, as the toString calls below show.
                    service.defaultAmount = lastLocation2.getLongitude();
                    service.amount = lastLocation2.getLatitude();
                    // Without service details there are no parameter rows to fill, so only the two
                    // fields are updated.
                    if (service.serviceDetails != null) {
                        // findParameterIndexByName returns -1 when there is no such parameter.
                        // Otherwise the index is used as the child position in parametersLayout,
                        // so the parameter order and the child order must match.
                        int iFindParameterIndexByName = service.findParameterIndexByName("latitude");
                        if (iFindParameterIndexByName > -1) {
                            ((EditText) service.parametersLayout.getChildAt(iFindParameterIndexByName).findViewById(R.id.txtParameter)).setText(service.amount.toString());
                        }
                        int iFindParameterIndexByName2 = service.findParameterIndexByName("longitude");
                        if (iFindParameterIndexByName2 > -1) {
                            ((EditText) service.parametersLayout.getChildAt(iFindParameterIndexByName2).findViewById(R.id.txtParameter)).setText(service.defaultAmount.toString());
                        }
                    }
                } else {
                    AppUtils.showToast(service, service.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
        }
    }
}
