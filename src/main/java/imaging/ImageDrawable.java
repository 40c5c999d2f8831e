/*
 * A BitmapDrawable that also records the LoadSource its bitmap came from. setBitmap builds one
 * from a bitmap and puts it into an ImageView, using the given context's resources or, when none
 * is given, the view's own.
 */
package imaging;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** A loaded bitmap as a drawable, remembering where it came from. */
public final class ImageDrawable extends BitmapDrawable {

    /**
     * The source is fixed at construction and can be read back from the drawable later.
     */
    public final LoadSource loadedFrom;

    public ImageDrawable(Resources resources, Bitmap bitmap, LoadSource loadedFrom) {
        super(resources, bitmap);
        this.loadedFrom = loadedFrom;
    }

    /** Shows bitmap in target. */
    public static void setBitmap(ImageView target, Context context, Bitmap bitmap, LoadSource loadedFrom, boolean noFade, boolean debugging) {
        // A null context falls back to the view's context, so callers may pass null.
        Context ctx = context != null ? context : target.getContext();
        // Whatever drawable the view showed before is replaced.
        target.setImageDrawable(new ImageDrawable(ctx.getResources(), bitmap, loadedFrom));
    }
}
