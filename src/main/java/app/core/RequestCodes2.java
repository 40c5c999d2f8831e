package app.core;

/**
 * Holder for the boxed integer codes 1, 2 and 3.
 */
public abstract class RequestCodes2 {
    public static final Integer CODE_ONE = 1;
    public static final Integer CODE_TWO = 2;
    public static final Integer CODE_THREE = 3;
}
