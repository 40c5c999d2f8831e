/*
 * Callback receiving one boxed Boolean result, which can therefore be null.
 */
package app.core;

public interface BooleanCallback {
    void accept(Boolean allowed);
}
