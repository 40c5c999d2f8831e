package androidx.appcompat.app;

import android.view.Window;

import androidx.appcompat.widget.DecorToolbar;

/**
 * Menu callback state of a toolbar action bar: the bar (whose toolbar shows the overflow menu)
 * and the window callback told about panel changes.
 */
public final class ToolbarMenuState {
    public final Bar a;
    public final Window.Callback b;

    public ToolbarMenuState(Bar bar, Window.Callback callback) {
        this.a = bar;
        this.b = callback;
    }

    /** The action bar's toolbar. */
    public static final class Bar {
        public final DecorToolbar a;

        public Bar(DecorToolbar toolbar) {
            this.a = toolbar;
        }
    }
}
