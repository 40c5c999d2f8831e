/*
 * Boxed Integer constants named after their values. As Integer objects above 127, they must be
 * compared with equals rather than ==.
 */
package app.core;

public abstract class RequestCodes {
    public static final Integer Status72 = 72;
    public static final Integer Status73 = 73;

    public static final Integer Status201 = 201;
    public static final Integer Status216 = 216;
    public static final Integer Status217 = 217;

    public static final Integer Status253 = 253;
    public static final Integer Status264 = 264;
    public static final Integer Status265 = 265;

    public static final Integer Status202 = 202;
}
