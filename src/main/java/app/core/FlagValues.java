/*
 * Two shared integer constants: FIRST_FLAG is 1 and SECOND_FLAG is 2.
 */
package app.core;

public abstract class FlagValues {
    public static final Integer FIRST_FLAG = 1;
    public static final Integer SECOND_FLAG = 2;
}
