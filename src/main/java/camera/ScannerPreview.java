/*
 * Ties the camera preview to this surface's lifecycle. Creating the surface starts the preview, a
 * change restarts it, and destroying it stops it. Frames come one at a time through a one-shot
 * callback, which startPreview and requestFrame re-arm.
 */
package camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The camera preview surface of a ScannerViewBase: starts the preview when the surface exists and
 * hands every frame to callback.
 */
public final class ScannerPreview extends SurfaceView implements SurfaceHolder.Callback {

    public ScannerViewBase.CameraWrapper cameraWrapper;
    public Camera.PreviewCallback callback;

    public ScannerPreview(Context context, ScannerViewBase.CameraWrapper cameraWrapper, Camera.PreviewCallback callback) {
        super(context);
        this.cameraWrapper = cameraWrapper;
        this.callback = callback;
        // Registering here lets the surface callbacks below start and stop the preview.
        getHolder().addCallback(this);
    }

    public final void startPreview() {
        // Without an opened camera, nothing is started.
        if (cameraWrapper == null) {
            return;
        }
        try {
            cameraWrapper.camera.setPreviewDisplay(getHolder());
            // A one-shot callback delivers a single frame and then must be set again.
            cameraWrapper.camera.setOneShotPreviewCallback(callback);
            cameraWrapper.camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopPreview() {
        if (cameraWrapper == null) {
            return;
        }
        try {
            // The callback is cleared first, so no frame is delivered after stopping.
            cameraWrapper.camera.setOneShotPreviewCallback(null);
            cameraWrapper.camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Asks for the next frame (one frame at a time, so decoding never queues up). */
    public final void requestFrame() {
        if (cameraWrapper != null) {
            cameraWrapper.camera.setOneShotPreviewCallback(callback);
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is stopped and restarted so the camera uses the surface's new format and
        // size.
        stopPreview();
        startPreview();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stops before the surface goes away, so the camera no longer draws to it.
        stopPreview();
    }
}
