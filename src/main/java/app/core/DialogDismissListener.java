/*
 * Click listener that dismisses the AlertDialog it was built with.
 */
package app.core;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

public final class DialogDismissListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick.
     */
    public final int mode;

    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int i = mode;
        AppCompatDialog dialog = this.dialog;
        // Both branches dismiss the dialog, so every mode value gives the same result.
        switch (i) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
