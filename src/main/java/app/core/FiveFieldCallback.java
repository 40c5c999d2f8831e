package app.core;

/**
 * Delivers five string values in one call; all share one type, so argument order is the only thing
 * keeping them apart.
 */
public interface FiveFieldCallback {
    void receive(String accessToken, String refreshToken, String key, String fileVersion, String currentVersion);
}
