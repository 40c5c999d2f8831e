/* Stand-in for AnyChart's ValueDataEntry (not served): one x label with its value. */
package y2;

import java.util.Locale;

public final class a_2 {
    public final String x;
    public final double value;

    public a_2(String x, double value) {
        this.x = x;
        this.value = value;
    }

    /** The entry as a JavaScript object literal. */
    public final String a() {
        return String.format(Locale.US, "{x: %s, value: %s}", x2.h_2.a(x), value);
    }
}
