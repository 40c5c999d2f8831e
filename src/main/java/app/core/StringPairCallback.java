/*
 * Callback that receives a result as two strings, first and second.
 */
package app.core;

public interface StringPairCallback {
    void onResult(String first, String second);
}
