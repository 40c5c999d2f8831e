package ha;

import android.content.Context;

import scanner.FormatScannerView;

/** The QR scanner view (camera preview + ZXing decoding) that app.home.ScanView extends. */
public class b_2 extends FormatScannerView {

    public b_2(Context context) {
        super(context);
    }
}
