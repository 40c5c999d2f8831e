package camera;

import app.adapter.ActionHandler;
import app.home.MultiCallbackHandler;

import com.fennotro.profile.CameraActivity;
import com.fennotro.profile.PhotoCameraActivity;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;

/**
 * Camera listener of the camera screens: saves a taken picture to a new image file, then the
 * file callback returns its path to the Profile screen. Mode 0 is CameraActivity, mode 1
 * PhotoCameraActivity.
 */
public final class CameraResult extends CameraListener {
    public final Object activity;
    public final int mode;

    public CameraResult(Object activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onPictureTaken(PictureResult result) {
        if (mode == 0) {
            result.toFile(CameraActivity.createImageFile((CameraActivity) activity), new ActionHandler(this, 0));
        } else {
            result.toFile(PhotoCameraActivity.createImageFile((PhotoCameraActivity) activity), new MultiCallbackHandler(this));
        }
    }
}
