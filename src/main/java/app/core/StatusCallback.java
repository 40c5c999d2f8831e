/*
 * A callback that receives a reply string and a flag telling whether it came with an error.
 */
package app.core;

public interface StatusCallback {
    void onStateChanged(String reply, boolean hasError);
}
