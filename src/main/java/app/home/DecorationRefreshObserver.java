/*
 * Watches an adapter's data and keeps one screen's list display current. The action field picks
 * the target: 0 is DTHWrongRechargeList's history recycler, 1 is QRCollectionReport's report
 * recycler, and any other value is an EmptyRecyclerView. For the first two, each change
 * invalidates item decorations so they are laid out again. For the EmptyRecyclerView, only
 * whole-set changes, inserts and removes call refreshEmptyView; range changes and moves leave it
 * alone. The object passed in must be the type that matches action, or the cast throws
 * ClassCastException on the first notification.
 */
package app.home;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.home.DTHWrongRechargeList;
import com.fennotro.reports.QRCollectionReport;
import com.fennotro.views.EmptyRecyclerView;

public final class DecorationRefreshObserver extends RecyclerView.AdapterDataObserver {
    /**
     * Selects both the cast applied to target and the reaction; it is fixed at construction.
     */
    public final int action;
    /**
     * Typed as KeyEvent.Callback because both activities and views implement it, so one field can
     * hold either kind of target.
     */
    public final KeyEvent.Callback target;

    public DecorationRefreshObserver(KeyEvent.Callback callback, int action) {
        this.action = action;
        this.target = callback;
    }

    @Override
    public final void onChanged() {
        // A whole-data-set change is the only notification that reaches all three targets,
        // including the empty view.
        switch (this.action) {
            case 0:
                ((DTHWrongRechargeList) target).historyRecycler.invalidateItemDecorations();
                break;
            case 1:
                ((QRCollectionReport) target).reportRecycler.invalidateItemDecorations();
                break;
            default:
                ((EmptyRecyclerView) target).refreshEmptyView();
                break;
        }
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        // There is no default branch: a range change keeps the item count the same, so the empty
        // view is left as it is.
        switch (this.action) {
            case 0:
                ((DTHWrongRechargeList) target).historyRecycler.invalidateItemDecorations();
                break;
            case 1:
                ((QRCollectionReport) target).reportRecycler.invalidateItemDecorations();
                break;
        }
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        switch (this.action) {
            case 0:
                ((DTHWrongRechargeList) target).historyRecycler.invalidateItemDecorations();
                break;
            case 1:
                ((QRCollectionReport) target).reportRecycler.invalidateItemDecorations();
                break;
            default:
                ((EmptyRecyclerView) target).refreshEmptyView();
                break;
        }
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        // A move does not change the item count either, so the empty view is again left alone.
        switch (this.action) {
            case 0:
                ((DTHWrongRechargeList) target).historyRecycler.invalidateItemDecorations();
                break;
            case 1:
                ((QRCollectionReport) target).reportRecycler.invalidateItemDecorations();
                break;
        }
    }

    @Override 
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        // Removals can empty the list, so the default branch refreshes the empty view here just as
        // it does for inserts.
        switch (this.action) {
            case 0:
                ((DTHWrongRechargeList) target).historyRecycler.invalidateItemDecorations();
                break;
            case 1:
                ((QRCollectionReport) target).reportRecycler.invalidateItemDecorations();
                break;
            default:
                ((EmptyRecyclerView) target).refreshEmptyView();
                break;
        }
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        // The payload variant delegates to the two-argument overload, which already invalidates
        // decorations for actions 0 and 1. For any other action, that delegation is all that
        // happens.
        switch (this.action) {
            case 0:
                onItemRangeChanged(positionStart, itemCount);
                ((DTHWrongRechargeList) target).historyRecycler.invalidateItemDecorations();
                break;
            case 1:
                onItemRangeChanged(positionStart, itemCount);
                ((QRCollectionReport) target).reportRecycler.invalidateItemDecorations();
                break;
            default:
                onItemRangeChanged(positionStart, itemCount);
                break;
        }
    }
}
