/*
 * Callback that receives a whole list of results in one call.
 */
package app.core;

import java.util.ArrayList;

public interface ItemsCallback {
    void onResults(ArrayList results);
}
