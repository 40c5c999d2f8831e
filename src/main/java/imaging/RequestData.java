package imaging;

import android.net.Uri;

/** What an image request loads: a URI, or a drawable resource id (0 when none). */
public final class RequestData {

    public final Uri uri;
    public final int resourceId;

    public RequestData(Uri uri, int resourceId) {
        this.uri = uri;
        this.resourceId = resourceId;
    }
}
