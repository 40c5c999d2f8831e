/* Stand-in for AnyChart's core parts (credits, scale, interactivity; not served): the object a
   chart expression returns. */
package e3;

import x2.h_2;

public final class a_2 extends h_2 {
    public a_2(String expression) {
        super("scale", expression);
    }

    public a_2(String expression, int kind) {
        super(kind == 0 ? "credits" : "interactivity", expression);
    }
}
