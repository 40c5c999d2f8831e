package provider;

import android.net.Uri;

/**
 * One font offered by a font provider: its content uri, weight and slant.
 */
public final class FontInfo {
    public final Uri uri;
    public final int weight;
    public final boolean italic;

    public FontInfo(Uri uri, int weight, boolean italic) {
        this.uri = uri;
        this.weight = weight;
        this.italic = italic;
    }
}
