/*
 * BitmapCallback with two uses chosen by mode. In mode 0 the fetched bitmap is placed into an
 * ImageView, and a failure does nothing. In other modes activityRef is a ReferAndEarn screen, and
 * the imageView field carries a String of closing text. There the bitmap is written to a temporary
 * PNG and shared through FileProvider, together with a message built from the refer message, the
 * referral code and that text. A failure in that mode, including a failed file write, shows a
 * toast.
 */
package app.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.fennotro.profile.ReferAndEarn;
import com.skyonlinerechargeservices.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.image.BitmapCallback;

public final class ShareImageCallback implements BitmapCallback {
    public final int mode;
    /**
     * Holds an ImageView in mode 0 and, in other modes, the String added to the end of the share
     * message.
     */
    public final Object imageView;
    public final Object activityRef;

    public ShareImageCallback(int mode, Object activityRef, Object imageView) {
        this.mode = mode;
        this.activityRef = activityRef;
        this.imageView = imageView;
    }

    @Override
    public final void onFailure() {
        switch (mode) {
            case 0:
                break;
            default:
                ReferAndEarn activity = (ReferAndEarn)this.activityRef;
                AppUtils.showToast(activity, activity.getResources().getString(R.string.failed_to_fetch_image));
        }
    }

    @Override
    public final void onBitmap(Bitmap bitmap) {
        switch (mode) {
            case 0:
                ((ImageView) imageView).setImageBitmap(bitmap);
                break;
            default:
                Intent sendIntent = new Intent("android.intent.action.SEND");
                ReferAndEarn activity = (ReferAndEarn) this.activityRef;

                sendIntent.putExtra("android.intent.extra.SUBJECT", activity.getResources().getString(R.string.app_name));
                // The message is referMessage, placed by appendTwo between "\n" and "\n\n", then
                // "REFERRAL CODE: ", the trimmed code, a blank line and the closing text. The
                // outer trim removes the leading newline and any trailing whitespace.
                String message = new StringBuilder(new StringBuilder(
                        ViewHelper.appendTwo(new StringBuilder("\n"), activity.referMessage, "\n\n")).append("REFERRAL CODE: ")
                        .append(activity.referCodeView.getText().toString().trim()).append("\n\n").toString())
                        .append((String) imageView).toString().trim();
                sendIntent.setType("image/*");

                sendIntent.putExtra("android.intent.extra.TEXT", message);

                Uri uri = null;

                try {
                    File externalFilesDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    // createTempFile adds its own suffix to the timestamp prefix, so two shares in
                    // the same millisecond still get different files in the app's external
                    // Pictures folder.
                    File file = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".png", externalFilesDir);

                    FileOutputStream stream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();

                    // The authority, package name plus ".provider", must match a FileProvider
                    // declared for this package, or getUriForFile throws.
                    uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // If writing the file fails, the user sees the failure toast and the share
                    // sheet does not open.
                    onFailure();
                    return;
                }

                sendIntent.putExtra("android.intent.extra.STREAM", uri);
                // The grant lets the app the user picks read the content URI of the PNG.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(sendIntent, "Share using"));
                break;
        }
    }

    @Override
    public final void onFinish() {
    }
}
