/* Stand-in for AnyChart's column series (not served): the series created by a chart's
   column(data) call. */
package d3;

import x2.h_2;

public final class b_2 extends h_2 {
    public b_2(String expression) {
        super("column", expression);
    }
}
