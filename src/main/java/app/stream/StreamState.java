package app.stream;

import app.util.RequestHeaders;

/**
 * The state of a client stream, guarded by lock: once started, the headers and path it was
 * started with.
 */
public final class StreamState {
    public final Object lock = new Object();
    public RequestHeaders headers;
    public String path;
    public boolean started;

    /** Starts the stream with its headers and request path; callers hold state.lock. */
    public static void startStream(StreamState state, RequestHeaders headers, String path) {
        if (state.started) {
            throw new IllegalStateException("Stream already started");
        }
        state.headers = headers;
        state.path = path;
        state.started = true;
    }
}
