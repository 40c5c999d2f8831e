/*
 * Acts on the exit prompt of the EnterPIN screen. Mode 0 only dismisses the prompt. Any other mode
 * dismisses it, brings up the home screen, finishes the activity and ends the process.
 */
package app.adapter;

import android.content.Intent;

import com.fennotro.EnterPIN;

import app.dialog.ActionHandler;
import app.dialog.ActionCallback;

public final class EnterPinExitListener implements ActionHandler {
    public final int mode;
    public final EnterPIN pin;

    public EnterPinExitListener(EnterPIN pin, int mode) {
        this.mode = mode;
        this.pin = pin;
    }

    @Override
    public void execute(ActionCallback callback) {
        switch (mode) {
            case 0:
                callback.dismiss();
                break;
            default:
                // Leave to the home screen and end the process
                callback.dismiss();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                EnterPIN activity = pin;
                activity.startActivity(intent);
                activity.finish();
                // The home intent is started and the activity finished before the process is
                // terminated with status 0. No code after this line runs.
                System.exit(0);
                break;
        }
    }

}
