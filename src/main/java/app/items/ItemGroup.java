package app.items;

import app.groups.GroupObserver;

/**
 * A run of rows inside a CompositeAdapter. The adapter sets offset (the group's first adapter
 * position) and observer; a group reports its own changes in adapter positions.
 */
public abstract class ItemGroup {
    public GroupObserver observer;
    public int offset;

    public abstract int size();

    public abstract Object get(int position);

    public final void notifyInserted(int start, int count) {
        if (observer != null && count > 0) {
            observer.onRangeInserted(this, offset + start, count);
        }
    }

    public final void notifyRemoved(int start, int count) {
        if (observer != null && count > 0) {
            observer.onRangeRemoved(this, offset + start, count);
        }
    }

    public final void notifyChanged(int position) {
        if (observer != null) {
            observer.onItemChanged(this, offset + position);
        }
    }
}
