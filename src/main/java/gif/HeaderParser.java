package gif;

import java.nio.ByteBuffer;

/**
 * Reads the header of a GIF: the data being read and the header found so far. Pooled parsers
 * hold neither.
 */
public final class HeaderParser {
    public ByteBuffer data;
    public Object header;
}
