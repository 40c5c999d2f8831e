/*
 * Keeps what one load needs to finish: complete hands the bitmap and its LoadSource to
 * ImageDrawable.setBitmap for the target view, along with the loader's context and indicator flag.
 */
package imaging;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** A submitted load whose result goes into an ImageView. */
public final class ImageTargetAction {

    public final ImageLoader loader;
    public final ImageView target;
    public final ImageRequest request;
    public final String key;

    public ImageTargetAction(ImageLoader loader, ImageView target, ImageRequest request, String key) {
        this.loader = loader;
        this.target = target;
        this.request = request;
        this.key = key;
    }

    public final void complete(Bitmap bitmap, LoadSource from) {
        ImageDrawable.setBitmap(target, loader.context, bitmap, from, false, loader.indicatorsEnabled);
        // Logging happens only when the loader has logging on; a DISK load, for example, logs the
        // extra text "from DISK".
        if (loader.loggingEnabled) {
            ImageUtils.log("Main", "completed", request.logId(), "from " + from);
        }
    }
}
