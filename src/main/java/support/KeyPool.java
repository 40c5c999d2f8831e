package support;

import androidx.core.util.Pools;

import java.util.ArrayDeque;

import bitmap.SizeKey;

/**
 * Reuses SizeKey objects: acquire gives a released key or a new one; up to 20 are kept.
 */
public final class KeyPool implements Pools.Pool<SizeKey> {
    private static final int MAX_SIZE = 20;
    public final int mode;
    private final ArrayDeque<SizeKey> keys = new ArrayDeque<>(MAX_SIZE);

    public KeyPool(int mode) {
        this.mode = mode;
    }

    @Override
    public SizeKey acquire() {
        SizeKey key = keys.poll();
        return key != null ? key : new SizeKey();
    }

    @Override
    public boolean release(SizeKey key) {
        return keys.size() < MAX_SIZE && keys.offer(key);
    }
}
