package app.dialog;

/**
 * The action of a dialog button: run with the dialog the button belongs to.
 */
public interface ActionHandler {

    void execute(ActionCallback callback);
}
