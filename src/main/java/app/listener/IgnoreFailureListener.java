package app.listener;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import app.dialog.ActionCallback;
import app.dialog.ActionHandler;

/**
 * Does nothing but close: as a task failure listener it ignores the failure, as a dialog button
 * action it only dismisses the dialog.
 */
public final class IgnoreFailureListener implements OnFailureListener, ActionHandler {

    @Override
    public void onFailure(@NonNull Exception e) {
    }

    @Override
    public void execute(ActionCallback callback) {
        callback.dismiss();
    }
}
