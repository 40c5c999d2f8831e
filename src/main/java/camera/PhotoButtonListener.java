package camera;

import android.hardware.camera2.CameraCharacteristics;
import android.view.View;

import com.fennotro.profile.PhotoCameraActivity;
import com.otaliastudios.cameraview.controls.Facing;

/**
 * Buttons of the photo camera screen: mode 0 takes the picture (CameraResult saves it), mode 1
 * turns to the front camera, any other mode to the back camera (the lens facing looked up in
 * CameraOptions).
 */
public final class PhotoButtonListener implements View.OnClickListener {
    public final PhotoCameraActivity activity;
    public final int mode;

    public PhotoButtonListener(PhotoCameraActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                activity.cameraView.takePicture();
                break;
            case 1:
                activity.cameraView.setFacing((Facing) CameraOptions.findKeyByValue(CameraOptions.facingModeMap, CameraCharacteristics.LENS_FACING_FRONT));
                break;
            default:
                activity.cameraView.setFacing((Facing) CameraOptions.findKeyByValue(CameraOptions.facingModeMap, CameraCharacteristics.LENS_FACING_BACK));
                break;
        }
    }
}
