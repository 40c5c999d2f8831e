package app.encoding;

import java.util.Base64;

/**
 * Encodes bytes as text; standard is base64 with padding.
 */
public final class ByteEncoding {
    public static final ByteEncoding standard = new ByteEncoding();

    private ByteEncoding() {
    }

    public String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
