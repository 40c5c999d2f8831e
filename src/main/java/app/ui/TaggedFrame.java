/*
 * A frame layout that carries its own untyped map, created empty for each instance.
 */
package app.ui;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;

public final class TaggedFrame extends FrameLayout {
    public final HashMap values;

    public TaggedFrame(Context context) {
        super(context);
        this.values = new HashMap();
    }
}
