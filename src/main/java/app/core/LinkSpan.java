/*
 * Clickable text span that draws as an underlined link in the paint's link color and forwards
 * clicks to the listener held in pair.second.
 */
package app.core;

import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

public final class LinkSpan extends ClickableSpan {
    public final Pair pair;

    public LinkSpan(Pair pair) {
        this.pair = pair;
    }

    @Override
    public final void onClick(View v) {
        // v must be a TextView whose text is Spannable; moving the selection to 0 and invalidating
        // clears any highlight before the listener runs.
        Selection.setSelection((Spannable) ((TextView) v).getText(), 0);
        v.invalidate();
        ((View.OnClickListener) pair.second).onClick(v);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(textPaint.linkColor);
        textPaint.setUnderlineText(true);
    }
}
