package app.groups;

import app.items.ItemGroup;

/**
 * Told by an ItemGroup when its rows change; positions are adapter positions.
 */
public interface GroupObserver {
    void onRangeInserted(ItemGroup group, int start, int count);

    void onRangeRemoved(ItemGroup group, int start, int count);

    void onItemChanged(ItemGroup group, int position);
}
