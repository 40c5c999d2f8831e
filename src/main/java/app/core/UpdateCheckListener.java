package app.core;

/**
 * The screen that runs UpdateCheckTask; it is asked to update the app when the store has a newer
 * version.
 */
public interface UpdateCheckListener {
}
