/*
 * Process-wide singleton holding an LRU cache capped at 20 entries.
 */
package app.dispatch;

import androidx.collection.LruCache;

public final class Holder {
    public static final Holder instance = new Holder();

    public final LruCache cache;

    public Holder() {
        // LruCache sizes each entry as 1 unless sizeOf is overridden, so 20 is an entry count and
        // the least recently used entry is evicted past it.
        this.cache = new LruCache(20);
    }
}
