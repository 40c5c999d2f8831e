/*
 * Reacts to Play Core install-state updates for HomeActivity. When the status is 11, Play Core's
 * DOWNLOADED value, it has HomeActivity show its update-downloaded snackbar.
 */
package app.adapter;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.fennotro.HomeActivity;

public final class InstallStateListener implements InstallStateUpdatedListener {
    public final HomeActivity activity;

    public InstallStateListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // com.google.android.play.core.install.InstallStateUpdatedListener
    public final void onStateUpdate(InstallState obj) {
        InstallState installState = (InstallState) obj;
        // Status 2 is DOWNLOADING. The byte counts are read, but nothing is shown on screen.
        if (installState.installStatus() == 2) {
            installState.bytesDownloaded();
            installState.totalBytesToDownload();
        } else if (installState.installStatus() == 11) {
            HomeActivity.showUpdateDownloadedSnackbar(this.activity);
        }
    }
}
