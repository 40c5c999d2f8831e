package imaging;

import android.os.Looper;
import android.util.Log;

/** Helpers of the image loader: thread check, cache keys and log lines. */
public final class ImageUtils {

    public static final String TAG = "ImageLoader";

    private ImageUtils() {
    }

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method call should happen from the main thread.");
        }
    }

    /** The memory-cache key of a request: its URI, or its resource id. */
    public static String createKey(ImageRequest request) {
        return request.uri != null ? request.uri.toString() + '\n' : "res:" + request.resourceId + '\n';
    }

    public static void log(String owner, String verb, String logId, String extras) {
        Log.d(TAG, String.format("%1$-11s %2$-12s %3$s %4$s", owner, verb, logId, extras));
    }
}
