/*
 * Serializable, mutable text holder whose toString returns the text, or null if it was never set.
 */
package app.core;

import java.io.Serializable;

public final class TextHolder implements Serializable {
    public String text;

    @Override
    public String toString() {
        return text;
    }
}
