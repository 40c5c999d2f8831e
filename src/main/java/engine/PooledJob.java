package engine;

import pools.ObjectPool;

/**
 * A reusable job: tells its owner when done and goes back to its pool.
 */
public final class PooledJob {
    public final JobOwner owner;
    public final ObjectPool pool;

    public PooledJob(JobOwner owner, ObjectPool pool) {
        this.owner = owner;
        this.pool = pool;
    }

    public final void complete() {
        owner.onJobComplete(this);
        pool.release(this);
    }
}
