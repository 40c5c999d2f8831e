package cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small least-recently-used map of keys kept for its owner.
 */
public final class KeyCache {
    public final Object owner;
    public final Map<Object, Object> entries = new LinkedHashMap<Object, Object>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
            return size() > 100;
        }
    };

    public KeyCache(Object owner) {
        this.owner = owner;
    }
}
