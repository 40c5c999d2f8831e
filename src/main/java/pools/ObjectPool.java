/*
 * Holds released objects in a first-in, first-out queue: acquire returns the oldest one, or null
 * when the queue is empty, and release refuses items once maxSize are held.
 */
package pools;

import java.util.ArrayDeque;

/**
 * Keeps released objects for reuse, up to a fixed size.
 */
public final class ObjectPool {
    private final ArrayDeque<Object> items = new ArrayDeque<>();
    public final int maxSize;

    public ObjectPool(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized Object acquire() {
        return items.poll();
    }

    public synchronized boolean release(Object item) {
        if (items.size() >= maxSize) {
            return false;
        }
        return items.offer(item);
    }
}
