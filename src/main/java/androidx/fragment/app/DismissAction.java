package androidx.fragment.app;

import app.dialog.ActionCallback;
import app.dialog.ActionHandler;

/**
 * Dialog button action that only closes the dialog (mode 0: Cancel, mode 1: OK).
 */
public final class DismissAction implements ActionHandler {
    public final int mode;

    public DismissAction(int mode) {
        this.mode = mode;
    }

    @Override
    public void execute(ActionCallback callback) {
        callback.dismiss();
    }
}
