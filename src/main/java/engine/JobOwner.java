package engine;

/**
 * Told when a pooled job has finished its work.
 */
public interface JobOwner {
    void onJobComplete(Object job);
}
