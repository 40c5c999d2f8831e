/*
 * Spaces and draws row dividers. getItemOffsets adds height pixels under every row but the last,
 * and onDraw paints into that gap; both decide through isLast, so each view gets a gap exactly
 * when it gets a line.
 */
package events;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.items.CompositeAdapter;

/**
 * Row divider of a CompositeAdapter list: every row except the last gets a one-pixel-high line
 * (in the divider grey) drawn under it.
 */
public final class AdapterEventHook {
    public final CompositeAdapter adapter;
    public final Paint paint = new Paint();
    public final int height;

    public AdapterEventHook(CompositeAdapter adapter, Context context) {
        this.adapter = adapter;
        // The divider is the rounded density with a floor of 1 pixel: a density of 2.75 gives 3
        // px, and one under 0.5, which would round to 0, still gives 1.
        this.height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(0xFFE0E0E0);
    }

    public final boolean isLast(View view, RecyclerView parent) {
        // getChildAdapterPosition returns -1 for a view that is being removed, so such a view
        // counts as not last.
        return parent.getChildAdapterPosition(view) >= adapter.getItemCount() - 1;
    }

    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        if (!isLast(view, parent)) {
            outRect.bottom += height;
        }
    }

    public final void onDraw(Canvas canvas, View view, RecyclerView parent) {
        if (!isLast(view, parent)) {
            float top = view.getBottom();
            // The line spans the parent's width inside its padding and starts at the row's bottom
            // edge, inside the gap added by getItemOffsets.
            canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
        }
    }
}
