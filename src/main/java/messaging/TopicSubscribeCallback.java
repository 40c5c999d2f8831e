package messaging;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion of a push-topic subscription (mode 1) or of another background task (other modes):
 * the outcome is only logged.
 */
public final class TopicSubscribeCallback implements OnCompleteListener {

    public final int mode;

    public TopicSubscribeCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            Log.d("TopicSubscribe", mode == 1 ? "Subscribed to topic" : "Task complete");
        } else {
            Log.w("TopicSubscribe", mode == 1 ? "Topic subscription failed" : "Task failed", task.getException());
        }
    }
}
