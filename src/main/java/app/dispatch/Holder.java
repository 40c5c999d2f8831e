package app.dispatch;

import app.collection.BoundedCache;

/**
 * Shared instance with a cache bounded at 20; the public constructor still allows separate
 * instances.
 */
public final class Holder {
    public static final Holder instance = new Holder();

    public final BoundedCache cache;

    public Holder() {
        this.cache = new BoundedCache(20);
    }
}
