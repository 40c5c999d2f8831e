package app.home;

import com.fennotro.home.Service;
import com.google.android.gms.tasks.OnSuccessListener;

/** Success of removing Service's location updates after its single fix: nothing more to do. */
public final class LocationUpdatesSuccessListener implements OnSuccessListener {
    public final Service service;

    public LocationUpdatesSuccessListener(Service service) {
        this.service = service;
    }

    @Override
    public final void onSuccess(Object result) {
    }
}
