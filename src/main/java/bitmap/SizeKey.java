package bitmap;

import android.graphics.Bitmap;

import app.network.TaggedHolder;

/**
 * Lookup key of a pooled bitmap: width, height and config; equal when all three are.
 */
public final class SizeKey {
    public int width;
    public int height;
    public Bitmap.Config config;

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SizeKey)) {
            return false;
        }
        SizeKey key = (SizeKey) other;
        return width == key.width && height == key.height && config == key.config;
    }

    @Override
    public int hashCode() {
        int result = width * 31 + height;
        return result * 31 + (config != null ? config.hashCode() : 0);
    }

    @Override
    public String toString() {
        return TaggedHolder.describeBitmap(width, height, config);
    }
}
