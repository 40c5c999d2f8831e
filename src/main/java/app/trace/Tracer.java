package app.trace;

import android.os.Trace;

/**
 * Marks the start and end of a traced section (shown in system traces).
 */
public final class Tracer {
    private Tracer() {
    }

    public static void start() {
        Trace.beginSection("ClientStream.start");
    }

    public static void stop() {
        Trace.endSection();
    }
}
