/* Stand-in for AnyChart's script builder (APIlib, not served): one shared list of the JavaScript
   lines that configure the chart, in the order they were issued. */
package x2;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    public final List<String> lines = new ArrayList<>();

    public static a_2 b() {
        return INSTANCE;
    }

    /** Adds one line of chart script. */
    public final synchronized void a(String line) {
        lines.add(line);
    }

    /** The whole script so far, one line per statement. */
    public final synchronized String script() {
        return String.join("\n", lines);
    }

    /** Hands over the script so far and starts a new one (a chart takes its lines once). */
    public final synchronized String take() {
        String script = script();
        lines.clear();
        return script;
    }
}
