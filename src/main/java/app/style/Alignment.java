package app.style;

import android.view.Gravity;

/**
 * Horizontal alignment of a dialog's title or message text.
 */
public enum Alignment {
    START(Gravity.START),
    CENTER(Gravity.CENTER),
    END(Gravity.END),
    DEFAULT(Gravity.NO_GRAVITY);

    public final int gravity;

    Alignment(int gravity) {
        this.gravity = gravity;
    }
}
