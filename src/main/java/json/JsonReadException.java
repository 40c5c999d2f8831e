package json;

import java.io.IOException;

/**
 * JSON input that could not be read.
 */
public class JsonReadException extends IOException {
    public JsonReadException(String message) {
        super(message);
    }
}
