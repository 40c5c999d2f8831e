package app.core;

/**
 * Process-wide state flag read by the member list when a call permission is refused.
 */
public final class AppState {
    public static int status;

    private AppState() {
    }
}
