package app.core;

/**
 * A screen that shows the settings services grid; the access-code reply (ApiResponseHandler
 * mode 1) sets its flags and rebuilds the grid.
 */
public interface SettingsListener {
    void populateServiceGrid();
}
