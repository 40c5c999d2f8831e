/*
 * Computes two sizes from the display when constructed: height divided by 2.4 and width divided by
 * 1.3, both truncated to int, and logs them.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

public final class ScreenDimens {
    public static ScreenDimens instance;
    public ErrorCorrectionLevel session;
    public final int dimensionHeight;
    public final int dimensionWidth;
    public int counter;
    public String label;

    public ScreenDimens(Context context) {
        //get height & width
        dimensionHeight = (int) ((context.getResources().getDisplayMetrics().heightPixels) / 2.4);
        dimensionWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels) / 1.3);

        Log.e("Dimension = %s","" + dimensionHeight);
        Log.e("Dimension = %s","" + dimensionWidth);

    }


}
