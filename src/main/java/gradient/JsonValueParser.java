package gradient;

import json.JsonReadException;
import json.JsonStreamReader;

/**
 * Parses one value from a JSON stream; scale is passed through to the parser.
 */
public interface JsonValueParser {
    Object parseGradient(JsonStreamReader reader, float scale) throws JsonReadException;
}
