/*
 * Draws the scanning frame of a barcode viewfinder. getFramingRect works out a centred rectangle
 * from the view's current size and caches it. The cache is cleared whenever the size or the square
 * setting changes, so the next call recomputes it. onDraw dims the four strips around that
 * rectangle with a translucent paint and then outlines the rectangle.
 */
package ga;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Viewfinder drawn over a barcode scanner preview: the frame to hold the code in (centred;
 * square when asked), the area around it dimmed and the frame outlined.
 */
public class ViewFinderView extends View {
    /**
     * The mask is translucent black (alpha 0x60, that is 96 of 255), so the preview stays visible
     * under it.
     */
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private boolean squareViewFinder;
    private Rect framingRect;

    public ViewFinderView(Context context) {
        super(context);
        maskPaint.setColor(Color.argb(0x60, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Converts 4 density-independent pixels to screen pixels. On a density of 3 that is 12 px.
        borderPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setSquareViewFinder(boolean square) {
        squareViewFinder = square;
        // The cached frame is dropped so the next getFramingRect call computes it with the new
        // shape.
        framingRect = null;
        invalidate();
    }

    /** The frame to scan in, or null while the view has no size. */
    public Rect getFramingRect() {
        // The frame is computed once and then cached. It stays null while either dimension is 0,
        // which is why onDraw then draws nothing.
        if (framingRect == null && getWidth() > 0 && getHeight() > 0) {
            int width = getWidth() * 3 / 4;
            // Example: a 1080x1920 view gives a 810x720 frame at left 135, top 600. With square on
            // it gives 810x810.
            int height = squareViewFinder ? width : getHeight() * 3 / 8;
            // In a wide view the square is capped at three quarters of the height. A 1920x1080
            // view gives 1440, which is capped to 810x810.
            if (squareViewFinder && height > getHeight() * 3 / 4) {
                width = height = getHeight() * 3 / 4;
            }
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size makes the cached frame stale, so it is recomputed on the next draw.
        framingRect = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The four mask rectangles are full-width strips above and below the frame, plus the left
        // and right gaps beside it. They cover everything outside the frame without overlapping.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        canvas.drawRect(frame, borderPaint);
    }
}
