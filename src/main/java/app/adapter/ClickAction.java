package app.adapter;

import app.dialog.ActionCallback;
import app.dialog.ActionHandler;

/**
 * A dialog button action. Mode 2 only closes the dialog.
 */
public final class ClickAction implements ActionHandler {

    public final Object target;
    public final int mode;

    public ClickAction(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void execute(ActionCallback callback) {
        callback.dismiss();
    }
}
