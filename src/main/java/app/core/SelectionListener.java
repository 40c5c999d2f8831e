/*
 * Callback that receives a message string when a selection is made.
 */
package app.core;

public interface SelectionListener {

    void onSelected(String msg);

}
