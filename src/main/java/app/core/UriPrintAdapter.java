/*
 * Prints a document by copying the bytes behind a content Uri straight into the print system's
 * output file. onLayout reports a document of unknown page count named after the app, and onWrite
 * streams the Uri contents in 16 KB chunks, reporting finish, cancellation or failure to the
 * callback.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.skyonlinerechargeservices.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class UriPrintAdapter extends PrintDocumentAdapter {
    public Context context = null;
    public Uri uri = null;

    public UriPrintAdapter(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
        // A cancelled layout is reported and no document info is built.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(this.context.getResources().getString(R.string.app_name) + " Document");
        // The page count of the copied file is never computed.
        PrintDocumentInfo info = builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();
        // Layout counts as changed only when the new print attributes differ from the old ones.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public final void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        InputStream in = null;
        OutputStream out = null;
        try {
            try {
                in = this.context.getContentResolver().openInputStream(this.uri);
                out = new FileOutputStream(destination.getFileDescriptor());
                byte[] buffer = new byte[16384];
                while (true) {
                    int bytesRead = in.read(buffer);
                    // Cancellation is checked after every read, so a cancel stops the copy before
                    // the next chunk is written.
                    if (bytesRead < 0 || cancellationSignal.isCanceled()) {
                        break;
                    }
                    out.write(buffer, 0, bytesRead);
                }
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                } else {
                    // The output is reported as covering all pages whatever range was requested.
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                }
                // Close errors after the result is sent are only logged.
                try {
                    in.close();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                // Any exception while opening or copying, such as a Uri with no content behind it,
                // ends the job with onWriteFailed carrying its message.
                callback.onWriteFailed(e2.getMessage());
                e2.printStackTrace();
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable th) {
            // Anything escaping the inner handler, such as an Error, closes both streams here and
            // is rethrown.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            throw th;
        }
    }
}
