/*
 * Collects a new user's account type, mobile number, birth date and address, prefilled from the
 * intent extras, and returns them to the caller once the mobile number is confirmed. A click on
 * the verify button validates the form, posts the mobile number and records the step in
 * requestStep, and onStateChanged reads that step to route the server reply. A positive reply
 * opens UserRegVerifyOTP for a result. onActivityResult then packs every field into a result
 * intent and finishes. When requestStep holds the pincode step, the reply fills taluka, district,
 * state and country instead.
 */
package com.fennotro;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.CompatDelegate;
import app.core.ResponseCodes;
import app.core.StatusCallback;
import app.core.ViewHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.BitmapLruCache;
import androidx.appcompat.widget.ServerRequest;

import app.adapter.FieldTextWatcher;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.skyonlinerechargeservices.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;


import com.android.volley.RequestQueue;

import com.android.volley.toolbox.ImageLoader;

import ui.ViewUtils;

import form.FormUtils;

public class UserRegistration extends AppCompatActivity implements StatusCallback {
    public NetworkImageView photoImage;
    public TextView nameText;
    public TextView emailText;
    public Button verifyMobileButton;
    public TextInputEditText mobileNumberInput;
    public RadioButton customerRadio, retailerRadio, distributorRadio, masterDistributorRadio;
    public TextView countryText;
    public TextInputEditText villageInput, talukaInput, districtInput, stateInput, businessNameInput, birthDateInput, addressInput, pincodeInput;
    /**
     * Shared between the request senders and onStateChanged. It must be set before a request is
     * sent so the reply reaches the matching branch; while it is 0 it matches neither step, so
     * replies are ignored.
     */
    public Integer requestStep = 0;
    public final Integer
            STEP_VERIFY_MOBILE = 1,
            STEP_VERIFY_PINCODE = 2;

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation is handled as a back press, so it behaves like the device back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);
        getSupportActionBar().setTitle(R.string.registration);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        photoImage = findViewById(R.id.ivPhoto);
        nameText = findViewById(R.id.tvName);
        emailText = findViewById(R.id.tvEmail);
        verifyMobileButton = findViewById(R.id.btnVerifyMobile);
        mobileNumberInput = findViewById(R.id.txtMobileNumber);
        customerRadio = findViewById(R.id.rbCustomer);
        retailerRadio = findViewById(R.id.rbRetailer);
        LinearLayout addressLayout = findViewById(R.id.addressLayout);
        villageInput = findViewById(R.id.txtCity);
        districtInput = findViewById(R.id.txtDistrict);
        stateInput = findViewById(R.id.txtState);
        talukaInput = findViewById(R.id.txtTaluka);
        addressInput = findViewById(R.id.txtAddress);
        countryText = findViewById(R.id.tvCountry);
        pincodeInput = findViewById(R.id.txtPincode);
        businessNameInput = findViewById(R.id.txtBusinessName);
        TextInputLayout txtIpBirthDate = findViewById(R.id.txtIpBirthDate);
        birthDateInput = findViewById(R.id.txtBirthDate);
        distributorRadio = findViewById(R.id.rbDistributor);
        masterDistributorRadio = findViewById(R.id.rbMasterDistributor);

        // Only the customer and retailer choices are shown, so the user cannot tap the two hidden
        // radios.
        distributorRadio.setVisibility(View.GONE);
        masterDistributorRadio.setVisibility(View.GONE);

        pincodeInput.addTextChangedListener(new FieldTextWatcher(this, 1));

        // Set image to NetworkImageView
        photoImage.setDefaultImageResId(R.drawable.gray_background);
        photoImage.setErrorImageResId(R.drawable.gray_background);

        Intent intent = getIntent();

        // Prefill runs only when all four extras are present; if one is missing, name, email,
        // mobile and photo stay empty. PhoneNumber may still be null, so it is set only when
        // present.
        if (intent.hasExtra("DisplayName") && intent.hasExtra("Email") && intent.hasExtra("PhoneNumber") && intent.hasExtra("PhotoUrl")) {
            String displayName = intent.getStringExtra("DisplayName");
            String email = intent.getStringExtra("Email");
            String phoneNumber = intent.getStringExtra("PhoneNumber");
            String photoUrl = intent.getStringExtra("PhotoUrl");


            nameText.setText(displayName.toUpperCase());
            emailText.setText(email);
            if(phoneNumber != null) {
                mobileNumberInput.setText(phoneNumber);
            }

            RequestQueue requestQueue = CompatDelegate.getInstance(getApplicationContext()).getOrCreateLoader();

            // The loader is built over the request queue from CompatDelegate. The gray background
            // set above as the default and error image covers a slow or failed photo download.
            ImageLoader imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(64 * 1000, 1));

            // Bind the URL and loader to the view, which loads the image
            photoImage.setImageUrl(photoUrl, imageLoader);
        }

        // Each setFilters call replaces any filters already on the field, so only AllCaps applies
        // and the typed text is stored upper-cased, which is the form onActivityResult sends back.
        addressInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        villageInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        talukaInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        districtInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        stateInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        businessNameInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

        // Whatever this listener puts in the field must be in dd/MM/yyyy form for the conversion
        // in onActivityResult to succeed.
        birthDateInput.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(this, 4));

        ViewUtils.applyStyle(verifyMobileButton, birthDateInput);
    }


    /**
     * Validates the fields top to bottom and stops at the first failure, marking that field with
     * an error and focus; a missing birth date or account type only gets a toast. Only when every
     * check passes is the mobile number posted to ApiUrls.VERIFY_MOBILE. Business name is never
     * checked and may be empty.
     */
    public void onVerifyMobileClick(View view) {
        Boolean isValid = false;

        if(customerRadio.isChecked() || retailerRadio.isChecked() || distributorRadio.isChecked() || masterDistributorRadio.isChecked()) {
            if(ViewHelper.textEquals(mobileNumberInput, "")) {
                mobileNumberInput.setError(getResources().getString(R.string.please_enter_mobile_number));
                mobileNumberInput.requestFocus();
            } else if(mobileNumberInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobileNumber(mobileNumberInput.getText().toString().trim())) {
                mobileNumberInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
                mobileNumberInput.requestFocus();
            } else if(ViewHelper.textEquals(birthDateInput, "")) {
                AppUtils.showToast(UserRegistration.this, getResources().getString(R.string.please_enter_birth_date));
            } else if(ViewHelper.textEquals(addressInput, "")) {
                addressInput.setError(getResources().getString(R.string.please_enter_address));
                addressInput.requestFocus();
            } else if(ViewHelper.textEquals(pincodeInput, "")) {
                pincodeInput.setError(getResources().getString(R.string.please_enter_pincode));
                pincodeInput.requestFocus();
            } else if(!ViewHelper.textEquals(pincodeInput, "") && pincodeInput.getText().toString().trim().length() != 6) {
                pincodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
                pincodeInput.requestFocus();
            } else if(ViewHelper.textEquals(villageInput, "")) {
                villageInput.setError(getResources().getString(R.string.please_enter_village));
                villageInput.requestFocus();
            } else if(ViewHelper.textEquals(talukaInput, "")) {
                talukaInput.setError(getResources().getString(R.string.please_enter_taluka));
                talukaInput.requestFocus();
            } else if(ViewHelper.textEquals(districtInput, "")) {
                districtInput.setError(getResources().getString(R.string.please_enter_district));
                districtInput.requestFocus();
            } else if(ViewHelper.textEquals(stateInput, "")) {
                stateInput.setError(getResources().getString(R.string.please_enter_state));
                stateInput.requestFocus();
            } else {
                isValid = true;
            }
        } else {
            AppUtils.showToast(UserRegistration.this, getResources().getString(R.string.please_select_account_type));
        }

        if(isValid) {
            HashMap<String, String> postData = new HashMap<>();
            FormUtils.putField(mobileNumberInput, postData, "mobile");

            // The step is recorded before sending so that onStateChanged, reached through this
            // activity as the StatusCallback, takes the mobile-verification branch.
            requestStep = STEP_VERIFY_MOBILE;

            ServerRequest objVerifyMobile = new ServerRequest(
                    UserRegistration.this, UserRegistration.this, ApiUrls.VERIFY_MOBILE, postData, UserRegistration.this, true
            );
            objVerifyMobile.send();
        }
    }

    @Override
    public final void onStateChanged(String response, boolean error) {
        Intent intent;
        if(!error) {
            if(requestStep.compareTo(STEP_VERIFY_MOBILE) == 0) {
                if(response.equals(ResponseCodes.ALIAS_2.toString())) {
                    intent = new Intent(UserRegistration.this, UserRegVerifyOTP.class);
                    intent.putExtra("Name", nameText.getText().toString().trim());
                    intent.putExtra("Email", emailText.getText().toString().trim());
                    intent.putExtra("Mobile", mobileNumberInput.getText().toString().trim());
                    startActivityForResult(intent, 1234);
                } else if(response.equals(ResponseCodes.ALIAS_1.toString())) {
                    AppUtils.showToast(
                            UserRegistration.this,
                            getResources().getString(R.string.mobile_number_already_exists)
                    );
                }
            } else if(requestStep.compareTo(STEP_VERIFY_PINCODE) == 0) {
                if(!response.equals(ResponseCodes.CODE_0.toString())) {
                    try {
                        // getString throws JSONException on a missing key, so fields are filled
                        // one by one until the failure: a reply without "state" still fills taluka
                        // and district, but leaves state unchanged and never sets the country.
                        JSONObject data = new JSONObject(response);
                        talukaInput.setText(data.getString("taluka"));
                        districtInput.setText(data.getString("district"));
                        stateInput.setText(data.getString("state"));
                        countryText.setText("India");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(
                        UserRegistration.this,
                        getResources().getString(R.string.invalid_pincode)
                    );
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        if(requestCode == 1234 && resultCode == RESULT_OK) {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("Name", nameText.getText().toString().trim());
            intent.putExtra("Email", emailText.getText().toString().trim());
            intent.putExtra("Mobile", mobileNumberInput.getText().toString().trim());
            // Type codes are chosen in priority order: master distributor 3, distributor 4,
            // retailer 5, otherwise 6, which covers the customer radio.
            int customerType = 6;
            if(masterDistributorRadio.isChecked()) {
                customerType = 3;
            } else if(distributorRadio.isChecked()) {
                customerType = 4;
            } else if(retailerRadio.isChecked()) {
                customerType = 5;
            }
            intent.putExtra("CustomerType", String.valueOf(customerType));
            intent.putExtra("address", addressInput.getText().toString().trim());
            intent.putExtra("village", villageInput.getText().toString().trim());
            intent.putExtra("pincode", pincodeInput.getText().toString().trim());
            intent.putExtra("taluka", talukaInput.getText().toString().trim());
            intent.putExtra("district", districtInput.getText().toString().trim());
            intent.putExtra("state", stateInput.getText().toString().trim());
            intent.putExtra("business_name", businessNameInput.getText().toString().trim());

            String convertedFromDate = "";
            // Converts dd/MM/yyyy to yyyy-MM-dd, so "07/03/1990" becomes "1990-03-07".
            // SimpleDateFormat is lenient by default, so "31/02/1990" rolls over to "1990-03-03".
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            Date convertedDate = null;
            try {
                convertedDate = sdf.parse(birthDateInput.getText().toString().trim());
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                convertedFromDate = sdf.format(convertedDate);
            } catch (ParseException e) {
                // On a parse failure convertedFromDate stays empty, so date_of_birth is sent as an
                // empty string and the result is still returned.
                e.printStackTrace();
            }

            intent.putExtra("date_of_birth", convertedFromDate);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
