/*
 * Flattens an ordered list of ItemGroups into one position space: refreshCount gives each group
 * its starting offset and caches the total, and getItem maps a position back to its group.
 * getItemViewType picks the first AdapterCallback that accepts the item, and that callback then
 * creates and binds the holder and supplies the decoration's hooks.
 */
package app.items;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ActionHandler;
import app.list.AdapterCallback;
import app.list.WrongRechargeBaseHolder;

import events.AdapterEventHook;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter built from groups of rows (HistoryList, AdapterAnimator...) shown one after
 * another, and from callbacks that each bind one kind of row: a row's view type is the index of
 * the first callback that accepts its item. decoration asks that callback's event hooks for row
 * offsets and drawing.
 */
public final class CompositeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<AdapterCallback> callbacks = new ArrayList<>();
    public final List<ItemGroup> groups = new ArrayList<>();
    /**
     * Only refreshCount updates this cached total.
     */
    public int count;

    public final RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            List<AdapterEventHook> hooks = hooksFor(parent.getChildAdapterPosition(view));
            if (hooks != null) {
                for (AdapterEventHook hook : hooks) {
                    hook.getItemOffsets(outRect, view, parent);
                }
            }
        }

        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                List<AdapterEventHook> hooks = hooksFor(parent.getChildAdapterPosition(child));
                if (hooks != null) {
                    for (AdapterEventHook hook : hooks) {
                        hook.onDraw(canvas, child, parent);
                    }
                }
            }
        }
    };

    public final void addAdapter(ItemGroup group) {
        groups.add(group);
        group.observer = new ActionHandler(this, 13);
        // Must run before notifyDataSetChanged so that getItemCount reports the new total.
        refreshCount();
        notifyDataSetChanged();
    }

    /** Recomputes each group's first position and the total row count. */
    public final void refreshCount() {
        int total = 0;
        for (ItemGroup group : groups) {
            // Example: groups of sizes 3 and 1 get offsets 0 and 3, and count becomes 4; position
            // 3 then maps to index 0 of the second group.
            group.offset = total;
            total += group.size();
        }
        count = total;
    }

    public final Object getItem(int position) {
        for (ItemGroup group : groups) {
            // A position outside every group's range gives null.
            if (position >= group.offset && position < group.offset + group.size()) {
                return group.get(position - group.offset);
            }
        }
        return null;
    }

    public final List<AdapterEventHook> hooksFor(int position) {
        // NO_POSITION comes up for views being removed, and positions at or beyond the cached
        // count get no hooks.
        if (position == RecyclerView.NO_POSITION || position >= count) {
            return null;
        }
        int type = getItemViewType(position);
        // A type of -1 means no callback accepted the item, so it has no hooks.
        return type < 0 ? null : callbacks.get(type).eventHooks;
    }

    @Override
    public final int getItemCount() {
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        Object item = getItem(position);
        // The first matching callback wins, so callback order decides which one handles an item
        // that several accept.
        for (int i = 0; i < callbacks.size(); i++) {
            if (callbacks.get(i).isForItem(item)) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return callbacks.get(viewType).createHolder(parent);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type picks the same callback that created it; every callback's
        // createHolder must return a WrongRechargeBaseHolder, or this cast throws.
        callbacks.get(holder.getItemViewType()).bind((WrongRechargeBaseHolder) holder, getItem(position));
    }
}
