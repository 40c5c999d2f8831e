package util;

/**
 * Shared constants: the lowercase hexadecimal digits.
 */
public final class Util {
    public static final char[] chars = "0123456789abcdef".toCharArray();

    private Util() {
    }
}
