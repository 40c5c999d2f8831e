/*
 * An activity that shows a user's profile and KYC data on three tabs (personal, address, KYC) and
 * in a five-step wizard, checks the input, and queues a Volley request to the update-profile URL.
 * onCreate binds the views and builds the tabs. accept(true) then fills the fields from
 * AppUtils.session and may lock the KYC parts, while onStateChanged fills taluka, district and
 * state from a JSON string. An image upload runs through click handler, then camera (101) or
 * gallery (100), then crop (203), then ImageView, and it relies on the shared uploadType field
 * throughout. The wizard's current step lives only in tvPageNumber's text, which showStep writes
 * and onNextClick/onPreviousClick read back.
 */
package com.fennotro.profile;

import app.core.ViewHelper;
import app.core.CompatDelegate;
import app.core.BooleanCallback;
import app.core.AppUtils;
import app.core.DefaultCode;
import app.core.ResponseCodes;
import app.core.StatusCallback;
import app.core.ApiUrls;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

import app.network.TaggedHolder;
import app.network.ApiResponseHandler;

import app.home.MultiCallbackHandler;

import helpers.DialogClickListener;
import helpers.ImageLoadTask;
import helpers.ProfileRequest;

import com.bumptech.glide.UiHelpers;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.skyonlinerechargeservices.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;


import app.adapter.ApiConfig;
import app.adapter.FieldTextWatcher;
import app.adapter.ActionHandler;

import ui.ViewUtils;

/**
 * Implements BooleanCallback through accept(Boolean) and StatusCallback through
 * onStateChanged(String, boolean). Nothing here calls these methods itself; they run when other
 * objects call back into the activity.
 */
public class Profile extends AppCompatActivity implements BooleanCallback, StatusCallback {

    /**
     * Form fields bound in onCreate. Several are forced to upper case by input filters, and
     * accept(true) fills all of them from the session.
     */
    public TextInputEditText txtUserType, txtBusinessName, txtGSTNumber, txtFirstName, txtLastName, txtAddress, txtBirthDate, txtPinCode, txtCity, txtDistrict, txtState, txtCountry, txtEmailID, txtMobileNumber, txtAadharNumber, txtPANNumber;
    public TextInputEditText txtMiddleName;
    public TextInputEditText txtTaluka;
    public Button btnUpdate;
    /**
     * Records which document is being captured. It is set by each upload click handler before the
     * camera or picker opens, and read again in openCameraActivity and onActivityResult. It is
     * cleared to "" after a crop result, so the same upload flow must set it again.
     */
    public String uploadType = "";
    public ImageView ivUploadAadhar, ivUploadPAN, ivUploadPhoto, ivUploadAadharBack, ivStep1, ivStep2, ivStep3, ivStep4, ivStep5;
    public TabHost tabHost;
    /**
     * Boxed flags with default false. dataLoaded and the four lock flags are set in accept(true),
     * and isKycView comes from the launching intent's "is_kyc_view" extra.
     */
    public Boolean aadhaarFrontLocked = false, panLocked = false, photoLocked = false, aadhaarBackLocked = false, dataLoaded = false, isKycView = false;
    /**
     * Its text is the only record of the current wizard step. showStep writes the number and the
     * next/previous handlers parse it back.
     */
    public TextView tvPageNumber;
    public View lineStep1, lineStep2, lineStep3, lineStep4;
    public TextView tvStep1, tvStep2, tvStep3, tvStep4, tvStep5;
    public LinearLayout layoutStep1, layoutStep2, layoutStep3, layoutStep4, layoutStep5;
    public Button btnPrevious, btnNext;
    public TextInputLayout txtIpEmail;
    public TextInputLayout txtILUserType;
    public TextInputLayout txtIpMiddleName;
    public LinearLayout aadhaarLayout, panLayout, photoLayout, aadhaarBackLayout;



    /**
     * Builds the screen in a fixed order: layout, action bar, tabs, view binding, input filters,
     * then the data load and listeners. The view lookups must come before filters and listeners
     * that use them, and showStep(1) comes last because it uses the step views.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // getSupportActionBar() is dereferenced directly, so the activity's theme must provide an
        // action bar or these three calls throw.
        getSupportActionBar().setTitle(R.string.profile);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setup() must be called on a TabHost found by ID before tabs are added. The three tabs
        // are added in the order personal, address, KYC, so they become indices 0, 1 and 2 as used
        // by setCurrentTab in the validators and in accept.
        tabHost = findViewById(R.id.tabHost);
        tabHost.setup();

        TabHost.TabSpec spec = tabHost.newTabSpec(getResources().getString(R.string.personal));
        spec.setContent(R.id.tab1);
        spec.setIndicator(getResources().getString(R.string.personal));
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec(getResources().getString(R.string.address));
        spec.setContent(R.id.tab2);
        spec.setIndicator(getResources().getString(R.string.address));
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec(getResources().getString(R.string.kyc));
        spec.setContent(R.id.tab3);
        spec.setIndicator(getResources().getString(R.string.kyc));
        tabHost.addTab(spec);

        txtUserType = findViewById(R.id.txtUserType);
        txtFirstName = findViewById(R.id.txtFirstName);
        txtLastName = findViewById(R.id.txtLastName);
        txtAddress = findViewById(R.id.txtAddress);
        txtBirthDate = findViewById(R.id.txtBirthDate);
        txtPinCode = findViewById(R.id.txtPinCode);
        txtCity = findViewById(R.id.txtCity);
        txtDistrict = findViewById(R.id.txtDistrict);
        txtState = findViewById(R.id.txtState);
        txtCountry = findViewById(R.id.txtCountry);
        txtEmailID = findViewById(R.id.txtEmailID);
        txtMobileNumber = findViewById(R.id.txtMobileNumber);
        btnUpdate = findViewById(R.id.btnUpdate);
        txtAadharNumber = findViewById(R.id.txtAadharNumber);
        txtPANNumber = findViewById(R.id.txtPANNumber);
        ivUploadAadhar = findViewById(R.id.ivUploadAadhar);
        ivUploadPAN = findViewById(R.id.ivUploadPAN);
        ivUploadPhoto = findViewById(R.id.ivUploadPhoto);
        ivUploadAadharBack = findViewById(R.id.ivUploadAadharBack);
        txtIpEmail = findViewById(R.id.txtIpEmail);
        txtTaluka = findViewById(R.id.txtTaluka);
        txtBusinessName = findViewById(R.id.txtBusinessName);
        txtGSTNumber = findViewById(R.id.txtGSTNumber);
        txtILUserType = findViewById(R.id.txtILUserType);
        txtIpMiddleName = findViewById(R.id.txtIpMiddleName);
        txtMiddleName = findViewById(R.id.txtMiddleName);

        tvPageNumber=findViewById(R.id.tvPageNumber);
        ivStep1 = findViewById(R.id.imageView1);
        ivStep2 = findViewById(R.id.imageView2);
        ivStep3 = findViewById(R.id.imageView3);
        ivStep4 = findViewById(R.id.imageView4);
        ivStep5 = findViewById(R.id.imageView5);
        lineStep1 = findViewById(R.id.view1);
        lineStep2 = findViewById(R.id.view2);
        lineStep3 = findViewById(R.id.view3);
        lineStep4 = findViewById(R.id.view4);
        tvStep1 = findViewById(R.id.textView1);
        tvStep2 = findViewById(R.id.textView2);
        tvStep3 = findViewById(R.id.textView3);
        tvStep4 = findViewById(R.id.textView4);
        tvStep5 = findViewById(R.id.textView5);
        layoutStep1 = findViewById(R.id.layout1);
        layoutStep2 = findViewById(R.id.layout2);
        layoutStep3 = findViewById(R.id.layout3);
        layoutStep4 = findViewById(R.id.layout4);
        layoutStep5 = findViewById(R.id.layout5);
        btnPrevious=findViewById(R.id.btnPrevious);
        btnNext=findViewById(R.id.btnNext);
        aadhaarLayout = findViewById(R.id.aadhaar_layout);
        panLayout = findViewById(R.id.pan_layout);
        photoLayout = findViewById(R.id.photo_layout);
        aadhaarBackLayout=findViewById(R.id.aadhaar_layout_back);

        // PAN input is upper-cased and capped at 10 characters, which matches the 10-character
        // pattern checked later. GST is capped at 15 characters, the length onUpdateClick
        // requires.
        txtPANNumber.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});
        txtGSTNumber.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(15)});
        // These name and address fields only get the upper-case filter and have no length limit.
        txtBusinessName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtFirstName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtLastName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtAddress.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtCity.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtTaluka.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtDistrict.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtState.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtMiddleName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // Starts the profile load. The activity is passed three times, as context and as both
        // callback types it implements.
        new ApiResponseHandler(this, this, this, true, 6).loadAll();

        txtBirthDate.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(this, 14));

        txtPinCode.addTextChangedListener(new FieldTextWatcher(this, 4));

        ViewUtils.apply(txtBirthDate, btnUpdate, ivUploadAadhar, ivUploadPAN, ivUploadPhoto, ivUploadAadharBack);


        // Opens the wizard on step 1, which also writes "1" into tvPageNumber so the next/previous
        // handlers have a page to parse.
        showStep(1);
        txtILUserType.setVisibility(View.VISIBLE);
        txtIpMiddleName.setVisibility(View.GONE);
    }

    /**
     * Handles a status string. Nothing happens when hasError is true. A string equal to
     * ResponseCodes.CODE_0 shows the invalid pincode toast; any other string is parsed as JSON,
     * and its "taluka", "district" and "state" values are copied into the fields.
     */
    @Override
    public final void onStateChanged(String s, boolean hasError) {
        if (!hasError) {
            if (s.equals(ResponseCodes.CODE_0.toString())) {
                AppUtils.showToast(this, getResources().getString(R.string.invalid_pincode));
            } else {
                try {
                    // The keys are read one after another. If "district" is missing, for example,
                    // taluka has already been set, district and state keep their old text, and the
                    // JSONException is only printed.
                    JSONObject jsonObject = new JSONObject(s);
                    txtTaluka.setText(jsonObject.getString("taluka"));
                    txtDistrict.setText(jsonObject.getString("district"));
                    txtState.setText(jsonObject.getString("state"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Validates the whole form in a fixed order and stops at the first failure. For that field it
     * shows an error or toast, switches to its tab, and later focuses it. For example, a filled
     * first name with an empty last name sets the last name error and opens tab 0.
     */
    public void onUpdateClick(View v) {
        String gst = txtGSTNumber.getText().toString().trim();
        boolean validate = false;
        View focusView = null;
        // ViewHelper.textEquals compares a field's text to ""; each branch below handles one empty
        // required field.
        if (ViewHelper.textEquals(txtFirstName, "")) {
            txtFirstName.setError(getResources().getString(R.string.please_enter_first_name));
            focusView = txtFirstName;
            tabHost.setCurrentTab(0);
        } else if (ViewHelper.textEquals(txtLastName, "")) {
            txtLastName.setError(getResources().getString(R.string.please_enter_last_name));
            focusView = txtLastName;
            tabHost.setCurrentTab(0);
        } else if (ViewHelper.textEquals(txtBirthDate, "")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_birth_date));
            focusView = txtBirthDate;
            tabHost.setCurrentTab(0);
        } else if (ViewHelper.textEquals(txtPinCode, "")) {
            txtPinCode.setError(getResources().getString(R.string.please_enter_pincode));
            focusView = txtPinCode;
            tabHost.setCurrentTab(1);
        } else if (ViewHelper.textEquals(txtAddress, "")) {
            txtAddress.setError(getResources().getString(R.string.please_enter_address));
            focusView = txtAddress;
            tabHost.setCurrentTab(1);
        } else if (!ViewHelper.textEquals(txtPinCode, "") && txtPinCode.getText().toString().trim().length() != 6) {
            txtPinCode.setError(getResources().getString(R.string.please_enter_valid_pincode));
            focusView = txtPinCode;
            tabHost.setCurrentTab(1);
        } else if (ViewHelper.textEquals(txtCity, "")) {
            txtCity.setError(getResources().getString(R.string.please_enter_village));
            focusView = txtCity;
            tabHost.setCurrentTab(1);
        } else if (ViewHelper.textEquals(txtTaluka, "")) {
            txtTaluka.setError(getResources().getString(R.string.please_enter_taluka));
            focusView = txtTaluka;
            tabHost.setCurrentTab(1);
        } else if (ViewHelper.textEquals(txtDistrict, "")) {
            txtDistrict.setError(getResources().getString(R.string.please_enter_district));
            focusView = txtDistrict;
            tabHost.setCurrentTab(1);
        } else if (ViewHelper.textEquals(txtState, "")) {
            txtState.setError(getResources().getString(R.string.please_enter_state));
            focusView = txtState;
            tabHost.setCurrentTab(1);
        } else if (ViewHelper.textEquals(txtAadharNumber, "")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_aadhar_number));
            tabHost.setCurrentTab(2);
        } else if (txtAadharNumber.getText().toString().trim().length() != 12) {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_aadhar_number));
            tabHost.setCurrentTab(2);
        } else if (ViewHelper.textEquals(txtPANNumber, "")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_pan_number));
            tabHost.setCurrentTab(2);
        } else {
            // The pattern is five capitals, four digits, one capital. find() passes if such a run
            // of 10 characters appears anywhere in the trimmed text.
            Pattern PAN_REGEX = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
            if (!PAN_REGEX.matcher(txtPANNumber.getText().toString().trim()).find()) {
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_pan_number));
                tabHost.setCurrentTab(2);
            } else if (!gst.equals("") && (gst.length() != 15 || !AppUtils.isValidGstin(gst))) {
                txtGSTNumber.setError(getResources().getString(R.string.please_enter_valid_gst_number));
                txtGSTNumber.requestFocus();
                tabHost.setCurrentTab(0);
            } else {
                validate = true;
            }
        }
        // On success, the request is built from a TaggedHolder around this activity, with an
        // ActionHandler and a MultiCallbackHandler sharing that same holder.
        if (validate) {
            TaggedHolder taggedHolder = new TaggedHolder(this);
            ActionHandler actionHandler = new ActionHandler(taggedHolder,7);
            MultiCallbackHandler handler = new MultiCallbackHandler(taggedHolder);

            Request request = new ProfileRequest(taggedHolder, ApiUrls.UPDATE_PROFILE,
                    actionHandler, handler);
            RequestQueue requestQueue = CompatDelegate.getInstance(getApplicationContext()).getOrCreateLoader();
            // Volley's DefaultRetryPolicy takes a timeout in milliseconds, a retry count and a
            // backoff multiplier. This gives one 60-second attempt with no retries.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
            requestQueue.add(request);
        } else if (focusView != null) {
            focusView.requestFocus();
        }
    }

    /**
     * When called with true, copies the session profile into the form and decides which KYC
     * controls stay editable. It then loads stored document images and picks the starting tab from
     * the intent. When called with false, nothing changes.
     */
    @Override
    public final void accept(Boolean aBoolean) {
        if (aBoolean) {
            String userType = "";
            try {
                // userType codes 1 to 7 map to role labels. Any other number leaves the label
                // empty. A non-numeric value throws inside the try, which prints the exception and
                // also leaves the label empty.
                int userTypeInt = Integer.parseInt(AppUtils.session.userType);
                switch (userTypeInt) {
                    case 1:
                        userType = getResources().getString(R.string.master_admin);
                        break;
                    case 2:
                        userType = getResources().getString(R.string.white_label);
                        break;
                    case 3:
                        userType = getResources().getString(R.string.master_distributor);
                        break;
                    case 4:
                        userType = getResources().getString(R.string.distributor);
                        break;
                    case 5:
                        userType = getResources().getString(R.string.retailer);
                        break;
                    case 6:
                        userType = getResources().getString(R.string.customer);
                        break;
                    case 7:
                        userType = getResources().getString(R.string.api_user);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            txtUserType.setText(userType);
            txtFirstName.setText(AppUtils.session.firstName);
            txtLastName.setText(AppUtils.session.lastName);
            txtAddress.setText(AppUtils.session.address);
            txtBirthDate.setText(AppUtils.session.birthDate);
            txtPinCode.setText(AppUtils.session.pincode);
            txtCity.setText(AppUtils.session.village);
            txtDistrict.setText(AppUtils.session.district);
            txtState.setText(AppUtils.session.state);
            // Country is always set to this fixed text, whatever the session holds.
            txtCountry.setText("India");
            // An email equal to "" or to the literal text "null" is treated as absent, and the
            // field is left unset.
            if (!AppUtils.session.email.equals("") && !AppUtils.session.email.equals("null")) {
                txtEmailID.setText(AppUtils.session.email);
            }
            txtMobileNumber.setText(AppUtils.session.mobileNumber);
            txtAadharNumber.setText(AppUtils.session.aadhaarNumber);
            txtPANNumber.setText(AppUtils.session.panNumber);
            txtTaluka.setText(AppUtils.session.taluka);
            txtBusinessName.setText(AppUtils.session.businessName);
            txtGSTNumber.setText(AppUtils.session.gstNumber);
            txtMiddleName.setText(AppUtils.session.middleName);

            dataLoaded=true;
            // When the KYC status equals DefaultCode.DEFAULT_VALUE, the four document uploads are
            // locked: their placeholder layouts are hidden, their image views disabled, and the
            // Aadhaar and PAN number fields disabled.
            if (AppUtils.session.kycStatus.equals(DefaultCode.DEFAULT_VALUE.toString())) {
                aadhaarFrontLocked = true;
                txtAadharNumber.setEnabled(false);
                aadhaarLayout.setVisibility(View.GONE);
                ivUploadAadhar.setEnabled(false);

                aadhaarBackLocked = true;
                txtAadharNumber.setEnabled(false);
                aadhaarBackLayout.setVisibility(View.GONE);
                ivUploadAadharBack.setEnabled(false);

                panLocked = true;
                txtPANNumber.setEnabled(false);
                panLayout.setVisibility(View.GONE);
                ivUploadPAN.setEnabled(false);

                photoLocked = true;
                photoLayout.setVisibility(View.GONE);
                ivUploadPhoto.setEnabled(false);
            }

            // A non-blank stored path hides the placeholder layout and starts an ImageLoadTask for
            // IMAGE_BASE_URL plus the path. Each of the four images passes its own first argument:
            // 0 for Aadhaar front, 1 for back, 2 for PAN, 3 for photo.
            if (!AppUtils.session.aadhaarFrontImage.trim().equals("")) {
                aadhaarLayout.setVisibility(View.GONE);
                ImageLoadTask task = new ImageLoadTask(this, 0, 0);
                task.execute(ApiConfig.IMAGE_BASE_URL + AppUtils.session.aadhaarFrontImage);
            }

            if (!AppUtils.session.aadhaarBackImage.trim().equals("")) {
                aadhaarBackLayout.setVisibility(View.GONE);
                ImageLoadTask task = new ImageLoadTask(this, 1, 0);
                task.execute(ApiConfig.IMAGE_BASE_URL + AppUtils.session.aadhaarBackImage);
            }

            if (!AppUtils.session.panImage.trim().equals("")) {
                panLayout.setVisibility(View.GONE);
                ImageLoadTask task = new ImageLoadTask(this, 2, 0);
                task.execute(ApiConfig.IMAGE_BASE_URL + AppUtils.session.panImage);
            }

            if (!AppUtils.session.photo.trim().equals("")) {
                photoLayout.setVisibility(View.GONE);
                ImageLoadTask task = new ImageLoadTask(this, 3, 0);
                task.execute(ApiConfig.IMAGE_BASE_URL + AppUtils.session.photo);
            }

            // Runs after setText above, so it checks the loaded email. The field stays editable on
            // white only when no email was loaded; otherwise it is disabled and shaded light gray.
            if (ViewHelper.textEquals(txtEmailID, "")) {
                txtEmailID.setEnabled(true);
                txtIpEmail.setBoxBackgroundColor(Color.WHITE);
            } else {
                txtEmailID.setEnabled(false);
                txtIpEmail.setBoxBackgroundColor(ContextCompat.getColor(this, R.color.light_gray));
            }


            Intent intent = getIntent();
            // "is_kyc_view" wins. "is_qr_view" is looked at only when that extra is absent. Either
            // one being true opens tab index 2, the KYC tab.
            if (intent.hasExtra("is_kyc_view")) {
                isKycView = intent.getBooleanExtra("is_kyc_view", false);
                if (isKycView) {
                    tabHost.setCurrentTab(2);
                }
            } else if (intent.hasExtra("is_qr_view")) {
                Boolean isQrCodeView = intent.getBooleanExtra("is_qr_view", false);
                if (isQrCodeView) {
                    tabHost.setCurrentTab(2);
                }
            }
        }
    }

    /**
     * Shows the remove/change menu for the PAN image in a dialog with a transparent window
     * background. The menu rows pass codes 0 and 1 to DialogClickListener along with the dialog.
     */
    public void onPANImageClick(View v) {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);
        TextView tvRemoveImage = view.findViewById(R.id.tvRemoveImage);
        TextView tvChangeImage = view.findViewById(R.id.tvChangeImage);

        alertDialog.setView(view);
        AlertDialog alert = alertDialog.create();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        tvRemoveImage.setOnClickListener(new DialogClickListener(this, alert, 0));

        tvChangeImage.setOnClickListener(new DialogClickListener(this, alert, 1));

        ViewUtils.apply(tvRemoveImage, tvChangeImage);
    }

    /**
     * Sets uploadType before the dialog opens so the later camera and crop steps know the image is
     * for PAN.
     */
    public void onPANUploadClick(View v) {
        uploadType = getResources().getString(R.string.upload_pan);
        showPhotoPickerDialog();
    }

    /**
     * Same menu as the PAN one, with codes 2 and 3 for the photo image.
     */
    public void onPhotoImageClick(View v) {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);
        TextView tvRemoveImage = view.findViewById(R.id.tvRemoveImage);
        TextView tvChangeImage = view.findViewById(R.id.tvChangeImage);

        alertDialog.setView(view);
        AlertDialog alert = alertDialog.create();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        tvRemoveImage.setOnClickListener(new DialogClickListener(this, alert, 2));

        tvChangeImage.setOnClickListener(new DialogClickListener(this, alert, 3));

        ViewUtils.apply(tvRemoveImage, tvChangeImage);
    }

    /**
     * The photo upload skips the picker dialog and goes straight for the camera. Without CAMERA
     * permission, it asks for it with request code 6874 whether or not a rationale should be
     * shown. onRequestPermissionsResult then opens the camera if the permission is granted.
     */
    public void onPhotoUploadClick(View v) {
        uploadType = getResources().getString(R.string.upload_photo);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            if (rationale) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 6874);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 6874);
            }
        } else {
            openCameraActivity();
        }
    }

    /**
     * Same menu again, using codes 6 and 7 for the Aadhaar front image.
     */
    public void onAadhaarImageClick(View v) {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);
        TextView tvRemoveImage = view.findViewById(R.id.tvRemoveImage);
        TextView tvChangeImage = view.findViewById(R.id.tvChangeImage);

        alertDialog.setView(view);
        AlertDialog alert = alertDialog.create();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        tvRemoveImage.setOnClickListener(new DialogClickListener(this, alert, 6));

        tvChangeImage.setOnClickListener(new DialogClickListener(this, alert, 7));

        ViewUtils.apply(tvRemoveImage, tvChangeImage);
    }

    /**
     * Tags the flow as the Aadhaar front before the picker dialog; the crop result later routes
     * the bitmap to ivUploadAadhar.
     */
    public void onAadhaarUploadClick(View v) {
        uploadType = getResources().getString(R.string.upload_aadhar);
        showPhotoPickerDialog();
    }

    /**
     * Menu for the Aadhaar back image, using codes 8 and 9.
     */
    public void onAadhaarBackImageClick(View v) {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);
        TextView tvRemoveImage = view.findViewById(R.id.tvRemoveImage);
        TextView tvChangeImage = view.findViewById(R.id.tvChangeImage);

        alertDialog.setView(view);
        AlertDialog alert = alertDialog.create();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        tvRemoveImage.setOnClickListener(new DialogClickListener(this, alert, 8));

        tvChangeImage.setOnClickListener(new DialogClickListener(this, alert, 9));

        ViewUtils.apply(tvRemoveImage, tvChangeImage);
    }

    /**
     * Tags the flow as the Aadhaar back; the crop result then goes to ivUploadAadharBack.
     */
    public void onAadhaarBackUploadClick(View v) {
        uploadType = getResources().getString(R.string.upload_aadhaar_back);
        showPhotoPickerDialog();
    }

    /**
     * Shows the take-photo / select-image menu. Its two rows pass codes 4 and 5 to
     * DialogClickListener. uploadType must already be set by the calling upload handler.
     */
    public final void showPhotoPickerDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.photo_menu, null);
        TextView tvTakePhoto = view.findViewById(R.id.tvTakePhoto);
        TextView tvSelectImage = view.findViewById(R.id.tvSelectImage);

        alertDialog.setView(view);
        AlertDialog alert = alertDialog.create();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        tvTakePhoto.setOnClickListener(new DialogClickListener(this, alert, 4));

        tvSelectImage.setOnClickListener(new DialogClickListener(this, alert, 5));

        ViewUtils.apply(tvTakePhoto, tvSelectImage);
    }

    /**
     * Picks the camera screen from uploadType: PhotoCameraActivity for the photo, CameraActivity
     * for the documents. It passes a title, a message and a sample drawable ID as extras, then
     * starts it with request code 101.
     */
    public final void openCameraActivity() {
        Intent i;
        if (uploadType.equals(getResources().getString(R.string.upload_photo))) {
            i = new Intent(this, PhotoCameraActivity.class);
        } else {
            i = new Intent(this, CameraActivity.class);
        }
        String title = "";
        String message = "";
        // Stays 0, and title and message stay "", when uploadType matches none of the four upload
        // strings.
        int sampleImage = 0;

        if (uploadType.equals(getResources().getString(R.string.upload_aadhar))) {
            title = getResources().getString(R.string.aadhaar_card);
            message = getResources().getString(R.string.aadhaar_msg_front);
            sampleImage = R.drawable.aadhaar_front;
        } else if (uploadType.equals(getResources().getString(R.string.upload_aadhaar_back))) {
            title = getResources().getString(R.string.aadhaar_card);
            message = getResources().getString(R.string.aadhaar_msg_back);
            sampleImage = R.drawable.aadhaar_back;
        } else if (uploadType.equals(getResources().getString(R.string.upload_pan))) {
            title = getResources().getString(R.string.pan_card);
            message = getResources().getString(R.string.pan_msg);
            sampleImage = R.drawable.sample_pan_card;
        } else if (uploadType.equals(getResources().getString(R.string.upload_photo))) {
            title = getResources().getString(R.string.photo);
            message = getResources().getString(R.string.photo_msg);
            sampleImage = R.drawable.sample_photo;
        }

        i.putExtra("Title", title);
        i.putExtra("Message", message);
        i.putExtra("Photo", sampleImage);

        startActivityForResult(i, 101);
    }

    /**
     * Three result paths share the uploadType field. Gallery (100) gives the image through
     * getData(). Camera (101) gives a "file_path" extra. Both then start a crop. The crop result
     * (203) decodes the cropped bitmap into the image view chosen by uploadType.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 100) && (resultCode == RESULT_OK) && (data != null)) {
            Uri imageUri = data.getData();
            // Documents use 500 wide by 1000 high, and the portrait photo uses 1000 by 700. Note
            // that setSize below receives height first, then width.
            int width = 500;
            int height = 1000;
            if (uploadType.equals(getResources().getString(R.string.upload_photo))) {
                width = 1000;
                height = 700;
            }
            TaggedHolder fireCrop = UiHelpers.cropRequest(imageUri);
            fireCrop.disableFlag();
            fireCrop.setSize(height, width);
            fireCrop.startCrop(this);
        } else if ((requestCode == 101) && (resultCode == RESULT_OK) && (data != null)) {
            // The camera activity returns a file path rather than a URI, so it is wrapped with
            // Uri.fromFile before cropping.
            String imageFilePath = data.getStringExtra("file_path");
            Uri imageUri = Uri.fromFile(new File(imageFilePath));
            int width = 500;
            int height = 1000;
            if (uploadType.equals(getResources().getString(R.string.upload_photo))) {
                width = 1000;
                height = 700;
            }
            TaggedHolder fireCrop = UiHelpers.cropRequest(imageUri);
            fireCrop.disableFlag();
            fireCrop.setSize(height, width);
            fireCrop.startCrop(this);
        } else if (requestCode == 203) {
            CropImageView.CropResult result = null;
            if (data != null) {
                result = (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            }
            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    // The cropped image is loaded through the content resolver. A failure here is
                    // caught and printed, and no view changes.
                    Bitmap bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    if (bm != null) {
                        if (uploadType.equals(getResources().getString(R.string.upload_aadhar))) {
                            ivUploadAadhar.setImageBitmap(bm);
                            aadhaarLayout.setVisibility(View.GONE);
                        } else if (uploadType.equals(getResources().getString(R.string.upload_aadhaar_back))) {
                            ivUploadAadharBack.setImageBitmap(bm);
                            aadhaarBackLayout.setVisibility(View.GONE);
                        } else if (uploadType.equals(getResources().getString(R.string.upload_pan))) {
                            ivUploadPAN.setImageBitmap(bm);
                            panLayout.setVisibility(View.GONE);
                        } else if (uploadType.equals(getResources().getString(R.string.upload_photo))) {
                            ivUploadPhoto.setImageBitmap(bm);
                            photoLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 204) {
                Throwable error = result.getError();
                error.printStackTrace();
            }
            // Cleared for every crop result, success or not, so a new upload must start again from
            // a click handler.
            uploadType = "";
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100, then re-encodes at 90, 80, and so on while the
     * output is over 300 KiB. Because the size check uses integer division, length/1024 > 300
     * means at least 308,224 bytes. For example, 400 KB at 100 and 280 KB at 90 stops after one
     * re-encode and returns the 90-quality bytes.
     */
    public static byte[] compressBitmap(Bitmap bm) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int quality = 90;
        bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        while (byteArray.length / 1024 > 300) {
            // reset() empties the stream so each attempt measures only its own output, not the
            // earlier attempts added together.
            stream.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            byteArray = stream.toByteArray();
            quality = quality - 10;
        }
        return byteArray;
    }

    /**
     * The Up arrow acts like Back, then still returns the superclass's result.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Request code 7844 opens the system gallery picker on grant, and its result returns as
     * request 100. Request code 6874 opens the camera screen on grant. A denied or empty grant
     * list only shows a toast.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 7844) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(gallery, 100);
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
            }
        } else if (requestCode == 6874) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                openCameraActivity();
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
            }
        }
    }

    /**
     * Moves the wizard forward after checking only the current step: 1 the Aadhaar number, 2 both
     * Aadhaar images, 3 the PAN number, 4 the PAN image, 5 the photo. A passing step 5 performs
     * btnUpdate's click instead of moving on.
     */
    public void onNextClick(View view){

        boolean validate = false;

        // try/catch of page number text
        int pageNo = 0;
        try {
            // If the text cannot be parsed, pageNo stays 0, which matches no step. validate then
            // stays false and the click does nothing.
            pageNo = Integer.parseInt(tvPageNumber.getText().toString().trim());
        } catch (Exception e) {

        }

        if (pageNo == 1){
            if(ViewHelper.textEquals(txtAadharNumber, "")){
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_aadhar_number));
            }else if (txtAadharNumber.getText().toString().trim().length() != 12) {
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_aadhar_number));
            }else{
                validate = true;
            }
        }else if (pageNo == 2){
            // A step counts as uploaded when its ImageView holds a drawable, set either by the
            // crop result or by the stored image loads started in accept.
            if(ivUploadAadhar.getDrawable() == null){
                AppUtils.showToast(this, getResources().getString(R.string.please_upload_front_side_of_aadhaar_card));
            }else if (ivUploadAadharBack.getDrawable() == null){
                AppUtils.showToast(this, getResources().getString(R.string.please_upload_back_side_of_aadhaar_card));
            }else{
                validate = true;
            }
        }else if (pageNo == 3){
            if(ViewHelper.textEquals(txtPANNumber, "")){
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_pan_number));
            }else {
                String panNumber = txtPANNumber.getText().toString().trim();
                // Same PAN pattern and find() check as onUpdateClick, but only a toast is shown
                // and no tab changes.
                Pattern PAN_REGEX = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
                if (!PAN_REGEX.matcher(panNumber).find()) {
                    AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_pan_number));
                }else {
                    validate = true;
                }
            }
        }else if (pageNo == 4){
            if (ivUploadPAN.getDrawable() == null){
                AppUtils.showToast(this, getResources().getString(R.string.please_upload_pan_card));
            }else {
                validate = true;
            }
        }else if (pageNo == 5){
            if (ivUploadPhoto.getDrawable() == null){
                AppUtils.showToast(this, getResources().getString(R.string.please_upload_photo));
            }else {
                validate = true;
            }
        }
        if (!validate)
        {
            return;
        }else {
            // btnUpdate's click runs the full form validation rather than just this wizard's
            // checks. For example, a missing birth date can still stop the update here.
            if (pageNo == 5){
                btnUpdate.performClick();
            }else {
                showStep(pageNo +1);
            }

        }
    }

    /**
     * Steps back one page and stays on 1 at the start. An unparsable page text leaves 0, and
     * showStep(0) then hides every step layout and disables both buttons.
     */
    public void onPreviousClick(View view){
        int pageNo = 0;
        try {
            pageNo = Integer.parseInt(tvPageNumber.getText().toString().trim());
        } catch (Exception e) {

        }

        if (pageNo != 1) {
            pageNo--;
        }
        showStep(pageNo);

    }

    /**
     * First resets all five step icons, labels, connecting lines and layouts to gray/hidden, and
     * disables both buttons. Then it styles only the requested step. The number is written to
     * tvPageNumber before any branch, so values outside 1 to 5 are stored but show no step.
     */
    public final void showStep(int stepNumber){
        ivStep1.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        ivStep2.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        ivStep3.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        ivStep4.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        ivStep5.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);

        lineStep1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray,null));
        lineStep2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray,null));
        lineStep3.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray,null));
        lineStep4.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray,null));

        tvStep1.setTextColor(ContextCompat.getColor(this, R.color.gray));
        tvStep2.setTextColor(ContextCompat.getColor(this,R.color.gray));
        tvStep3.setTextColor(ContextCompat.getColor(this,R.color.gray));
        tvStep4.setTextColor(ContextCompat.getColor(this,R.color.gray));
        tvStep5.setTextColor(ContextCompat.getColor(this,R.color.gray));

        layoutStep1.setVisibility(View.GONE);
        layoutStep2.setVisibility(View.GONE);
        layoutStep3.setVisibility(View.GONE);
        layoutStep4.setVisibility(View.GONE);
        layoutStep5.setVisibility(View.GONE);

        btnPrevious.setEnabled(false);
        btnNext.setEnabled(false);
        btnNext.setText(R.string.next);

        // This text is what onNextClick and onPreviousClick parse, so it must stay a plain
        // integer.
        tvPageNumber.setText(String.valueOf(stepNumber));

        if (stepNumber == 1){
            ivStep1.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            tvStep1.setTextColor(ContextCompat.getColor(this,R.color.color_1));

            layoutStep1.setVisibility(View.VISIBLE);

            btnPrevious.setEnabled(false);
            btnNext.setEnabled(true);
            btnNext.setText(R.string.next);
        }else if (stepNumber == 2) {
            ivStep2.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            tvStep2.setTextColor(ContextCompat.getColor(this, R.color.color_1));

            layoutStep2.setVisibility(View.VISIBLE);

            btnPrevious.setEnabled(true);
            btnNext.setEnabled(true);
            btnNext.setText(R.string.next);

            lineStep1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            ivStep1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
        }else if (stepNumber == 3){
            ivStep3.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            tvStep3.setTextColor(ContextCompat.getColor(this, R.color.color_1));

            layoutStep3.setVisibility(View.VISIBLE);

            btnPrevious.setEnabled(true);
            btnNext.setEnabled(true);
            btnNext.setText(R.string.next);

            lineStep1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            lineStep2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            ivStep1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            ivStep2.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
        }else if (stepNumber == 4){
            ivStep4.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            tvStep4.setTextColor(ContextCompat.getColor(this,R.color.color_1));

            layoutStep4.setVisibility(View.VISIBLE);

            btnPrevious.setEnabled(true);
            btnNext.setEnabled(true);
            btnNext.setText(R.string.next);

            lineStep1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1,null));
            lineStep2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1,null));
            lineStep3.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1,null));
            ivStep1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            ivStep2.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            ivStep3.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
        }else if (stepNumber == 5){
            ivStep5.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            tvStep5.setTextColor(ContextCompat.getColor(this,R.color.color_1));

            layoutStep5.setVisibility(View.VISIBLE);


            btnPrevious.setEnabled(true);
            btnNext.setEnabled(true);
            btnNext.setText(R.string.update);

            lineStep1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1,null));
            lineStep2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1,null));
            lineStep3.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1,null));
            lineStep4.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1,null));

            ivStep1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            ivStep2.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            ivStep3.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            ivStep4.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
        }
    }

}
