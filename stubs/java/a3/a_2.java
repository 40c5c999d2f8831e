/* Stand-in for AnyChart's Cartesian chart (not served): creates the chart variable. */
package a3;

import x2.h_2;

public final class a_2 extends h_2 {
    public a_2() {
        super("chart", "anychart.cartesian()");
    }
}
