package app.core;

/**
 * Compile-time constant, inlined into callers.
 */
public abstract class DefaultValues {
    public static final int ZERO = 0;
}
