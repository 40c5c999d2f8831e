/*
 * Scanner overlay that places a line of white, anti-aliased 40sp text under the framing rectangle.
 * When no rectangle is available, it places the text near the bottom-left corner of the canvas
 * instead.
 */
package app.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

public final class ScanOverlayView extends ga.ViewFinderView
{
	public final Paint textPaint;

	public ScanOverlayView(Context context)
	{
		super(context);
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		// applyDimension converts 40sp to pixels for the current display, so the text size grows
		// with screen density and font scale.
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics()));
		setSquareViewFinder(true);
	}

	@Override
	public final void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);

		final Rect framingRect = getFramingRect();

		final float x;
		final float y;

		if (framingRect != null)
		{
			x = framingRect.left;
			// y is the text baseline. With a frame bottom of 800 px and a text size of 120 px, it
			// is 930: one text height plus 10 px below the frame.
			y = framingRect.bottom + textPaint.getTextSize() + 10;
		} else
		{
			x = 10;
			y = canvas.getHeight() - textPaint.getTextSize() - 10;
		}

		canvas.drawText("", x, y, textPaint);
	}
}
