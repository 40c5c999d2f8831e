package app.network;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Several values under one key, groups kept from least to most recently used: get takes a value
 * of its key's group and marks the group used; removeLast takes one from the least recently used
 * non-empty group (empty groups are dropped on the way).
 */
public final class GroupedMap {
    public final int mode;
    private final LinkedHashMap<Object, ArrayList<Object>> groups = new LinkedHashMap<>(16, 0.75f, true);

    public GroupedMap(int mode) {
        this.mode = mode;
    }

    public Object get(Object key) {
        ArrayList<Object> values = groups.get(key);
        if (values == null || values.isEmpty()) {
            return null;
        }
        return values.remove(values.size() - 1);
    }

    public void put(Object key, Object value) {
        ArrayList<Object> values = groups.get(key);
        if (values == null) {
            values = new ArrayList<>();
            groups.put(key, values);
        }
        values.add(value);
    }

    public Object removeLast() {
        Iterator<Map.Entry<Object, ArrayList<Object>>> it = groups.entrySet().iterator();
        while (it.hasNext()) {
            ArrayList<Object> values = it.next().getValue();
            if (!values.isEmpty()) {
                return values.remove(values.size() - 1);
            }
            it.remove();
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedMap( ");
        boolean any = false;
        for (Map.Entry<Object, ArrayList<Object>> entry : groups.entrySet()) {
            sb.append('{').append(entry.getKey()).append(':').append(entry.getValue().size()).append("}, ");
            any = true;
        }
        if (any) {
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.append(" )").toString();
    }
}
