package locks;

/** An object whose monitor guards a shared step (see MultiCallbackHandler.syncOnTarget). */
public final class SyncLock {
}
