/*
 * Shows a camera preview with a title, message and picture taken from the launching Intent, and
 * hands shutter clicks and camera events to separate listener objects. onCreate looks up the views
 * and wires the listeners. onResume, onPause and onDestroy open, close and release the CameraView
 * in step with the activity. The static createImageFile makes a uniquely named JPEG file in the
 * app's external pictures folder and rethrows any I/O failure unchecked.
 */
package com.fennotro.profile;

import app.core.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ScreenClickListener;
import androidx.appcompat.app.AppCompatActivity;

import camera.CameraResult;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.otaliastudios.cameraview.CameraView;
import com.skyonlinerechargeservices.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraActivity extends AppCompatActivity {

    public CameraView cameraView;
    public FloatingActionButton photoButton;
    public ImageView imageView;
    public TextView titleView, messageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        titleView = findViewById(R.id.tvTitle);
        messageView  = findViewById(R.id.tvMessage);
        cameraView = findViewById(R.id.camera);
        photoButton = findViewById(R.id.photoButton);
        imageView = findViewById(R.id.imageView);
        cameraView.setLifecycleOwner(this);

        Intent receivedIntent = getIntent();

        // The extras are applied only when all three keys are present; otherwise the layout's own
        // text and image stay. "Photo" is read as a drawable resource id and set directly on the
        // ImageView.
        if (receivedIntent.hasExtra("Title") && receivedIntent.hasExtra("Message") && receivedIntent.hasExtra("Photo")) {
            String title = receivedIntent.getStringExtra("Title");
            String message = receivedIntent.getStringExtra("Message");
            int photo = receivedIntent.getIntExtra("Photo", 0);

            titleView.setText(title);
            messageView.setText(message);
            imageView.setImageResource(photo);
        }

        // Each listener gets this activity plus an integer. PhotoCameraActivity builds the same
        // CameraResult class with 1 instead of 0.
        photoButton.setOnClickListener(new ScreenClickListener(this, 13));
        cameraView.addCameraListener(new CameraResult(this, 0));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        cameraView.destroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        cameraView.close();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Opening in onResume and closing in onPause holds the camera only while the activity is
        // in the foreground. onDestroy then releases the view for good.
        cameraView.open();
    }

    public static File createImageFile(CameraActivity cameraActivity) {
        try {
            // The timestamp goes down to the second, so the file name prefix is IMG_ followed by
            // year, month and day, an underscore, then hour, minute and second.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imgFileName = ViewHelper.concatTwo("IMG_" , timeStamp);
            File directory = cameraActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

            // createTempFile inserts random characters between prefix and suffix, so two calls in
            // the same second still get distinct names. If getExternalFilesDir returns null,
            // createTempFile falls back to the system temp directory.
            return File.createTempFile(imgFileName, ".jpg", directory);
        } catch (Throwable throwable) {
            // sneakyThrow never returns normally. Its RuntimeException return type lets this line
            // be written as a throw, so the method compiles without a return after the catch.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original exception, for
        // example an IOException, propagates unchanged.
        throw (T) thrown;
    }
}
