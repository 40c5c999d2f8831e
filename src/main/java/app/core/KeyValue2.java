/*
 * An immutable serializable pair of strings; the constructor takes the key first, then the value.
 */
package app.core;

import java.io.Serializable;

public final class KeyValue2 implements Serializable {
    public final String value;
    public final String key;

    public KeyValue2(String key, String value) {
        this.value = value;
        this.key = key;
    }
}
