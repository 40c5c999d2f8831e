/*
 * A static wrapper around ContextCompat's runtime-permission check; the class has a private
 * constructor and cannot be instantiated.
 */
package app.content;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Runtime-permission check (ContextCompat). */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
