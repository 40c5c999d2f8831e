package ha;

import android.content.Context;

import scanner.FormatScannerView;

/** The QR scanner view (camera preview + ZXing decoding) that app.home.ScanView extends. */
public class BarcodeScannerView extends FormatScannerView {

    public BarcodeScannerView(Context context) {
        super(context);
    }
}
