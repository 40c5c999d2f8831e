/*
 * Five int constants under different names, and every one of them is zero.
 */
package app.core;

public abstract class DefaultValues {
    public static final int ZERO = 0;
    public static final int DEFAULT_VALUE = 0;
    public static final int MESSAGE_TYPE = 0;
    public static final int defaultValue = 0;
    public static final int value = 0;
}
