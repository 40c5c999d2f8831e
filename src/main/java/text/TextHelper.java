package text;

import android.widget.TextView;

/**
 * Helper bound to one TextView.
 */
public final class TextHelper {
    public final TextView view;

    public TextHelper(TextView view) {
        this.view = view;
    }
}
