package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Rewrites a date picked on a service form (dd/MM/yyyy, see app.home.DateSetListener) into the
 * format that the operator's date parameter asks for.
 */
public final class DateConverter {
    private DateConverter() {
    }

    /** Returns value in the given format; an empty format or an unparsable value is sent as is. */
    public static String convert(String format, String value) {
        if (format == null || format.trim().isEmpty() || value == null || value.isEmpty()) {
            return value;
        }
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(value);
            return new SimpleDateFormat(format.trim()).format(date);
        } catch (Exception e) {
            return value;
        }
    }
}
