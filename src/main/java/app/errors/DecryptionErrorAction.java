package app.errors;

import app.adapter.ActionHandler;
import app.dialog.ActionCallback;

/**
 * Cancel button of the dialog shown when a reply could not be decrypted: closes the dialog.
 */
public final class DecryptionErrorAction implements app.dialog.ActionHandler {
    public final ActionHandler handler;

    public DecryptionErrorAction(ActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(ActionCallback callback) {
        callback.dismiss();
    }
}
