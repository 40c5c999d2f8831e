package app.dialog;

/**
 * What a dialog button's action gets: the dialog it was pressed in, so it can close it.
 */
public interface ActionCallback {

    void dismiss();

    void cancel();
}
