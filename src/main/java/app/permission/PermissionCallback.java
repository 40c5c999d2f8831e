package app.permission;

/** Receives the outcome of a runtime permission request that its owner forwards to it. */
public interface PermissionCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
