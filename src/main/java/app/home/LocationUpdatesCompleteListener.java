package app.home;

import com.fennotro.home.Service;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Completion of removing Service's location updates after its single fix: nothing more to do. */
public final class LocationUpdatesCompleteListener implements OnCompleteListener {
    public final Service service;

    public LocationUpdatesCompleteListener(Service service) {
        this.service = service;
    }

    @Override
    public final void onComplete(Task task) {
    }
}
