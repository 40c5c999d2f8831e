package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers sent when a client stream starts, by name.
 */
public final class RequestHeaders {
    public final Map<String, String> values = new LinkedHashMap<>();
}
