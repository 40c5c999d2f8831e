package app.shape;

import android.graphics.Path;

/**
 * Builds the clip path of a shaped view for its size.
 */
public interface ShapeProvider {

    Path createCircleClip(int width, int height);
}
