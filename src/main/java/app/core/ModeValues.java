/*
 * Integer mode constants: COMMISSION equals FIRST_MODE (1) and SURCHARGE equals SECOND_MODE (2).
 */
package app.core;

public abstract class ModeValues {
    public static final Integer FIRST_MODE = 1;
    public static final Integer SECOND_MODE = 2;
    public static final Integer COMMISSION = FIRST_MODE;
    public static final Integer SURCHARGE = SECOND_MODE;
}
