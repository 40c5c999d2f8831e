/*
 * Shows a camera preview with a title, message and picture taken from the launching Intent. It
 * adds front and back buttons next to the shutter button. The three buttons each get a
 * PhotoButtonListener told apart by 0, 1 and 2, while CameraResult receives camera events with 1.
 * Lifecycle methods open the camera on resume, close it on pause and destroy it on destroy. The
 * static createImageFile makes a uniquely named JPEG in the app's external pictures folder and
 * rethrows I/O failures unchecked.
 */
package com.fennotro.profile;

import app.core.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import camera.CameraResult;
import camera.PhotoButtonListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.otaliastudios.cameraview.CameraView;
import com.skyonlinerechargeservices.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoCameraActivity extends AppCompatActivity {

    public CameraView cameraView;
    public FloatingActionButton photoButton, frontButton, backButton;
    public ImageView imageView;
    public TextView titleView, messageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_camera);

        titleView = findViewById(R.id.tvTitle);
        messageView  = findViewById(R.id.tvMessage);
        cameraView = findViewById(R.id.camera);
        photoButton = findViewById(R.id.photoButton);
        imageView = findViewById(R.id.imageView);
        frontButton = findViewById(R.id.frontButton);
        backButton = findViewById(R.id.backButton);
        cameraView.setLifecycleOwner(this);

        Intent receivedIntent = getIntent();

        // The extras are used only when all three keys are present; otherwise the layout defaults
        // stay. "Photo" is applied as a drawable resource id.
        if (receivedIntent.hasExtra("Title") && receivedIntent.hasExtra("Message") && receivedIntent.hasExtra("Photo")) {
            String title = receivedIntent.getStringExtra("Title");
            String message = receivedIntent.getStringExtra("Message");
            int photo = receivedIntent.getIntExtra("Photo", 0);

            titleView.setText(title);
            messageView.setText(message);
            imageView.setImageResource(photo);
        }

        // The three buttons get separate PhotoButtonListener instances that differ only in the
        // integer: 0 for photoButton, 1 for frontButton, 2 for backButton.
        photoButton.setOnClickListener(new PhotoButtonListener(this, 0));
        cameraView.addCameraListener(new CameraResult(this, 1));

        frontButton.setOnClickListener(new PhotoButtonListener(this, 1));
        backButton.setOnClickListener(new PhotoButtonListener(this, 2));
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
        // The camera is held only between onResume and onPause. onDestroy releases the view once
        // the activity is gone.
        cameraView.open();
    }

    public static File createImageFile(PhotoCameraActivity pCameraActivity) {
        try {
            // The prefix is IMG_ plus a timestamp down to the second, in
            // year-month-day_hour-minute-second order.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imgFileName = ViewHelper.concatTwo("IMG_" , timeStamp);
            File directory = pCameraActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

            // createTempFile adds random characters before ".jpg", so names stay distinct within
            // the same second. A null directory makes it use the system temp directory.
            return File.createTempFile(imgFileName, ".jpg", directory);
        } catch (Throwable throwable) {
            // Written as a throw so the compiler sees the catch block end. sneakyThrow itself
            // never returns.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased T is not checked at run time, so the caught exception leaves
        // unchanged and unwrapped.
        throw (T) thrown;
    }
}
