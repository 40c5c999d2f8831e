/*
 * Boxed integer type codes; PERCENT and FLAT reuse TYPE_ONE and TYPE_TWO.
 */
package app.core;

public abstract class TypeConstants {

    public static final Integer TYPE_ONE = 1;
    public static final Integer TYPE_TWO = 2;
    public static final Integer PERCENT = TYPE_ONE;
    public static final Integer FLAT = TYPE_TWO;
}
