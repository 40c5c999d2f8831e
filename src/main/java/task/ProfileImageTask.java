/*
 * Downloads one image in the background from the first URL passed to execute and decodes it into a
 * Bitmap. On the main thread it then puts the image into the photo view of the owner, chosen by
 * the owner's type. Any failure while opening, reading or decoding yields null, and a null bitmap
 * or an owner of another type leaves every view unchanged.
 */
package task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.fennotro.home.RTToRTTransferPayment;
import com.fennotro.home.RetailerQRView;
import com.fennotro.reports.TodaysSalesReport;
import com.fennotro.ui.ProfileFragment;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a profile photo (execute(url)) and shows it in the owner's photo view: ProfileFragment
 * photo, RetailerQRView profileImage, RTToRTTransferPayment photoImage, TodaysSalesReport
 * photoView. A failed download leaves the view as it was.
 */
public final class ProfileImageTask extends AsyncTask<String, Void, Bitmap> {

    public final Object owner;

    public ProfileImageTask(Object owner) {
        this.owner = owner;
    }

    @Override
    protected final Bitmap doInBackground(String... urls) {
        // An empty urls array also ends in the catch and yields null; the stream is closed whether
        // decoding succeeds or not.
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ImageView target = null;
        if (owner instanceof ProfileFragment) {
            target = ((ProfileFragment) owner).photo;
        } else if (owner instanceof RetailerQRView) {
            target = ((RetailerQRView) owner).profileImage;
        } else if (owner instanceof RTToRTTransferPayment) {
            target = ((RTToRTTransferPayment) owner).photoImage;
        } else if (owner instanceof TodaysSalesReport) {
            target = ((TodaysSalesReport) owner).photoView;
        }
        if (target != null) {
            target.setImageBitmap(bitmap);
        }
    }
}
