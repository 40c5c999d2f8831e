package json;

/**
 * Reads JSON values one token at a time. peekToken tells the kind of the next token (1 = the
 * start of an array).
 */
public interface JsonStreamReader {
    int peekToken() throws JsonReadException;

    void beginArray() throws JsonReadException;

    void endArray() throws JsonReadException;

    boolean hasNext() throws JsonReadException;

    double nextDouble() throws JsonReadException;
}
