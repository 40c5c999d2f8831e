/*
 * A singleton image loader. load turns a path into a LoadRequest, and submit takes an
 * ImageTargetAction, records it as the pending action for its ImageView and fetches the URI on a
 * two-thread pool. Back on the main thread, the bitmap is cached under the action's key and
 * delivered only if that action is still the view's pending one, so a later submit or
 * cancelRequest for the same view stops an older result from showing. Failed loads deliver
 * nothing.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small image loader: load(path) sets up a request; submit(action) fetches the image on a
 * background thread, keeps it in a memory cache under the action's key and shows it in the
 * action's ImageView unless that view has been given another request (cancelRequest) since.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    public Context context;
    public boolean indicatorsEnabled = false;
    public boolean loggingEnabled = false;

    /**
     * The capacity counts entries rather than bytes, because sizeOf is not overridden. The
     * twenty-first bitmap evicts the least recently used one.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(20);
    /**
     * Views are held weakly, so an ImageView that is otherwise dropped does not stay reachable
     * through this map. The map is touched only on the main thread.
     */
    private final WeakHashMap<ImageView, ImageTargetAction> pending = new WeakHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public final LoadRequest load(String path) {
        // A null or blank path gives a null URI. Its later fetch throws inside the try and ends as
        // a null bitmap, so nothing is shown.
        Uri uri = path == null || path.trim().isEmpty() ? null : Uri.parse(path);
        return new LoadRequest(this, uri, 0);
    }

    public final Bitmap getCachedBitmap(String key) {
        return key == null ? null : cache.get(key);
    }

    public final void cancelRequest(ImageView target) {
        pending.remove(target);
    }

    public final void submit(final ImageTargetAction action) {
        if (context == null) {
            // The first submitted action's view supplies the context, and the application context
            // is kept rather than the view's.
            context = action.target.getContext().getApplicationContext();
        }
        // A newer action for the same view replaces the older one here, which is what stops the
        // older one from being delivered.
        pending.put(action.target, action);
        final Uri uri = action.request.uri;
        executor.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(uri.toString()).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Bitmap result = bitmap;
            mainHandler.post(() -> {
                if (result != null) {
                    // The bitmap is cached even when its action has been cancelled or superseded.
                    cache.put(action.key, result);
                }
                // The identity check passes only for the action still registered for this view. A
                // failed load still clears the entry but shows nothing.
                if (pending.get(action.target) == action) {
                    pending.remove(action.target);
                    if (result != null) {
                        action.complete(result, LoadSource.NETWORK);
                    }
                }
            });
        });
    }
}
