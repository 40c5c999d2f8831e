package tasks;

/**
 * Marks the listener that a TaskQueue tells when one of its running tasks ends.
 */
public interface TaskCallback {
}
