/*
 * Byte content with equality and hash by value, so equal contents match as map keys.
 */
package bytes;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * An immutable sequence of bytes.
 */
public final class ByteString {
    private final byte[] data;

    public ByteString(byte[] data) {
        // The array is copied, so later changes to the caller's array don't alter this value.
        this.data = data.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteString && Arrays.equals(data, ((ByteString) other).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        // Invalid UTF-8 sequences decode as replacement characters.
        return new String(data, StandardCharsets.UTF_8);
    }
}
