package imaging;

import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

/** One image load as submitted: its source, a sequence id (for logs) and its start time. */
public final class ImageRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public final int id;
    public final long started;
    public final Uri uri;
    public final int resourceId;

    public ImageRequest(RequestData data, long started) {
        this.id = NEXT_ID.incrementAndGet();
        this.started = started;
        this.uri = data.uri;
        this.resourceId = data.resourceId;
    }

    public final String logId() {
        return "[R" + id + "]";
    }
}
