/*
 * Integer status codes under two sets of names: the ACTION_ constants hold the values 1 to 5, and
 * the status names reuse them.
 */
package app.core;

public abstract class ActionCodes {
    public static final Integer ACTION_ONE = 1;
    public static final Integer ACTION_THREE = 3;
    public static final Integer ACTION_TWO = 2;
    public static final Integer ACTION_FOUR = 4;
    public static final Integer ACTION_FIVE = 5;
    public static final Integer SUCCESS = ACTION_ONE;
    public static final Integer FAILED = ACTION_TWO;
    /**
     * FAILED and FAILURE both hold 2, so either name matches the same status.
     */
    public static final Integer FAILURE = ACTION_TWO;
    public static final Integer PENDING = ACTION_THREE;
    public static final Integer REFUND = ACTION_FOUR;
    public static final Integer REQUEST = ACTION_FIVE;
}
