/*
 * Keeps an empty view and the list in opposite visibility. setAdapter moves one data observer from
 * the old adapter to the new one, and both setAdapter and setEmptyView call refreshEmptyView, so
 * the two setters may be called in either order.
 */
package com.fennotro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.home.DecorationRefreshObserver;

/**
 * A RecyclerView that shows its empty view, and hides itself, while its adapter has no rows.
 */
public class EmptyRecyclerView extends RecyclerView {
    public View emptyView;
    /**
     * One observer instance is shared across adapters, so setAdapter must unregister it from the
     * old adapter, or that adapter would keep a reference to this view.
     */
    private final DecorationRefreshObserver emptyObserver = new DecorationRefreshObserver(this, 2);

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        refreshEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        refreshEmptyView();
    }

    /** Shows the empty view instead of the list when the adapter has no rows. */
    public void refreshEmptyView() {
        // Does nothing until both an empty view and an adapter are set; a null adapter leaves both
        // visibilities as they were.
        if (emptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }
}
