package app.logging;

/**
 * A tag object chosen by mode; SyncConfig creates one (mode 7) when its class loads.
 */
public final class LogTag {
    public final int mode;

    public LogTag(int mode) {
        this.mode = mode;
    }
}
