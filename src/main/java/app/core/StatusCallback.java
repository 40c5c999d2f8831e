package app.core;

public interface StatusCallback {
    void onStateChanged(String path, boolean state);
}
