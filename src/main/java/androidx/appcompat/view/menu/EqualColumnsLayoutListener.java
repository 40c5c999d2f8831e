package androidx.appcompat.view.menu;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;

import com.fennotro.reports.TodaysSalesReport;

/**
 * Global-layout callbacks, one branch per mode. Mode 2 (TodaysSalesReport): once the summary grid
 * is laid out, every cell gets an equal share of the grid's inner width per column; the listener
 * then removes itself.
 */
public final class EqualColumnsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final Object target;

    public EqualColumnsLayoutListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (mode) {
            default: {
                GridLayout grid = ((TodaysSalesReport) target).gridLayout;
                grid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int columns = Math.max(1, grid.getColumnCount());
                int width = (grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight()) / columns;
                for (int i = 0; i < grid.getChildCount(); i++) {
                    View child = grid.getChildAt(i);
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    params.width = width;
                    child.setLayoutParams(params);
                }
                break;
            }
        }
    }
}
