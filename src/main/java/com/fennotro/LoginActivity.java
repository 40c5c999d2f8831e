/*
 * Runs the login screen. It checks the mobile number, password, terms box and a known location,
 * then sends an encrypted login request. It also offers Google sign-in, which either logs in an
 * existing account or collects registration details and registers a new one. Every server reply
 * arrives in onStateChanged, and the state field, set just before each send, decides whether that
 * reply is read as a password login, a Google account check or a Google registration. Screen
 * results come back through onActivityResult under request codes 1 (Google sign-in), 6487
 * (registration details) and 100, after which location updates restart on RESULT_OK.
 */
package com.fennotro;

import app.core.AppUtils;
import app.core.ApiUrls;
import app.core.ResponseCodes;
import app.core.SelectionListener;
import app.core.StatusCallback;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;
import androidx.biometric.EnableLocationClickListener;

import app.network.ActionPair;
import app.network.DialogMessage;
import app.network.DialogTitle;
import app.network.RequestBody;

import app.adapter.LocationResultHandler;
import app.adapter.LocationSettingsListener;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GoogleAuthProvider;
import com.fennotro.settings.FAQ;
import com.fennotro.settings.Support;
import com.skyonlinerechargeservices.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.listener.IgnoreFailureListener;

import form.FormUtils;

import app.permission.PermissionHelper;

import app.permission.PermissionChecker;

import app.dialog.ConfirmDialog;

import app.style.Alignment;

import app.dialog.DialogButton;

import ui.ViewUtils;

/**
 * Implements StatusCallback through onStateChanged and SelectionListener through onSelected, so
 * the activity passes itself as the callback to every ServerRequest and RequestBody it creates.
 */
public class LoginActivity extends AppCompatActivity implements StatusCallback, SelectionListener {

    public final static int STATE_NONE = 0;

    public EditText mobileEditText, passwordEditText;
    public TextView forgotPasswordText, registerText;
    public Button loginButton;
    public LinearLayout faqLayout, contactLayout, emailLayout, demoLayout;
    public CheckBox termsCheckBox;

    /**
     * Both coordinates at exactly 0.0 mean "no location yet", and onLoginClick refuses to validate
     * anything else until at least one of them changes.
     */
    public Double latitude = 0.0, longitude = 0.0;

    /**
     * The request kinds that state can hold. onStateChanged compares state against each of them
     * with compareTo, so every value must stay distinct, and distinct from STATE_NONE.
     */
    public final Integer stateLoginRequest = 1;
    public final Integer stateRegisterCheck = 3;
    public final Integer stateGoogleRegister = 4;

    /**
     * Holds which request is in flight. It must be assigned before each send, or the reply is
     * parsed by the wrong branch of onStateChanged. While it is STATE_NONE, no branch matches and
     * replies are ignored.
     */
    public Integer state = STATE_NONE;

    public FusedLocationProviderClient fusedLocationClient;
    public LocationResultHandler locationCallback;
    /**
     * The code passed with the permission request and matched again in onRequestPermissionsResult.
     * The two must stay equal.
     */
    public final Integer locationPermissionRequestCode = 101;

    public String email = ""; // To hold email during Google login/register
    public GoogleSignInAccount googleAccount; // The signed-in Google account, for the register screen

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mobileEditText = findViewById(R.id.txtLoginID);
        passwordEditText = findViewById(R.id.txtPassword);
        forgotPasswordText = findViewById(R.id.tvForgotPassword);
        registerText = findViewById(R.id.tvRegister);
        loginButton = findViewById(R.id.btnLogin);

        faqLayout = findViewById(R.id.faq_layout);
        contactLayout = findViewById(R.id.contact_layout);
        emailLayout = findViewById(R.id.email_layout);
        demoLayout = findViewById(R.id.demo_layout);
        termsCheckBox = findViewById(R.id.cbTerms);

        LinearLayout registerLayout = findViewById(R.id.registerLayout);


        // Makes the "Terms and Conditions" phrase inside the checkbox text clickable. This works
        // only if that exact phrase appears in the checkbox label.
        AppUtils.linkifyCheckBox(termsCheckBox, new Pair[]{new Pair<>("Terms and Conditions",
                new androidx.appcompat.app.ScreenClickListener(this, 3))});

        registerText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        ViewUtils.prepareViews(forgotPasswordText, registerText, loginButton,faqLayout, contactLayout, emailLayout, demoLayout);

        // Asks for location as soon as the screen is created, so coordinates can arrive before the
        // user taps login.
        requestLocationPermission();
    }

    @Override
    public final void onSelected(String ipAddress) {
        // Builds the login form. The password, the value received here, both coordinates and the
        // device model are each passed through AppUtils.encrypt. The mobile number goes in through
        // FormUtils under "mobile_number". A coordinate is sent as its Double text, for example
        // "19.07".
        HashMap<String, String> params = new HashMap<>();
        FormUtils.putEditTextValue(mobileEditText, params, "mobile_number");
        params.put("password", AppUtils.encrypt(passwordEditText.getText().toString().trim()));
        params.put("ip", AppUtils.encrypt(ipAddress));
        params.put("latitude", AppUtils.encrypt(latitude.toString()));
        params.put("longitude", AppUtils.encrypt(longitude.toString()));
        params.put("device_name", AppUtils.encrypt(Build.MODEL));

        // Set before send so that the reply is handled by the login branch of onStateChanged.
        state = stateLoginRequest;
        ServerRequest request = new ServerRequest(this, this, ApiUrls.LOGIN, params, this, true);
        request.send();
    }

    @Override
    public final void onStateChanged(String response, boolean hasError) {
        // Replies flagged as errors are dropped without any message, whatever the current state.
        if (!hasError) {
            if (state.compareTo(stateLoginRequest) == 0) {
                // Known plain codes are compared as strings first. Only a reply that matches none
                // of them is parsed as JSON, so a short code never reaches the JSON parser.
                if (response.equals(ResponseCodes.CODE_3.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.account_deactive));
                } else if (response.equals(ResponseCodes.CODE_2.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.something_went_wrong));
                } else if (response.equals(ResponseCodes.CODE_4.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_password));
                } else if (response.equals(ResponseCodes.CODE_5.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.mobile_number_not_found));
                } else {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        // Only a status equal to CODE_1 stores the customer id and token. Any
                        // other status, or a JSON error caught below, leaves the screen unchanged
                        // with no toast.
                        if (jObject.getString("status").equals(ResponseCodes.CODE_1.toString())) {
                            AppUtils.customerId = jObject.getString("customer_id");
                            AppUtils.commanToken = jObject.getString("token");
                            Boolean auth = false;
                            String otpType = "1";
                            String emailAddress = "";

                            if (jObject.has("auth")) {
                                auth = jObject.getString("auth").equals("1");
                            }

                            if (jObject.has("otp_type")) {
                                otpType = jObject.getString("otp_type");
                            }

                            if (jObject.has("email")) {
                                emailAddress = jObject.getString("email");
                            }

                            if (auth) {
                                Intent intent;
                                // Both OTP screens receive the trimmed mobile number and password
                                // so they can finish the login. This activity is then finished, so
                                // back does not return to it.
                                if (otpType.equals("2") && !emailAddress.equals("")) {
                                    intent = new Intent(this, VerifyLoginEmailOTP.class);
                                    intent.putExtra("MobileNumber", mobileEditText.getText().toString().trim());
                                    intent.putExtra("Password", passwordEditText.getText().toString().trim());
                                    intent.putExtra("Email", emailAddress);
                                } else {
                                    intent = new Intent(this, VerifyLoginOTP.class);
                                    intent.putExtra("MobileNumber", mobileEditText.getText().toString().trim());
                                    intent.putExtra("Password", passwordEditText.getText().toString().trim());
                                }
                                startActivity(intent);
                                finish();
                            } else {
                                // Without OTP, the typed credentials are saved and the next step
                                // runs straight away.
                                AppUtils.saveLoginCredentials(this, mobileEditText.getText().toString().trim(), passwordEditText.getText().toString().trim());
                                new ActionPair(true, false).proceed(this, this);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (state.compareTo(stateRegisterCheck) == 0) {
                // Any reply other than ALIAS_ALT_10 is treated as an existing Google account. Here
                // the email is the Google account's address, stored when the sign-in result
                // arrived.
                if (!response.equals(ResponseCodes.ALIAS_ALT_10.toString())) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        if (jObject.getString("status").equals("1")) {
                            String customerId = jObject.getString("customer_id");
                            String token = jObject.getString("token");
                            String password = jObject.getString("password");
                            // The password stored with the login comes from the server reply, not
                            // from the password field.
                            saveLoginAndProceed(customerId, token, email, password);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(this, getResources().getString(R.string.something_went_wrong));
                    }
                } else {
                    // No account for this Google email yet: the sign-up screen returns its
                    // details under 6487, which sends GOOGLE_REGISTER.
                    Intent intent = new Intent(this, UserRegistration.class);
                    // googleAccount is always set in the requestCode 1 branch before
                    // stateRegisterCheck is assigned. A null display name or photo URL becomes an
                    // empty string, and the phone number starts empty.
                    intent.putExtra("DisplayName", googleAccount.getDisplayName() == null ? "" : googleAccount.getDisplayName());
                    intent.putExtra("Email", email);
                    intent.putExtra("PhoneNumber", "");
                    intent.putExtra("PhotoUrl", googleAccount.getPhotoUrl() == null ? "" : googleAccount.getPhotoUrl().toString());
                    startActivityForResult(intent, 6487);
                }
            } else if (state.compareTo(stateGoogleRegister) == 0) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    if (jObject.getString("status").equals("1")) {
                        String customerId = jObject.getString("customer_id");
                        String token = jObject.getString("token");
                        String password = jObject.getString("password");
                        // In this branch, email holds the value returned by the registration
                        // screen, which replaced the Google address in onActivityResult.
                        saveLoginAndProceed(customerId, token, email, password);
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.registration_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(this, getResources().getString(R.string.registration_failed));
                }
            }
        }
    }

    public void onContactClick(View view) {
        startActivity(new Intent(this, Support.class));
    }

    public void onFAQClick(View view) {
        startActivity(new Intent(this, FAQ.class));
    }

    public void onEmailClick(View view) {
        Intent intent = new Intent(this, Support.class);
        // Adds an "email" extra that plain contact clicks do not have, so Support can tell the two
        // entry points apart.
        intent.putExtra("email", "email");
        startActivity(intent);
    }

    public void onDemoClick(View view) {
    }

    public void onGoogleSignInClick(View view) {
        // Only the email scope is requested. Its address is the single value sent to
        // GOOGLE_LOGIN_URL.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // Request code 1 routes the result to the Google branch of onActivityResult.
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), 1);
    }

    public void onRegisterClick(View view) {
        startActivity(new Intent(this, CustomerMobileVerification.class));
    }

    public void onForgotPasswordClick(View view) {
        startActivity(new Intent(this, VerifyMobile.class));
    }

    public void onLoginClick(View view) {
        String mobileNumber = mobileEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        Boolean valid;

        // The location check comes before the field checks, so with no location the user sees only
        // the location dialog and no field errors.
        if(longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0){
            valid = false;
            showLocationRequiredDialog();
        } else {
            // The checks run in order, and only the first failure is reported. For example,
            // "98765" fails the 10-character test and shows the invalid-number error. A 10-digit
            // number with the 6-character password "abc123" fails the length check of 8.
            if (mobileNumber.equals("")) {
                valid = false;
                mobileEditText.setError(getString(R.string.please_enter_mobile_number));
                mobileEditText.requestFocus();
            } else if (mobileNumber.length() == 10 && AppUtils.isValidMobileNumber(mobileNumber)) {
                if (password.equals("")) {
                    valid = false;
                    passwordEditText.setError(getString(R.string.enter_password));
                    passwordEditText.requestFocus();
                } else {
                    if (password.length() >= 8) {
                        if (!termsCheckBox.isChecked()) {
                            valid = false;
                            AppUtils.showToast(this, getResources().getString(R.string.please_check_terms_and_conditions));
                        } else {
                            valid = true;
                        }
                    } else {
                        valid = false;
                        passwordEditText.setError(getResources().getString(R.string.please_enter_valid_password));
                        passwordEditText.requestFocus();
                    }
                }
            } else {
                valid = false;
                mobileEditText.setError(getString(R.string.please_enter_valid_mobile_number));
                mobileEditText.requestFocus();
            }
        }
        if(valid) {
            // On valid input, this class is handed to RequestBody as its listener, and the login
            // form itself is built in onSelected.
            RequestBody getIP = new RequestBody(this, this, this, 25, STATE_NONE);
            getIP.execute();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        DialogTitle title = new DialogTitle(getResources().getString(R.string.exit), Alignment.CENTER, 17);
        DialogMessage message = new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_exit));
        DialogButton positiveButton = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_exit_to_app_24, new LocationSettingsListener(this), 2);
        DialogButton negativeButton = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new IgnoreFailureListener(), 2);
        // Both buttons are built with the same trailing argument of 2. The yes button carries a
        // LocationSettingsListener for this activity, and the no button an IgnoreFailureListener.
        ConfirmDialog dialog = new ConfirmDialog(this, title, message, false, positiveButton, negativeButton, -111, null);
        dialog.show();
    }

    // Request Location Permission
    public final void requestLocationPermission() {
        // When the permission is already granted, no request is made and location setup starts at
        // once. Otherwise, the answer comes back in onRequestPermissionsResult under
        // locationPermissionRequestCode.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Request permission if not granted
            if (PermissionHelper.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
            } else {
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
            }
        } else { // Permission granted, start location updates
            startLocationUpdates();
        }
    }

    // Start Location Updates
    public final void startLocationUpdates() {
        // The client and the callback are recreated on every call, including restarts after a
        // permission grant or a settings result.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient client = LocationServices.getSettingsClient(this);

        locationCallback = new LocationResultHandler(this, 0);

        // Asks for high accuracy every 10 seconds, accepting updates as often as every 5 seconds.
        // checkLocationSettings tests whether the device settings allow this request.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000); // 10 seconds
        locationRequest.setFastestInterval(5000); // 5 seconds
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        // Both handlers are bound to this activity as their lifecycle owner. Only the success
        // handler receives the location request.
        task.addOnSuccessListener(this, new DialogMessage(this, locationRequest, 17))
                .addOnFailureListener(this, new LocationSettingsListener(this, 1));
    }

    // Handle Permission Result
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == locationPermissionRequestCode) {
            // An empty grantResults array is treated as a denial, so the location dialog appears
            // in that case too.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                showLocationRequiredDialog();
            }
        }
    }

    // Show dialog asking to enable location
    public final void showLocationRequiredDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so the user can leave it only through the
        // enable-location button.
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_login_into_app);
        builder.setNeutralButton(R.string.enable_location, new EnableLocationClickListener(this, 2));

        Dialog dialog = builder.create();
        // Any exception from show is printed and swallowed, so the caller continues without a
        // dialog.
        try {
            dialog.show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                startLocationUpdates();
            } else if (resultCode == RESULT_CANCELED) {
                showLocationRequiredDialog();
            }
        } else if (requestCode == 6487) {
            // Nothing is sent unless the registration screen returns RESULT_OK with data, so
            // backing out of it stays on the login screen.
            if (resultCode == RESULT_OK && data != null) {
                String name = data.getStringExtra("Name");
                // Overwrites the Google address with the email the user confirmed.
                // saveLoginAndProceed later saves this value.
                email = data.getStringExtra("Email");
                String mobile = data.getStringExtra("Mobile");
                String type = data.getStringExtra("CustomerType");

                HashMap<String, String> params = new HashMap<>();
                params.put("first_name", AppUtils.encrypt(name));
                params.put("email", AppUtils.encrypt(email));
                params.put("mobile", AppUtils.encrypt(mobile));
                params.put("customer_type", AppUtils.encrypt(type));

                // The address block is sent only when all seven extras are present. If, for
                // example, "pincode" is missing, none of the seven is sent. The date of birth is
                // included only together with that block.
                if (data.hasExtra("address") && data.hasExtra("village") && data.hasExtra("pincode")
                        && data.hasExtra("taluka") && data.hasExtra("district") && data.hasExtra("state")
                        && data.hasExtra("business_name")) {
                    params.put("address", AppUtils.encrypt(data.getStringExtra("address")));
                    params.put("village", AppUtils.encrypt(data.getStringExtra("village")));
                    params.put("pincode", AppUtils.encrypt(data.getStringExtra("pincode")));
                    params.put("taluka", AppUtils.encrypt(data.getStringExtra("taluka")));
                    params.put("district", AppUtils.encrypt(data.getStringExtra("district")));
                    params.put("state", AppUtils.encrypt(data.getStringExtra("state")));
                    params.put("business_name", AppUtils.encrypt(data.getStringExtra("business_name")));
                    if (data.hasExtra("date_of_birth")) {
                        params.put("date_of_birth", AppUtils.encrypt(data.getStringExtra("date_of_birth")));
                    }
                }
                // Set before send so that the reply is handled by the Google register branch.
                state = stateGoogleRegister;
                ServerRequest request = new ServerRequest(this, this, ApiUrls.GOOGLE_REGISTER, params, this, true);
                request.send();
            }
        } else if (requestCode == 1) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled. In that
                // case, nothing is stored and no request is sent.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                GoogleAuthProvider.getCredential(account.getIdToken(), null);
                // The account and email are stored before state changes and before the request is
                // sent, because both branches of the stateRegisterCheck reply read them.
                googleAccount = account;
                email = account.getEmail();
                HashMap<String, String> params = new HashMap<>();
                params.put("email", AppUtils.encrypt(email));
                state = stateRegisterCheck;
                new ServerRequest(this, this, ApiUrls.GOOGLE_LOGIN_URL, params, this, true).send();
            } catch (ApiException e) {
                // Google Sign In failed
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by both Google paths. It sets the session ids on AppUtils, shows a success toast, saves
     * the Google login preference and then runs the same next step as a password login.
     */
    public final void saveLoginAndProceed(String customerId, String token, String email, String password) {
        AppUtils.customerId = customerId;
        AppUtils.commanToken = token;

        AppUtils.showToast(this, getResources().getString(R.string.login_successful));

        // Save Google login preference
        android.content.SharedPreferences prefs = getSharedPreferences("google_login_pref", MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_google_login", true);
        editor.putString("email", AppUtils.encrypt(email));
        editor.putString("pass", AppUtils.encrypt(password));
        editor.commit();

        new ActionPair(true, false).proceed(this, this);
    }
}
