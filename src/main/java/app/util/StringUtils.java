package app.util;

/** Small string helpers. */
public final class StringUtils {
    private StringUtils() {
    }

    /** A builder that starts with text. */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder startBuilder(String text) {
        return newBuilder(text);
    }

    /** The 0-based ordinal of a 1-based enum constant value. */
    public static int ordinal(int value) {
        return value - 1;
    }
}
