/*
 * An AsyncTask that downloads the image at the first URL passed to execute. doInBackground decodes
 * it on a worker thread, and onPostExecute places it, on the UI thread, into one of Profile's four
 * KYC image views chosen by target. Any failure yields null, and then no view is changed.
 */
package helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.fennotro.profile.Profile;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an already uploaded KYC image of the profile screen and shows it in its slot:
 * target 0 Aadhaar front, 1 Aadhaar back, 2 PAN, 3 photo. A failed download leaves the slot as
 * it was.
 */
public final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    public final Profile profile;
    public final int target;
    public final int mode;

    public ImageLoadTask(Profile profile, int target, int mode) {
        this.profile = profile;
        this.target = target;
        this.mode = mode;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try {
            // Only urls[0] is used, and any further arguments are ignored.
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, which is treated like a
                // failed download.
                return BitmapFactory.decodeStream(input);
            } finally {
                // Runs after the try-with-resources has closed the stream, so the connection is
                // released on success and on failure.
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL, an I/O error or an HTTP error status,
            // becomes a null result.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // With no bitmap, whatever the slot already shows is left as it is.
        if (bitmap == null) {
            return;
        }
        ImageView view;
        switch (target) {
            case 0:
                view = profile.ivUploadAadhar;
                break;
            case 1:
                view = profile.ivUploadAadharBack;
                break;
            case 2:
                view = profile.ivUploadPAN;
                break;
            // This branch covers target 3 and any other value.
            default:
                view = profile.ivUploadPhoto;
                break;
        }
        view.setImageBitmap(bitmap);
    }
}
