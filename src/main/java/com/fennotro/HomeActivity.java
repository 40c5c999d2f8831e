/*
 * Hosts the logged-in screen. onCreate wires the bottom navigation so that each selected item
 * swaps one fragment into homeFragmentContainer through showTab. It opens the home tab only on a
 * fresh start, because a restored activity gets its fragment back from the fragment manager. The
 * static fields are reassigned by each onCreate, so they point at the views and service list of
 * the HomeActivity created last. The AppUpdateManager made in onCreate is queried on every
 * onResume and loses its install listener in onDestroy, so onCreate must have run before both.
 */
package com.fennotro;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.adapter.AppUpdateListener;
import app.adapter.HomeClickListener;
import app.adapter.InstallStateListener;
import app.adapter.UpdateAvailableListener;
import app.adapter.UpdateStatusListener;
import app.core.ServiceStatus;
import app.core.UpdateCheckListener;
import app.core.UpdateCheckTask;
import app.dialog.DialogButton;
import app.network.DialogMessage;
import app.network.DialogTitle;
import app.style.Alignment;
import app.dialog.ConfirmDialog;

import com.fennotro.ui.HomeFragment;
import com.fennotro.ui.ProfileFragment;
import com.fennotro.ui.ReportsFragment;
import com.fennotro.ui.SettingsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

/**
 * Main screen after login: hosts the Home, Reports, Settings and Profile tabs in a bottom
 * navigation, the banking button, the options menu (notifications, language) and the Play
 * in-app update checks.
 */
public class HomeActivity extends AppCompatActivity implements UpdateCheckListener {
    // Services of the logged-in member, filled by HomeFragment from CUSTOMER_DETAILS
    public static ArrayList<ServiceStatus> serviceStatus = new ArrayList<>();
    // True until the home popup image has been shown once
    public static Boolean fabReady = Boolean.TRUE;
    /**
     * Static, so it holds the view of whichever HomeActivity ran onCreate last, not necessarily
     * the one still on screen.
     */
    public static BottomNavigationView bottomNavigationView;
    public static FloatingActionButton bankingFab;

    /**
     * Created in onCreate and used in onResume without a null check; Android always calls onCreate
     * before onResume, so it is set by then.
     */
    public AppUpdateManager appUpdateManager;
    /**
     * The same instance must be passed to unregisterListener in onDestroy, so it is kept in a
     * field rather than rebuilt.
     */
    public InstallStateUpdatedListener installStateListener;
    /**
     * Becomes true only as the last step of onCreate, after the update checks and the permission
     * dialog have been started.
     */
    public boolean initialized;

    /** Offers the restart that installs a downloaded flexible update. */
    public static void showUpdateDownloadedSnackbar(HomeActivity homeActivity) {
        // LENGTH_INDEFINITE keeps the snackbar up until the user acts or it is dismissed, so the
        // restart offer does not time out; activity_home must contain homeRootLayout or
        // findViewById returns null.
        Snackbar snackbar = Snackbar.make(homeActivity.findViewById(R.id.homeRootLayout), homeActivity.getResources().getString(R.string.update_downloaded), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(homeActivity.getResources().getString(R.string.restart), new HomeClickListener(homeActivity, 1));
        snackbar.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Replaced on each creation so services from an earlier activity do not carry over into
        // this one before it is refilled.
        serviceStatus = new ArrayList<>();

        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        bankingFab = findViewById(R.id.fabBanking);
        bankingFab.setOnClickListener(new HomeClickListener(this, 0));
        // Hides the item at index 2 of the menu rather than removing it, so the indexes of the
        // items after it do not shift.
        bottomNavigationView.getMenu().getItem(2).setVisible(false);
        // Returning true lets the tapped item show as selected; an id that showTab does not match
        // falls back to the home fragment.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
        // After a restore the fragment manager brings back the shown fragment, and calling showTab
        // here would replace it with a fresh home tab.
        if (savedInstanceState == null) {
            showTab(R.id.navigation_home);
        }

        // Play in-app updates: a flexible update is downloaded in the background and offered
        // through the restart snackbar once it is ready.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        installStateListener = new InstallStateListener(this);
        // The update info arrives asynchronously, and the listener runs only if the query
        // succeeds, so a failed query shows nothing.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new UpdateStatusListener(this, 1));
        // The activity is passed both as the context and as the UpdateCheckListener for this task.
        new UpdateCheckTask(this, this).execute();

        // Android 13 asks for the notification permission; the dialog explains it first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            DialogTitle dialogTitle = new DialogTitle(getResources().getString(R.string.notifications), Alignment.CENTER, Gravity.CENTER);
            DialogMessage dialogMessage = new DialogMessage(getResources().getString(R.string.allow_notifications));
            DialogButton buttonPositive = new DialogButton(getResources().getString(R.string.ok), R.drawable.ic_baseline_check_30, new UpdateAvailableListener(this, 1), 2);
            DialogButton buttonNegative = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new AppUpdateListener(this, 2), 2);
            new ConfirmDialog(this, dialogTitle, dialogMessage, false, buttonPositive, buttonNegative, -111, null).show();
        }
        initialized = true;
    }

    /** Shows the fragment of one bottom navigation item. */
    public final void showTab(int itemId) {
        Fragment fragment;
        if (itemId == R.id.navigation_reports) {
            fragment = new ReportsFragment();
        } else if (itemId == R.id.navigation_settings) {
            fragment = new SettingsFragment();
        } else if (itemId == R.id.navigation_profile) {
            fragment = new ProfileFragment();
        } else {
            fragment = new HomeFragment();
        }
        // Each call builds a new fragment, and replace removes the one in the container, so one
        // tab is shown at a time and a tab's state is lost when the user switches away; commit
        // runs the transaction later, not immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.homeFragmentContainer, fragment).commit();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A flexible update downloaded while away is offered again; an immediate update that is
        // under way is resumed.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new UpdateStatusListener(this, 0));
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateListener(this, 0));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Guards the case where onCreate stopped before the manager was created, so onDestroy does
        // not throw.
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the flexible and 2 the immediate update flow.
        if ((requestCode == 1 || requestCode == 2) && resultCode != RESULT_OK) {
            Log.w("HomeActivity", "Update flow ended with result " + resultCode);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.miNotifications) {
            startActivity(new Intent(this, NotificationsActivity.class));
            return true;
        } else if (item.getItemId() == R.id.miChangeLanguage) {
            startActivity(new Intent(this, ChooseLanguage.class));
            return true;
        }
        // Any item not matched above falls through to the superclass's handling.
        return super.onOptionsItemSelected(item);
    }
}
