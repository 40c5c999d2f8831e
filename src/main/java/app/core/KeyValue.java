/*
 * Pairs a key with a display name shown through toString.
 */
package app.core;

import java.util.ArrayList;

public final class KeyValue {
    public final String key;
    public final String name;

    public KeyValue(String key, String name) {
        this.key = key;
        this.name = name;
    }

    /**
     * Returns true when any element has the exact key and a name that, once trimmed, equals value;
     * every element is visited, an empty list gives false, and a non-KeyValue element throws
     * ClassCastException.
     */
    public static Boolean containsEntry(String key, String value, ArrayList arr) {
        Boolean result = false;
        for (int i = 0; i < arr.size(); i++) {
            KeyValue keyValue = (KeyValue) arr.get(i);
            if (keyValue.name.trim().equals(value) && keyValue.key.equals(key)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        return name;
    }
}
