package app.core;

/**
 * Boxed action codes 1 to 5, declared out of numeric order.
 */
public abstract class ActionCodes {
    public static final Integer ACTION_ONE = 1;
    public static final Integer ACTION_THREE = 3;
    public static final Integer ACTION_TWO = 2;
    public static final Integer ACTION_FOUR = 4;
    public static final Integer ACTION_FIVE = 5;
}
