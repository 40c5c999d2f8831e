package app.dispatch;

/**
 * A key that tags a batch passed to Dispatcher.dispatchBatch.
 */
public interface DispatchKey {
}
