package balancer;

/**
 * A scheduled task that can be marked cancelled (TaggedHolder.cancelFuture) before or while its
 * future is cancelled.
 */
public abstract class ManagedRunnable implements Runnable {
    public volatile boolean cancelled;
}
