/*
 * Dialog action for EnterPIN. Mode 0 dismisses the dialog and logs the user out through
 * AppUtils.logout.
 */
package app.adapter;

import app.core.AppUtils;

import com.fennotro.EnterPIN;

import app.dialog.ActionCallback;
import app.dialog.ActionHandler;

public final class PinDialogCallback implements ActionHandler {
    public final int mode;
    public final EnterPIN pin;

    public PinDialogCallback(EnterPIN enterPIN, int i) {
        this.mode = i;
        this.pin = enterPIN;
    }

    @Override // app.dialog.ActionHandler
    public final void execute(ActionCallback actionCallback) {
        switch (this.mode) {
            case 0:
                actionCallback.dismiss();
                AppUtils.logout(this.pin);
                break;
            // Every mode other than 0 only dismisses the dialog.
            default:
                actionCallback.dismiss();
                break;
        }
    }
}
