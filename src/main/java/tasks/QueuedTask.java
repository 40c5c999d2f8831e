package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A named unit of work of a TaskQueue; its outcome is set on source. reportErrors asks that a
 * failure also be reported.
 */
public final class QueuedTask {
    public final String name;
    public final boolean reportErrors;
    public final TaskCompletionSource source = new TaskCompletionSource();

    public QueuedTask(String name, boolean reportErrors) {
        this.name = name;
        this.reportErrors = reportErrors;
    }
}
