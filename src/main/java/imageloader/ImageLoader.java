package imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL for HTML text: load(url) makes a request, and ImageRequest.into fetches
 * the bitmap on a background thread and hands it to the target on the main thread.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader get() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public final ImageRequest load(String url) {
        return new ImageRequest(this, url);
    }

    final void fetch(final String url, final ImageTarget target) {
        target.onPrepareLoad();
        executor.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream input = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Bitmap result = bitmap;
            mainHandler.post(() -> {
                if (result != null) {
                    target.onBitmapLoaded(result);
                } else {
                    target.onLoadFailed();
                }
            });
        });
    }
}
