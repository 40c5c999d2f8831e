// Stand-in for the Android Image Cropper library's crop screen (com.theartofdev.edmodo.cropper):
// with no interactive handles, it crops the source image centred to the asked aspect ratio,
// scales it down to the asked size, saves it as JPEG in the cache and returns its Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        try {
            Bitmap bitmap;
            try (InputStream stream = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(stream);
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("Not an image: " + source);
            }
            int ax = in.getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
            int ay = in.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
            if (ax > 0 && ay > 0) {
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                int cw = Math.min(w, h * ax / ay), ch = Math.min(h, w * ay / ax);
                bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
            }
            int rw = in.getIntExtra(CropImage.EXTRA_WIDTH, 0);
            int rh = in.getIntExtra(CropImage.EXTRA_HEIGHT, 0);
            if (rw > 0 && rh > 0 && (bitmap.getWidth() > rw || bitmap.getHeight() > rh)) {
                float scale = Math.min(rw / (float) bitmap.getWidth(), rh / (float) bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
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
