// Stand-in for the ScratchView library view (com.anupkumarpanwar.scratchview): a grey cover over
// the content behind it that the finger scratches away; it reports how much has been revealed.
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchView extends View {
    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    private static final int GRID = 10;
    private final boolean[] scratched = new boolean[GRID * GRID];
    private final Paint coverPaint = new Paint();
    private IRevealListener revealListener;
    private boolean revealed;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverPaint.setColor(Color.LTGRAY);
    }

    public void setRevealListener(IRevealListener listener) {
        revealListener = listener;
    }

    public boolean isRevealed() {
        return revealed;
    }

    public void reveal() {
        java.util.Arrays.fill(scratched, true);
        update();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cw = getWidth() / (float) GRID, ch = getHeight() / (float) GRID;
        for (int i = 0; i < scratched.length; i++) {
            if (!scratched[i]) {
                float x = (i % GRID) * cw, y = (i / GRID) * ch;
                canvas.drawRect(x, y, x + cw, y + ch, coverPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) return false;
        // Each touch event clears only the one cell of the 10x10 grid under the pointer, so the
        // revealed share moves by a hundredth per cell, where the library erases along the
        // finger's stroke.
        int col = (int) (event.getX() * GRID / getWidth()), row = (int) (event.getY() * GRID / getHeight());
        if (col >= 0 && col < GRID && row >= 0 && row < GRID) {
            scratched[row * GRID + col] = true;
            update();
        }
        return true;
    }

    private void update() {
        int count = 0;
        for (boolean b : scratched) if (b) count++;
        float percent = count / (float) scratched.length;
        invalidate();
        if (revealListener != null) {
            revealListener.onRevealPercentChangedListener(this, percent);
            if (percent >= 1f && !revealed) {
                revealed = true;
                revealListener.onRevealed(this);
            }
        }
    }
}
