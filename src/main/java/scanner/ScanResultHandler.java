package scanner;

import com.google.zxing.Result;

/** Receives a decoded barcode from a FormatScannerView. */
public interface ScanResultHandler {
    void handleResult(Result result);
}
