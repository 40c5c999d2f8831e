/*
 * Two boxed Integer constants holding one and two.
 */
package app.core;

public abstract class StateCodes {
    public static final Integer STATE_ONE = 1;
    public static final Integer STATE_TWO = 2;
}
