package tasks;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks that are running; complete() drops a finished one. callback is told about failures.
 */
public final class TaskQueue {
    public static final Logger logger = new Logger();

    public final Object callback;
    public final Object lock = new Object();
    public final List<QueuedTask> running = new ArrayList<>();

    public TaskQueue(Object callback) {
        this.callback = callback;
    }

    public static void complete(TaskQueue queue, QueuedTask task) {
        queue.running.remove(task);
    }

    /** Writes task progress to the log: level 1 is debug, 2 is error. */
    public static final class Logger {
        public void log(int level, String name, String message) {
            log(level, name, message, null);
        }

        public void log(int level, String name, String message, Exception exception) {
            if (level >= 2) {
                Log.e("TaskQueue", name + " " + message, exception);
            } else {
                Log.d("TaskQueue", name + " " + message);
            }
        }
    }
}
