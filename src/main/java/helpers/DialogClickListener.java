/*
 * A click handler for the Profile screen's image menus. The mode passed to the constructor chooses
 * the action. Each click first dismisses the dialog, then either clears one KYC image and shows
 * its upload layout again, reopens that document's upload flow on Profile, or starts a camera or
 * gallery pick. A camera or gallery pick is started only when its runtime permission is already
 * granted; otherwise the permission is requested. Mode 9 and any value not listed fall to the
 * default case, which is the Aadhaar back upload.
 */
package helpers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennotro.profile.Profile;

/**
 * Options of the Profile image menus; each closes its menu first. Remove (0 PAN, 2 photo,
 * 6 Aadhaar front, 8 Aadhaar back) clears the image and shows its upload prompt again; change (1,
 * 3, 7, 9) starts a new capture of that document. The picker: 4 takes a photo with the camera
 * (CAMERA permission, request 6874), 5 picks one from the gallery (storage permission, request
 * 7844; picker request 100).
 */
public final class DialogClickListener implements View.OnClickListener {
    public final Profile profile;
    public final AlertDialog dialog;
    public final int mode;

    public DialogClickListener(Profile profile, AlertDialog dialog, int mode) {
        this.profile = profile;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is closed before any action runs, so it does not stay on screen behind a
        // permission prompt or a picker.
        dialog.dismiss();
        switch (this.mode) {
            case 0:
                // Clearing the drawable also removes this image from the next profile update,
                // because ProfileRequest skips image views that hold no bitmap.
                profile.ivUploadPAN.setImageDrawable(null);
                profile.panLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                profile.onPANUploadClick(view);
                break;
            case 2:
                profile.ivUploadPhoto.setImageDrawable(null);
                profile.photoLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                profile.onPhotoUploadClick(view);
                break;
            case 4:
                if (ContextCompat.checkSelfPermission(profile, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The camera is not opened on this click. The grant result reaches the
                    // activity's permission callback under request code 6874.
                    ActivityCompat.requestPermissions(profile, new String[]{Manifest.permission.CAMERA}, 6874);
                } else {
                    profile.openCameraActivity();
                }
                break;
            case 5:
                // API 33 and later use READ_MEDIA_IMAGES, and older releases use
                // READ_EXTERNAL_STORAGE.
                String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
                if (ContextCompat.checkSelfPermission(profile, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(profile, new String[]{permission}, 7844);
                } else {
                    // The chosen image is returned to Profile's onActivityResult under request
                    // code 100.
                    profile.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
                }
                break;
            case 6:
                profile.ivUploadAadhar.setImageDrawable(null);
                profile.aadhaarLayout.setVisibility(View.VISIBLE);
                break;
            case 7:
                profile.onAadhaarUploadClick(view);
                break;
            case 8:
                profile.ivUploadAadharBack.setImageDrawable(null);
                profile.aadhaarBackLayout.setVisibility(View.VISIBLE);
                break;
            // This branch serves mode 9 and also any mode not listed above.
            default:
                profile.onAadhaarBackUploadClick(view);
                break;
        }
    }
}
