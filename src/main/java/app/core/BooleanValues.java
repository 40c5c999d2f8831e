/*
 * Integer encodings of boolean state: 1 is true, 0 is false.
 */
package app.core;

public abstract class BooleanValues {
    public static final Integer TRUE_VALUE = 1;
    public static final Integer FALSE_VALUE = 0;
}
