package camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import threading.CameraThread;

/**
 * Camera scanner view: holds the opened camera (cameraWrapper), its preview surface (preview) and
 * the thread that opens the camera (cameraThread). Preview frames arrive in onPreviewFrame, which
 * subclasses decode.
 */
public abstract class ScannerViewBase extends FrameLayout implements Camera.PreviewCallback {

    /** An opened camera and its id. */
    public static final class CameraWrapper {
        public final Camera camera;
        public final int cameraId;

        public CameraWrapper(Camera camera, int cameraId) {
            this.camera = camera;
            this.cameraId = cameraId;
        }

        /** Opens cameraId (-1: the default camera); null when the camera cannot be opened. */
        public static CameraWrapper open(int cameraId) {
            try {
                Camera camera = cameraId == -1 ? Camera.open() : Camera.open(cameraId);
                return camera == null ? null : new CameraWrapper(camera, cameraId);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public CameraWrapper cameraWrapper;
    public ScannerPreview preview;
    public CameraThread cameraThread;

    public ScannerViewBase(Context context) {
        super(context);
    }

    /** Called on the main thread once the camera thread has opened the camera. */
    public final void setupCameraPreview(CameraWrapper wrapper) {
        cameraWrapper = wrapper;
        if (wrapper == null) {
            return;
        }
        removeAllViews();
        preview = new ScannerPreview(getContext(), wrapper, this);
        addView(preview);
    }

    /** Opens the camera on the camera thread and then shows its preview here. */
    public final void openCamera(final int cameraId) {
        final CameraWrapper wrapper = CameraWrapper.open(cameraId);
        new Handler(Looper.getMainLooper()).post(() -> setupCameraPreview(wrapper));
    }
}
