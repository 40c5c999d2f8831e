package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;

import app.core.AppUtils;
import app.network.TaggedHolder;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.skyonlinerechargeservices.R;

/**
 * The app's static helpers: cropRequest starts a crop request for an image, blend blends two
 * ints, reportRequestError reports a failed request to the user (no internet / no response /
 * something went wrong) and to Crashlytics with the URL that failed.
 */
public final class UiHelpers {
    private UiHelpers() {
    }

    /** A crop request (TaggedHolder kind 18) for the image at uri. */
    public static TaggedHolder cropRequest(Uri uri) {
        return new TaggedHolder(uri);
    }

    /** The int a fraction f of the way from a to b (f 0 gives a, 1 gives b). */
    public static int blend(int a, float f, int b) {
        return (int) (a + f * (b - a));
    }

    public static void reportRequestError(Context context, VolleyError error, String url) {
        int message;
        if (error instanceof NoConnectionError) {
            message = R.string.no_internet;
        } else if (error instanceof TimeoutError) {
            message = R.string.no_response;
        } else {
            message = R.string.something_went_wrong;
        }
        AppUtils.showToast(context, context.getResources().getString(message));
        FirebaseCrashlytics.getInstance().log(url);
        FirebaseCrashlytics.getInstance().recordException(error);
    }
}
