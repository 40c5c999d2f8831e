/*
 * Starts a retailer-to-retailer transfer by finding the recipient from a typed 10-digit mobile
 * number or from a scanned retailer QR code, then passes the recipient's details to
 * RTToRTTransferPayment. On the typed path the number is validated and an encrypted lookup is sent
 * with this activity as its callback. receive, the FiveFieldCallback method, forwards the retailer
 * fields together with the typed number. On the scan path camera permission is checked,
 * RetailerQRScanner opens under request code 6666, and onActivityResult reads its result extras.
 * Both paths end in openPaymentScreen, which starts the payment under 9874 so that a RESULT_OK
 * from it also finishes this screen.
 */
package com.fennotro.home;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.FiveFieldCallback;
import app.core.ViewHelper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ReplyRouter;

import com.google.android.material.textfield.TextInputEditText;
import com.skyonlinerechargeservices.R;

import java.util.HashMap;

import compat.ContextHelper;

import app.permission.PermissionHelper;

import ui.ViewUtils;

public class RTToRTTransfer extends AppCompatActivity implements FiveFieldCallback {

    public TextInputEditText mobileNumberInput;
    public ImageView scanQRImage;
    public Button proceedButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtto_rttransfer);

        mobileNumberInput = findViewById(R.id.txtMobileNumber);
        proceedButton = findViewById(R.id.btnProceed);
        scanQRImage = findViewById(R.id.ivScanQR);
        LinearLayout myQRLayout = findViewById(R.id.myQRLayout);

        ViewUtils.setupViews(proceedButton, scanQRImage, myQRLayout);
    }

    /**
     * The checks run in order and stop at the first failure, which sets an error on the field and
     * focuses it. They are an empty input, then a trimmed length other than 10 or a number that
     * AppUtils.isValidMobileNumber rejects, then the session's own number. For example, " 98765 "
     * trims to 5 characters and gets the valid-number error, while the user's own number gets the
     * another-number error.
     */
    public void onProceedClick(View view) {
        Boolean proceed;
        if (ViewHelper.textEquals(mobileNumberInput, "")) {
            proceed = false;
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileNumberInput.requestFocus();
        } else if (mobileNumberInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobileNumber(mobileNumberInput.getText().toString().trim())) {
            proceed = false;
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileNumberInput.requestFocus();
        } else if (AppUtils.session.mobileNumber.equals(mobileNumberInput.getText().toString().trim())) {
            proceed = false;
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_another_mobile_number));
            mobileNumberInput.requestFocus();
        } else {
            proceed = true;
        }

        // Only a number that passed every check is sent, encrypted with AppUtils.encrypt under the
        // key retailer_mobile_number.
        if (proceed) {
            HashMap<String, String> param = new HashMap<>();
            param.put("retailer_mobile_number", AppUtils.encrypt(mobileNumberInput.getText().toString().trim()));

            ReplyRouter retailerDetails = new ReplyRouter(this, this, ApiUrls.retailerDetailsUrl, param, this, true, 6);
            retailerDetails.e();
        }
    }

    public void onMyQRClick(View view) {
        startActivity(new Intent(RTToRTTransfer.this, RetailerQRView.class));
    }

    /**
     * Without camera permission, the permission is requested under code 6874 and
     * onRequestPermissionsResult opens the scanner once it is granted. With the permission already
     * held, the scanner opens directly under 6666.
     */
    public void onScanQRClick(View view) {
        int cameraPermissionCheck = ContextHelper.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (!PermissionHelper.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 6874);
            } else {
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 6874);
            }
        } else {
            Intent intent = new Intent(RTToRTTransfer.this, RetailerQRScanner.class);
            startActivityForResult(intent, 6666);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 6874, the camera request from onScanQRClick, is handled. An empty grantResults
        // array, which Android delivers when the request is cancelled, counts as a denial and
        // shows the permission-denied toast.
        switch (requestCode) {
            case 6874:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(RTToRTTransfer.this, RetailerQRScanner.class);
                    startActivityForResult(intent, 6666);
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9874 is the payment screen, which sets RESULT_OK only when the transfer reply has status
        // "1", so this screen closes along with it.
        if (requestCode == 9874 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 6666 && resultCode == RESULT_OK && data != null) {
            openPaymentScreen(data.getStringExtra("RetailerID"), data.getStringExtra("RetailerName"), data.getStringExtra("DisplayID"), data.getStringExtra("BusinessName"), data.getStringExtra("ProfileImage"), data.getStringExtra("MobileNumber"));
        }
    }

    @Override
    public final void receive(String retailerID, String retailerName, String displayID, String businessName, String profileImage) {
        openPaymentScreen(retailerID, retailerName, displayID, businessName, profileImage, mobileNumberInput.getText().toString().trim());
    }

    /**
     * These extra keys must match the six that RTToRTTransferPayment checks with hasExtra. If any
     * is missing, that screen fills none of the recipient views. Request code 9874 routes its
     * result back to onActivityResult.
     */
    public final void openPaymentScreen(String retailerID, String retailerName, String displayID, String businessName, String profileImage, String mobileNumber) {
        Intent intent = new Intent(RTToRTTransfer.this, RTToRTTransferPayment.class);
        intent.putExtra("RetailerID", retailerID);
        intent.putExtra("RetailerName", retailerName);
        intent.putExtra("DisplayID", displayID);
        intent.putExtra("BusinessName", businessName);
        intent.putExtra("ProfileImage", profileImage);
        intent.putExtra("MobileNumber", mobileNumber);
        startActivityForResult(intent, 9874);
    }

}
