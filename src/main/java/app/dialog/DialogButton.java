package app.dialog;

/**
 * One button of a ConfirmDialog: its text, an icon drawn before the text (0 for none) and the
 * action run when it is pressed. The last argument is a flag word kept as given.
 */
public final class DialogButton {

    public final String text;
    public final int icon;
    public final ActionHandler action;
    public final int flags;

    public DialogButton(String text, int icon, ActionHandler action, int flags) {
        this.text = text;
        this.icon = icon;
        this.action = action;
        this.flags = flags;
    }
}
