/* Stand-in for AnyChart's JsObject (not served): a chart object held in a JavaScript variable;
   a is the variable name that later script lines refer to. */
package x2;

public class h_2 {
    private static int counter;
    public final String a;

    public h_2(String prefix, String expression) {
        synchronized (h_2.class) {
            counter++;
            a = prefix + counter;
        }
        a_2.b().a("var " + a + " = " + expression + ";");
    }

    /** Quotes a text as a JavaScript string literal. */
    public static String a(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
