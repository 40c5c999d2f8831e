/*
 * Builds and shows an AlertDialog from a title, a message and up to two buttons, then replaces
 * each button's click handling so a press runs that button's ActionHandler with this object. show
 * must run before dismiss or cancel can do anything, because dialog stays null until then; the
 * action decides whether to close the dialog through the ActionCallback methods.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.network.DialogMessage;
import app.network.DialogTitle;

/**
 * A two-button confirmation dialog (an AlertDialog): title, message, a positive and a negative
 * button, each running its action with this dialog so the action can dismiss it. A press does not
 * close the dialog by itself. The animation arguments (-111 = none) are kept but not played.
 */
public final class ConfirmDialog implements ActionCallback {

    public final Activity activity;
    public final DialogTitle title;
    public final DialogMessage message;
    public final boolean cancelable;
    public final DialogButton positiveButton;
    public final DialogButton negativeButton;
    public final int animation;
    public final Object animationFile;
    public AlertDialog dialog;

    public ConfirmDialog(Activity activity, DialogTitle title, DialogMessage message, boolean cancelable,
                         DialogButton positiveButton, DialogButton negativeButton, int animation, Object animationFile) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.animation = animation;
        this.animationFile = animationFile;
    }

    public final void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null) {
            TextView titleView = new TextView(activity);
            // 16 dp converted to pixels for this screen, e.g. 32 px at a density of 2; the bottom
            // padding stays 0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
            titleView.setPadding(padding, padding, padding, 0);
            titleView.setText(title.text);
            titleView.setGravity(title.alignment.gravity);
            // A size of 0 or less keeps the TextView's default text size.
            if (title.textSize > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title.textSize);
            }
            builder.setCustomTitle(titleView);
        }
        if (message != null) {
            builder.setMessage(message.text);
        }
        builder.setCancelable(cancelable);
        if (positiveButton != null) {
            // The null listener is only a placeholder; bind sets the real handler after show.
            builder.setPositiveButton(positiveButton.text, null);
        }
        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton.text, null);
        }
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();

        // The message view and the buttons exist only once show has built the dialog, so these
        // lookups must come after dialog.show.
        if (message != null) {
            TextView messageView = dialog.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setGravity(message.alignment.gravity);
            }
        }
        bind(dialog.getButton(AlertDialog.BUTTON_POSITIVE), positiveButton);
        bind(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), negativeButton);
    }

    private void bind(Button button, final DialogButton dialogButton) {
        // A button is absent when no text was set for it, and a null DialogButton has nothing to
        // bind.
        if (button == null || dialogButton == null) {
            return;
        }
        if (dialogButton.icon != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(dialogButton.icon, 0, 0, 0);
        }
        // Replacing the listener bypasses AlertDialog's own button handling, which is why a press
        // does not close the dialog; with a null action the press does nothing at all.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogButton.action != null) {
                    dialogButton.action.execute(ConfirmDialog.this);
                }
            }
        });
    }

    @Override
    public final void dismiss() {
        // Does nothing before show has run or once the dialog is no longer showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public final void cancel() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
