/* Stand-in for AnyChart's UI parts (tooltip, axis, labels; not served): the object a chart
   expression returns; kind only names the variable. */
package c3;

import x2.h_2;

public final class a_2 extends h_2 {
    public a_2(String expression, int kind) {
        super(kind == 0 ? "axis" : kind == 1 ? "labels" : "tooltip", expression);
    }
}
