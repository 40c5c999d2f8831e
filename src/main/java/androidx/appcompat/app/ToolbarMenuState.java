package androidx.appcompat.app;

import android.view.Window;

import androidx.appcompat.widget.DecorToolbar;

/**
 * Menu callback state of a toolbar action bar: the bar (whose toolbar shows the overflow menu)
 * and the window callback told about panel changes.
 */
public final class ToolbarMenuState {
    public final Bar bar;
    public final Window.Callback callback;

    public ToolbarMenuState(Bar bar, Window.Callback callback) {
        this.bar = bar;
        this.callback = callback;
    }

    /** The action bar's toolbar. */
    public static final class Bar {
        public final DecorToolbar toolbar;

        public Bar(DecorToolbar toolbar) {
            this.toolbar = toolbar;
        }
    }
}
