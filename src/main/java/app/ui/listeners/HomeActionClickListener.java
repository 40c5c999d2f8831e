/*
 * Click handler for a home-screen service entry. It keeps the fragment and the ServiceStatus it
 * was built with, and on a click passes both to HomeFragment.handleServiceClick whatever the mode.
 */
package app.ui.listeners;

import app.core.ServiceStatus;

import android.view.View;

import com.fennotro.ui.HomeFragment;

public final class HomeActionClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeFragment fragment;
    public final ServiceStatus serviceStatus;

    /**
     * The service reference is fixed at construction, so each listener instance serves one entry.
     */
    public HomeActionClickListener(HomeFragment homeFragment, ServiceStatus serviceStatus, int i) {
        this.mode = i;
        this.fragment = homeFragment;
        this.serviceStatus = serviceStatus;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        ServiceStatus serviceStatus = this.serviceStatus;
        HomeFragment homeFragment = this.fragment;
        // Every mode hands the clicked service to the fragment
        switch (i) {
            case 0:
                HomeFragment.handleServiceClick(homeFragment, serviceStatus);
                return;
            default:
                HomeFragment.handleServiceClick(homeFragment, serviceStatus);
                return;
        }
    }
}
