/*
 * Wraps a string value and offers two static helpers: uppercase hex encoding of bytes, and a check
 * that a key string is 16, 24 or 32 characters long.
 */
package app.core;

public final class HexCodec {
    public final String value;
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public HexCodec(String value) {
        this.value = value;
    }

    public static String bytesToHex(byte[] bytes) {
        // Each byte becomes two digits, high nibble first; for example 0x3F gives 3F, and an empty
        // array gives an empty string.
        char[] result = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // & 0xFF stops sign extension, so b >>> 4 always falls between 0 and 15.
            int b = bytes[i] & 0xFF;
            result[i * 2] = HEX_DIGITS[b >>> 4];
            result[i * 2 + 1] = HEX_DIGITS[b & 0x0F];
        }
        return new String(result);
    }

    public static boolean isValidKeyLength(String key) {
        return key.length() == 16 || key.length() == 24 || key.length() == 32;
    }

    @Override
    public String toString() {
        return value;
    }
}
