package app.shape;

import android.graphics.Path;

/**
 * Builds the clip path of a shaped view for its size.
 */
public interface ClipPathSource {
    Path buildClipPath(int width, int height);
}
