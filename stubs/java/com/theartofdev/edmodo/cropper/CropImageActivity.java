// Stand-in for the Android Image Cropper library's crop screen (com.theartofdev.edmodo.cropper):
// with no interactive handles, it crops the source image centred to the options' width:height
// ratio (crop.CropOptions, the library's options under its renamed name), saves it as JPEG in the
// cache and returns its Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import crop.CropOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app's crop request (app.network.TaggedHolder kind 18) sends the source and its
        // options in a nested bundle.
        Bundle request = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        Uri source = request == null ? null : request.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        CropOptions options = request == null ? null : request.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        try {
            if (source == null) {
                throw new IllegalArgumentException("No image to crop");
            }
            Bitmap bitmap;
            try (InputStream stream = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(stream);
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("Not an image: " + source);
            }
            int ax = options == null ? 0 : options.dimensionX;
            int ay = options == null ? 0 : options.dimensionY;
            if (ax > 0 && ay > 0) {
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                int cw = Math.min(w, h * ax / ay), ch = Math.min(h, w * ay / ax);
                bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
            }
            File out = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(Uri.fromFile(out), null)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(null, e)));
        }
        finish();
    }
}
