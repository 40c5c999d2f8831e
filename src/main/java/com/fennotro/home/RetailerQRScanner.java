/*
 * Runs a camera preview limited to QR codes and returns the fields of a scanned retailer QR code
 * to the caller as result extras. onResume registers the result handler, picks a camera, and posts
 * a RunnableTask with the chosen camera id onto the scanner's camera thread. onPause stops the
 * preview, releases the camera and quits that thread, so the two calls must pair up across the
 * lifecycle. handleResult either finishes with RESULT_OK or re-arms scanning for the next frame.
 */
package com.fennotro.home;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.home.ScanView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import camera.ScannerPreview;
import camera.ScannerViewBase;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

import org.json.JSONObject;

import runnable.RunnableTask;

import scanner.FormatScannerView;
import scanner.ScanResultHandler;

import threading.CameraThread;

public class RetailerQRScanner extends AppCompatActivity implements ScanResultHandler {

    public ScanView scannerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_qrscanner);

        ViewGroup contentFrame = findViewById(R.id.content_frame);
        scannerView = new ScanView(this);

        ArrayList<BarcodeFormat> list = new ArrayList<>();
        // The format list holds only QR_CODE, which is also the only format that RetailerQRView
        // produces.
        list.add(BarcodeFormat.QR_CODE);

        FormatScannerView formatView = scannerView;
        if (formatView != null) {
            formatView.setFormats(list);
        }

        contentFrame.addView(scannerView);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The preview is stopped and detached from the camera wrapper and callback before the
        // camera itself is released. The wrapper and thread fields are both nulled, so onResume
        // starts again from a fresh camera thread.
        ScannerViewBase scannerBase = scannerView;
        if (scannerBase.cameraWrapper != null) {
            scannerBase.preview.stopPreview();
            ScannerPreview preview = scannerBase.preview;
            preview.cameraWrapper = null;
            preview.callback = null;
            scannerBase.cameraWrapper.camera.release();
            scannerBase.cameraWrapper = null;
        }

        HandlerThread handlerThread = scannerBase.cameraThread;
        if (handlerThread != null) {
            handlerThread.quit();
            scannerBase.cameraThread = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScanView scanner = scannerView;
        scanner.setResultHandler(this);

        // First back-facing camera, otherwise the last camera checked (-1 when there is none)
        int cameraId = -1;
        int numCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numCameras; ++i) {
            cameraId = i;
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                break;
            }
        }

        // onPause nulls the thread, so a new CameraThread is created here after every pause,
        // before its looper is used to post the task.
        if (scanner.cameraThread == null) {
            scanner.cameraThread = new CameraThread(scanner);
        }
        final HandlerThread handlerThread = scanner.cameraThread;
        final int k = cameraId;
        new Handler(handlerThread.getLooper()).post(new RunnableTask(k, 7, handlerThread));
    }

    /**
     * A scanned retailer QR (the JSON that RetailerQRView encodes) goes back to RTToRTTransfer;
     * any other code is ignored and scanning goes on.
     */
    @Override
    public final void handleResult(Result result) {
        try {
            JSONObject json = new JSONObject(result.getText());
            Intent intent = new Intent();
            // retailer_id and retailer_name are required, and their absence throws into the catch
            // below. The other four fields use optString and become empty strings when missing.
            intent.putExtra("RetailerID", json.getString("retailer_id"));
            intent.putExtra("RetailerName", json.getString("retailer_name"));
            intent.putExtra("DisplayID", json.optString("display_id"));
            intent.putExtra("BusinessName", json.optString("business_name"));
            intent.putExtra("ProfileImage", json.optString("profile_image"));
            intent.putExtra("MobileNumber", json.optString("mobile_number"));
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            scannerView.setResultHandler(this);
            if (scannerView.preview != null) {
                scannerView.preview.requestFrame();
            }
        }
    }
}
