package report;

import android.util.Log;

/**
 * Records failures of background work; fatal ones are logged as such.
 */
public final class ErrorReporter {
    public final String tag;

    public ErrorReporter(String tag) {
        this.tag = tag;
    }

    public static void report(ErrorReporter reporter, Exception exception, boolean fatal) {
        Log.e(reporter.tag, fatal ? "Fatal error" : "Non-fatal error", exception);
    }
}
