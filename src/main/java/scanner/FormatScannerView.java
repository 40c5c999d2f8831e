/*
 * Decodes barcodes with one shared ZXing reader: camera frames arrive through onPreviewFrame as
 * YUV data, still pictures arrive through decodeBitmap as ARGB pixels, and both pass through
 * decode and deliver. deliver clears resultHandler before posting the result to the main thread,
 * so later frames are skipped until setResultHandler is called again.
 */
package scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import camera.ScannerViewBase;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Scanner view that decodes camera frames (or a given bitmap) with ZXing, limited to the formats
 * set by setFormats, and hands each result to the ScanResultHandler on the main thread.
 */
public class FormatScannerView extends ScannerViewBase {

    public final MultiFormatReader reader = new MultiFormatReader();
    /**
     * An empty list adds no POSSIBLE_FORMATS hint, so the reader keeps its default set of formats.
     */
    public List<BarcodeFormat> formats = new ArrayList<>();
    public ScanResultHandler resultHandler;

    public FormatScannerView(Context context) {
        super(context);
        setFormats(formats);
    }

    public final void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (!formats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        reader.setHints(hints);
    }

    public final void setResultHandler(ScanResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        // Without a handler, nothing is decoded and no further frame is requested, so scanning
        // pauses until setResultHandler is called.
        if (resultHandler == null) {
            return;
        }
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            // The crop spans the whole preview from offset 0,0, so the entire frame is searched.
            LuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
            if (deliver(decode(source))) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached when there is no result or an exception was thrown; it asks the preview
        // for the next frame if a preview is attached.
        if (preview != null) {
            preview.requestFrame();
        }
    }

    /** Decodes one picture (a still frame) the same way as a camera frame; true if a code was found. */
    public final boolean decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1000 by 1000 picture needs a million ints, about 4 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return deliver(decode(new RGBLuminanceSource(width, height, pixels)));
    }

    /**
     * Tries the picture, then its inverted copy for light-on-dark codes, and returns null if both
     * fail; reset runs after each attempt so no state carries over to the next decode.
     */
    public final Result decode(LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            try {
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source.invert())));
            } catch (Exception e2) {
                return null;
            } finally {
                reader.reset();
            }
        } finally {
            reader.reset();
        }
    }

    private boolean deliver(final Result result) {
        if (result == null || resultHandler == null) {
            return false;
        }
        final ScanResultHandler handler = resultHandler;
        // One result per resume: the handler is set again in the activity's onResume.
        resultHandler = null;
        new Handler(Looper.getMainLooper()).post(() -> handler.handleResult(result));
        return true;
    }
}
