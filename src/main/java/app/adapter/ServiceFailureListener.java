package app.adapter;

import com.fennotro.home.Service;
import com.google.android.gms.tasks.OnFailureListener;

/** Failure of removing Service's location updates: nothing to do, as for the login screen. */
public final class ServiceFailureListener implements OnFailureListener {
    public final Service service;
    public final int mode;

    public ServiceFailureListener(Service service, int mode) {
        this.service = service;
        this.mode = mode;
    }

    @Override
    public final void onFailure(Exception exc) {
    }
}
