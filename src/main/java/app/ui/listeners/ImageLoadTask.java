/*
 * Downloads an image for the home fragment in the background and then shows it. doInBackground
 * fetches and decodes the bitmap off the main thread, and onPostExecute shows it on the main
 * thread. The mode, fixed at construction, picks whether the bitmap appears in a non-cancelable
 * popup with a close icon or replaces the fragment's profile image. Both results are dropped if
 * the fragment no longer has a view when the download ends.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fennotro.HomeActivity;
import com.fennotro.ui.HomeFragment;
import com.skyonlinerechargeservices.R;

import java.io.InputStream;
import java.net.URL;

public final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    // 0 shows the loaded image in a popup, any other value puts it on the fragment's image view
    public int mode;
    public final HomeFragment fragment;

    public ImageLoadTask(HomeFragment homeFragment, int i) {
        this.mode = i;
        this.fragment = homeFragment;
    }

    // Downloads the image at the first URL; null when it cannot be loaded
    @Override
    public final Bitmap doInBackground(String... urls) {
        // Only the first argument is used, so execute must be given at least one URL, or this
        // index throws.
        String str = urls[0];
        int i = this.mode;
        Bitmap bitmap = null;
        switch (i) {
            case 0:
                // The stream is opened through the Firebase Performance wrapper so the request is
                // recorded, and try-with-resources closes it even when decoding fails. Any
                // exception leaves bitmap null.
                try (InputStream in = FirebasePerfUrlConnection.openStream(new URL(str))) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            default:
                try (InputStream in = FirebasePerfUrlConnection.openStream(new URL(str))) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return bitmap;
        }
    }

    @Override
    public final void onPostExecute(Bitmap bitmap) {
        int i = this.mode;
        HomeFragment homeFragment = this.fragment;
        switch (i) {
            case 0:
                super.onPostExecute(bitmap);
                // The view check covers a fragment destroyed during the download, since
                // requireContext would throw for a detached fragment.
                if (homeFragment.getView() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(homeFragment.requireContext());
                    View inflate = LayoutInflater.from(homeFragment.requireContext()).inflate(R.layout.alert_image, null);
                    ImageView imageView = inflate.findViewById(R.id.ivClose);
                    ((ImageView) inflate.findViewById(R.id.imageView)).setImageBitmap(bitmap);
                    builder.setView(inflate);
                    builder.setCancelable(false);
                    Dialog dialog = builder.create();
                    // A transparent window background shows only the inflated layout, without the
                    // default dialog backdrop colour.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    imageView.setOnClickListener(new androidx.appcompat.widget.ValueClickListener(25, this, dialog));
                    HomeActivity.fabReady = Boolean.FALSE;
                    return;
                }
                return;
            default:
                super.onPostExecute(bitmap);
                if (homeFragment.getView() != null) {
                    // A null bitmap from a failed download is passed as is, which clears the image
                    // view.
                    homeFragment.profileImage.setImageBitmap(bitmap);
                    return;
                }
                return;
        }
    }

    public ImageLoadTask(HomeFragment homeFragment, int kind, int unused) {
        // Kind 1 maps to mode 1 and every other kind maps to mode 0; the third argument does not
        // affect the result.
        this(homeFragment, kind != 1 ? 0 : 1);
    }
}
