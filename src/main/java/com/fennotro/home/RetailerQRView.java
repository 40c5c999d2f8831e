/*
 * Shows the session retailer's own payment QR code and lets it be shared or saved as a JPEG.
 * onCreate sends a details request for the session mobile number with this activity as callback.
 * receive packs the returned fields and the session number into JSON using the keys that
 * RetailerQRScanner reads, fills the name views, and renders the QR code. Share and save both set
 * saveMode, pass the storage permission check, and end in saveQRCodeImage. That method captures
 * detailsLayout to a bitmap, writes it under Pictures, then opens a share chooser or a viewer
 * depending on saveMode.
 */
package com.fennotro.home;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.FiveFieldCallback;
import app.core.ScreenDimens;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ReplyRouter;
import androidx.core.content.FileProvider;

import app.adapter.ApiConfig;

import com.google.zxing.WriterException;
import com.google.zxing.EncodeHintType;

import com.skyonlinerechargeservices.R;

import compat.ContextHelper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Objects;

import com.google.zxing.common.BitMatrix;

import org.json.JSONException;
import org.json.JSONObject;

import app.permission.PermissionHelper;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import task.ProfileImageTask;

import ui.ViewUtils;

public class RetailerQRView extends AppCompatActivity implements FiveFieldCallback {

    public ImageView profileImage, qrCodeImage;
    public TextView retailerNameText, businessNameText, shareText, saveText;
    public LinearLayout detailsLayout, buttonLayout;
    /**
     * Holds the last capture of detailsLayout made by saveQRCodeImage, not the bare QR bitmap from
     * generateQRCode.
     */
    public Bitmap qrBitmap;
    public int saveMode = 0;   // 1 = share, 2 = save

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_qrview);

        profileImage = findViewById(R.id.civImage);
        retailerNameText = findViewById(R.id.tvRetailerName);
        businessNameText = findViewById(R.id.tvBusinessName);
        qrCodeImage = findViewById(R.id.ivQRCode);
        buttonLayout = findViewById(R.id.buttonLayout);
        shareText = findViewById(R.id.tvShare);
        saveText = findViewById(R.id.tvSave);
        detailsLayout = findViewById(R.id.detailsLayout);

        HashMap<String, String> param = new HashMap<>();
        // The request names the session's own mobile number, encrypted, whereas RTToRTTransfer
        // sends the typed recipient number.
        param.put("retailer_mobile_number", AppUtils.encrypt(AppUtils.session.mobileNumber));

        ReplyRouter retailerDetails = new ReplyRouter(this, this, ApiUrls.retailerDetailsUrl, param, this, true, 6);
        retailerDetails.e();

        ViewUtils.setupViews(shareText, saveText);
    }

    @Override
    public final void receive(String retailerID, String retailerName, String displayID, String businessName, String profileImage) {
        try {
            JSONObject retailerDetailsObject = new JSONObject();
            retailerDetailsObject.put("retailer_id", retailerID);
            retailerDetailsObject.put("retailer_name", retailerName);
            retailerDetailsObject.put("display_id", displayID);
            retailerDetailsObject.put("business_name", businessName);
            retailerDetailsObject.put("profile_image", profileImage);
            retailerDetailsObject.put("mobile_number", AppUtils.session.mobileNumber);

            retailerNameText.setText(retailerName);
            businessNameText.setText(businessName);
            // The profile image URL is the image base URL concatenated directly with the image
            // name.
            new ProfileImageTask(this).execute(ApiConfig.imageBaseUrl + profileImage);
            generateQRCode(retailerDetailsObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onShareClick(View view) {
        // saveMode must be set before the permission check, because the permission callback may
        // run saveQRCodeImage later and reads the stored value then.
        saveMode = 1;
        checkStoragePermissionAndSave();
    }

    public void onSaveClick(View view) {
        saveMode = 2;
        checkStoragePermissionAndSave();
    }

    /**
     * From API level Q, the MediaStore path needs no storage permission, so saving runs at once.
     * Below Q, WRITE_EXTERNAL_STORAGE is checked, and a missing grant requests write and read
     * together under code 1234.
     */
    public final void checkStoragePermissionAndSave() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveQRCodeImage();
        } else {
            int checkResult = ContextHelper.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkResult == PackageManager.PERMISSION_GRANTED) {
                saveQRCodeImage();
            } else {
                if (PermissionHelper.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
                } else {
                    PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1234) {
            // Only the first result, the write permission, decides; read is requested alongside
            // but its result is not checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveQRCodeImage();
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
            }
        }
    }

    public final void saveQRCodeImage() {
        // buttonLayout is hidden only for the draw into the canvas and then shown again. The
        // bitmap takes detailsLayout's current width and height, so the layout must already be
        // measured.
        buttonLayout.setVisibility(View.GONE);
        View viewToSave = detailsLayout;
        Bitmap bitmap = Bitmap.createBitmap(viewToSave.getWidth(), viewToSave.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        viewToSave.draw(canvas);
        qrBitmap = bitmap;
        buttonLayout.setVisibility(View.VISIBLE);

        Bitmap bmp = qrBitmap;
        // For a retailer named "Sample Store", the file's display name becomes "Sample Store QR
        // Code.jpg".
        String name = retailerNameText.getText().toString().trim() + " QR Code";
        OutputStream outputStream = null;
        Uri outputFileUri = null;
        try {
            // On Q and above, a MediaStore row is inserted under the Pictures relative path, and
            // its content URI is both the write target and the URI passed on. Below Q, the file
            // goes into the public Pictures directory, and a FileProvider URI whose authority is
            // the package name plus ".provider" is passed on instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                outputFileUri = imageUri;
                // requireNonNull turns a failed insert, which yields a null URI, into an exception
                // that the catch below reports with the generic toast.
                outputStream = resolver.openOutputStream(Objects.requireNonNull(imageUri));
            } else {
                String storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                File file = new File(storageDir, name + ".jpg");
                outputStream = new FileOutputStream(file);
                outputFileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            }
            // JPEG at quality 100. Any failure from here to the viewer is logged and reported to
            // the user in a toast.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            Objects.requireNonNull(outputStream);
            outputStream.close();

            // saveMode 1 shares the image; any other value, normally 2, opens it in a viewer. If
            // no viewer exists, the exception message is shown as a toast.
            if (saveMode == 1) {
                shareImage(outputFileUri);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(outputFileUri, "image/jpg");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast(RetailerQRView.this, e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(RetailerQRView.this, getResources().getString(R.string.something_went_wrong));
        }
    }

    public final void shareImage(Uri outputFileUri) {
        // The same "name QR Code" string serves as both subject and text, and the read grant lets
        // the chosen app open the content URI.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, retailerNameText.getText().toString().trim() + " QR Code");
        shareIntent.setType("image/jpg");
        shareIntent.putExtra(Intent.EXTRA_TEXT, retailerNameText.getText().toString().trim() + " QR Code");
        shareIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share using"));
    }

    public final void generateQRCode(String value) {
        // ScreenDimens.instance is created once on first use and then reused. Each call overwrites
        // its label, session and counter fields with this QR code's text, error-correction level Q
        // and margin 2, and the hints below are built from those fields.
        if (ScreenDimens.instance == null) {
            ScreenDimens.instance = new ScreenDimens(this);
        }
        ScreenDimens screenDimens = ScreenDimens.instance;
        screenDimens.label = value;
        int width = screenDimens.dimensionWidth;
        int height = screenDimens.dimensionHeight;
        screenDimens.session = ErrorCorrectionLevel.Q;
        screenDimens.counter = 2;

        Bitmap bitmap = null;
        try {
            HashMap<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, screenDimens.session);
            hints.put(EncodeHintType.MARGIN, screenDimens.counter);
            BitMatrix result = new QRCodeWriter().encode(screenDimens.label, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are row-major: with a width of 400, module (x=3, y=2) lands at index 2*400+3
            // = 803. Set modules get the fixed ARGB value 0xFF282946, and clear ones get opaque
            // white.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    if (result.get(x, y)) {
                        pixels[offset + x] = 0xFF282946;
                    } else {
                        pixels[offset + x] = 0xFFFFFFFF;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        qrCodeImage.setImageBitmap(bitmap);
    }

}
