package app.sync;

/**
 * The handler that SyncConfig keeps for its entries.
 */
public interface UrlConstants {
}
