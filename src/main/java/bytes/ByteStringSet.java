package bytes;

import java.util.Arrays;
import java.util.List;

/**
 * A fixed list of byte strings to match against, in the given order.
 */
public final class ByteStringSet {
    public final List<ByteString> byteStrings;

    private ByteStringSet(ByteString[] byteStrings) {
        this.byteStrings = Arrays.asList(byteStrings.clone());
    }

    public static ByteStringSet of(ByteString... byteStrings) {
        return new ByteStringSet(byteStrings);
    }
}
