/*
 * Throws NullPointerException with the caller's message on null, otherwise returns the same value
 * for inline use.
 */
package app.util;

/**
 * Argument checks.
 */
public final class Checks {
    private Checks() {
    }

    public static Object requireNonNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
