/*
 * Thin static wrappers that forward to ContextCompat, which chooses the call that suits the
 * running API level; the private constructor prevents instances.
 */
package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Context look-ups that differ across API levels (ContextCompat). */
public final class ContextHelper {

    private ContextHelper() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
