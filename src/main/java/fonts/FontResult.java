package fonts;

import android.graphics.Typeface;

/**
 * The outcome of a font request: result code 0 with the typeface, or a failure code.
 */
public final class FontResult {
    public final Typeface typeface;
    public final int resultCode;

    public FontResult(Typeface typeface, int resultCode) {
        this.typeface = typeface;
        this.resultCode = resultCode;
    }
}
