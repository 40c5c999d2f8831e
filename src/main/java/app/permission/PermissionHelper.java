/*
 * Static pass-throughs to ActivityCompat. shouldShowRequestPermissionRationale and
 * requestPermission are aliases that only delegate to shouldShowRationale and requestPermissions,
 * so either name gives the same result.
 */
package app.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** Runtime permission requests for an activity. */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return shouldShowRationale(activity, permission);
    }

    /**
     * The request is asynchronous: the user's answer reaches the activity's
     * onRequestPermissionsResult under the same requestCode, not this method.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }
}
