package imaging;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/** A load being set up by ImageLoader.load(path): its loader, what to load and its placeholder. */
public final class LoadRequest {

    public final ImageLoader loader;
    public final RequestData data;
    public Drawable placeholder;

    public LoadRequest(ImageLoader loader, Uri uri, int resourceId) {
        this.loader = loader;
        this.data = new RequestData(uri, resourceId);
    }

    /** The drawable shown until the image arrives (none unless set). */
    public final Drawable getPlaceholder() {
        return placeholder;
    }

    public final ImageRequest createRequest(long started) {
        return new ImageRequest(data, started);
    }
}
