/*
 * Click listener that drops repeat clicks: a delayed message on the handler in ViewUtils marks a
 * busy window, and the delegate runs only while that message is absent.
 */
package app.core;

import android.os.Handler;
import android.view.View;

import ui.ViewUtils;

public final class DebouncedClickListener implements View.OnClickListener {
    public final ViewUtils throttle;
    public final View.OnClickListener delegate;

    public DebouncedClickListener(View.OnClickListener delegate, ViewUtils throttle) {
        this.throttle = throttle;
        this.delegate = delegate;
    }

    // Forwards the click only when no earlier click is still inside its delay window.
    public final void handleClick(View view) {
        ViewUtils throttle = this.throttle;
        // A pending message of what 0 means an earlier click's window is still open; with a 500 ms
        // delay, clicks at 0 and 600 ms pass and one at 300 ms is dropped.
        if (((Handler) throttle.handler).hasMessages(0)) {
            return;
        }
        View.OnClickListener listener = this.delegate;
        if (listener != null) {
            listener.onClick(view);
        }
        Handler handler = (Handler) throttle.handler;
        // The window starts even when delegate is null.
        handler.sendEmptyMessageDelayed(0, throttle.delayMillis);
    }

    @Override
    public final void onClick(View view) {
        handleClick(view);
    }
}
