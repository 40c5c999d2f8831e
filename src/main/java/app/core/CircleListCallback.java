/*
 * Receives the list of Circle objects parsed from a circles reply.
 */
package app.core;

import java.util.ArrayList;

public interface CircleListCallback {
    public void onCirclesLoaded(ArrayList<Circle> circles);
}
