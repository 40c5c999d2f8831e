/*
 * Forwards load-more requests from an EmptyRecyclerView to the screen that owns the data. Position
 * picks which screen, and host must be that screen's activity type, or the cast in onLoadMore
 * throws.
 */
package app.home;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.home.DTHWrongRechargeList;
import com.fennotro.reports.QRCollectionReport;
import com.fennotro.views.EmptyRecyclerView;

import recycler.EmptyRecyclerViewHolder;

public final class EmptyStateViewHolder extends EmptyRecyclerViewHolder {
    public final int position;
    public final AppCompatActivity host;

    public EmptyStateViewHolder(AppCompatActivity activity, EmptyRecyclerView emptyRecyclerView, int position) {
        super(emptyRecyclerView);
        // Used only as a selector between the two host screens, not as an adapter position.
        this.position = position;
        this.host = activity;
    }

    /** Position 0 pages the DTH wrong-recharge list, any other the QR collection report. */
    @Override
    public final void onLoadMore() {
        if (position == 0) {
            ((DTHWrongRechargeList) host).loadHistory();
        } else {
            ((QRCollectionReport) host).loadMore();
        }
    }
}
