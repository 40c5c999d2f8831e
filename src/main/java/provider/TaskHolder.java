package provider;

/**
 * A running task together with the queue it belongs to.
 */
public final class TaskHolder {
    public final Object task;
    public final Object queue;

    public TaskHolder(Object task, Object queue) {
        this.task = task;
        this.queue = queue;
    }
}
