package markup;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;

/**
 * How a document is written out: its charset, whose encoder prepareEncoder makes ready.
 */
public final class OutputSettings {
    public Charset charset = StandardCharsets.UTF_8;
    public CharsetEncoder encoder;

    public CharsetEncoder prepareEncoder() {
        encoder = charset.newEncoder();
        return encoder;
    }
}
