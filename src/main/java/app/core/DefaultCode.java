/*
 * Holds one shared integer constant, DEFAULT_VALUE, set to 2.
 */
package app.core;

public abstract class DefaultCode {
    public static final Integer DEFAULT_VALUE = 2;
}
