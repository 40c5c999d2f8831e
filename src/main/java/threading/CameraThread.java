package threading;

import android.os.HandlerThread;

import camera.ScannerViewBase;

/** The background thread on which a scanner view opens its camera; started when made. */
public final class CameraThread extends HandlerThread {

    public final ScannerViewBase scannerView;

    public CameraThread(ScannerViewBase scannerView) {
        super("CameraThread");
        this.scannerView = scannerView;
        start();
    }
}
