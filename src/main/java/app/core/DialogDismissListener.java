package app.core;

import android.view.View;

import androidx.appcompat.app.m_2;
import androidx.appcompat.app.o0_2;

/**
 * Dismisses the held dialog on click; every mode value behaves the same.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final int mode;

    public final m_2 dialog;

    public DialogDismissListener(m_2 dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int i = mode;
        o0_2 dialog = this.dialog;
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
