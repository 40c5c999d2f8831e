/*
 * Writes collect in pending. Each read first calls fill, which appends the pending bytes after the
 * unread part of data, so bytes come out in the order they were written.
 */
package bytes;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A byte queue: bytes are written at the end and read from the front.
 */
public final class Buffer {
    /**
     * The unread bytes are data[start..data.length).
     */
    private byte[] data = new byte[0];
    private int start;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public void writeByte(int b) {
        pending.write(b);
    }

    /** Writes s.substring(begin, end) as UTF-8. */
    public void writeUtf8(int begin, int end, String s) {
        // begin and end are char indices, so the byte count can differ; for example "é" takes two
        // UTF-8 bytes.
        byte[] bytes = s.substring(begin, end).getBytes(StandardCharsets.UTF_8);
        pending.write(bytes, 0, bytes.length);
    }

    public byte readByte() {
        fill();
        // Reading when nothing is left throws instead of returning a value.
        if (start >= data.length) {
            throw new IllegalStateException("buffer is empty");
        }
        return data[start++];
    }

    /** Reads every byte left. */
    public ByteString readByteString() {
        fill();
        ByteString result = new ByteString(Arrays.copyOfRange(data, start, data.length));
        // Everything was consumed, so the buffer resets to empty.
        data = new byte[0];
        start = 0;
        return result;
    }

    private void fill() {
        if (pending.size() > 0) {
            byte[] more = pending.toByteArray();
            pending.reset();
            // If data has 5 bytes, start is 3 and 4 bytes are pending, joined has 6 bytes: the 2
            // unread bytes, then the pending 4 from index 2.
            byte[] joined = Arrays.copyOf(Arrays.copyOfRange(data, start, data.length), data.length - start + more.length);
            System.arraycopy(more, 0, joined, data.length - start, more.length);
            data = joined;
            start = 0;
        }
    }
}
