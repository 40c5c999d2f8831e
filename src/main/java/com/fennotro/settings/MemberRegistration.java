/*
 * Runs a two-tab form, personal details then address, for registering a new member under the
 * signed-in user. The form is checked and sent to the server as one request. onCreate builds the
 * tabs, the account-type list and the field listeners, then sends a registration-settings request.
 * applyCommissionSettings stores a mode, a commission limit and a unit in shared fields and
 * switches the form between a package picker and a commission entry. onRegisterClick reads those
 * fields to validate input and choose request parameters. Every server reply comes back through
 * onStateChanged, which reads requestState to decide how to handle it, so requestState must be set
 * before each request is sent.
 */
package com.fennotro.settings;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.ModeValues;
import app.core.ResponseCodes;
import app.core.ServiceFailureListener;
import app.core.StatusCallback;
import app.core.TypeConstants;
import app.core.ViewHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.skyonlinerechargeservices.R;

import app.reports.ui.ProfitItemClickListener;

import app.settings.ui.MemberRegistrationClickListener;
import app.settings.ui.PackageItem;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.FieldTextWatcher;

import form.FormUtils;

import ui.ViewUtils;

public class MemberRegistration extends AppCompatActivity implements StatusCallback, ServiceFailureListener {

    /**
     * Holds the kind of the latest request. onStateChanged compares it with the REQUEST_
     * constants, so a reply is handled as whatever request last set this field.
     */
    public Integer requestState = DEFAULT_STATE;

    public static final int DEFAULT_STATE = 0;

    /**
     * Request kinds stored in requestState: register is 1, package list is 2 and pincode lookup is
     * 3. They are compared with compareTo(...) == 0, not by identity.
     */
    public final Integer REQUEST_REGISTER = 1;
    public final Integer REQUEST_PINCODE_LOOKUP = 3;
    public final Integer REQUEST_PACKAGE_LIST = 2;

    public TabHost tabHost;
    public TextInputEditText firstNameInput, lastNameInput, mobileInput, emailInput, pincodeInput, businessNameInput;
    public TextInputEditText gstNumberInput, birthDateInput;
    public TextInputEditText cityInput, talukaInput, districtInput, stateInput, addressInput, commissionInput;
    public Button registerButton;
    public TextInputEditText packageInput;
    public AutoCompleteTextView accountTypeInput;
    public TextView packageIdView, commissionView, countryView;
    public TextInputLayout gstNumberLayout, commissionInputLayout, selectPackageLayout, mobileNumberLayout, emailLayout;
    public LinearLayout commissionLayout, commissionTypeLayout;

    /**
     * Mode "1" means package mode throughout this class; any other value means commission mode.
     * applyCommissionSettings overwrites all three fields.
     */
    public String commissionType = "1";
    /**
     * Upper limit for the commission typed in commission mode, kept as text and parsed when
     * needed; text that fails to parse counts as zero.
     */
    public String commissionValue = "0";
    /**
     * Matching TypeConstants.TYPE_ONE shows the commission as a percentage; any other value shows
     * it in rupees. It is sent as is_percent.
     */
    public String commissionUnit = TypeConstants.TYPE_ONE.toString();

    /**
     * Raw list of PackageItem entries, replaced with a fresh list on each package-list reply.
     */
    public ArrayList packageList = new ArrayList();
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_registration);

        getSupportActionBar().setTitle(R.string.member_registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        tabHost = findViewById(R.id.tabHost);
        // A TabHost found by id must have setup() called before addTab. Tab index 0 is personal
        // details and 1 is address; validation uses these indexes to jump to the tab holding a bad
        // field.
        tabHost.setup();

        TabHost.TabSpec tabSpec = tabHost.newTabSpec(getResources().getString(R.string.personal));
        tabSpec.setContent(R.id.tab1);
        tabSpec.setIndicator(getResources().getString(R.string.personal));
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec(getResources().getString(R.string.address));
        tabSpec.setContent(R.id.tab2);
        tabSpec.setIndicator(getResources().getString(R.string.address));
        tabHost.addTab(tabSpec);

        firstNameInput = findViewById(R.id.txtFirstName);
        lastNameInput = findViewById(R.id.txtLastName);
        mobileInput = findViewById(R.id.txtMobileNumber);
        emailInput = findViewById(R.id.txtEmailID);
        pincodeInput = findViewById(R.id.txtPincode);
        registerButton = findViewById(R.id.btnRegister);
        packageInput = findViewById(R.id.txtSelectPackage);
        accountTypeInput = findViewById(R.id.txtAccountType);
        packageIdView = findViewById(R.id.tvPackageID);
        businessNameInput = findViewById(R.id.txtBusinessName);
        gstNumberInput = findViewById(R.id.txtGSTNumber);
        birthDateInput = findViewById(R.id.txtBirthDate);
        commissionTypeLayout = findViewById(R.id.commissionTypeLayout);
        commissionLayout = findViewById(R.id.commissionLayout);
        selectPackageLayout = findViewById(R.id.txtIpSelectPackage);
        commissionView = findViewById(R.id.tvCommission);
        commissionInputLayout = findViewById(R.id.txtIpCommission);
        commissionInput = findViewById(R.id.txtCommission);
        mobileNumberLayout = findViewById(R.id.txtIpMobileNumber);
        emailLayout = findViewById(R.id.txtIpEmail);
        gstNumberLayout = findViewById(R.id.txtIpGSTNumber);

        ArrayList<String> accountType = new ArrayList<>();
        accountType.add(getResources().getString(R.string.customer));
        accountType.add(getResources().getString(R.string.retailer));

        // The distributor option is added only when the session user id starts with "MD".
        // onRegisterClick maps these three labels to user-type codes.
        if (AppUtils.session.userId.startsWith("MD")) {
            accountType.add(getResources().getString(R.string.distributor));
        }

        ArrayAdapter<String> accountTypeAdapter = new ArrayAdapter<>(MemberRegistration.this, R.layout.list_item, R.id.txt, accountType);
        accountTypeInput.setAdapter(accountTypeAdapter);
        accountTypeInput.setOnClickListener(new MemberRegistrationClickListener(MemberRegistration.this, 0));
        accountTypeInput.setOnItemClickListener(new ProfitItemClickListener(MemberRegistration.this,8));

        Intent intent = getIntent();
        // When the caller passes a mobile number, that field is filled and locked. Email is locked
        // only if an EmailID extra is also present. Otherwise the editable fields get a white box
        // and their compound drawables are removed.
        if (intent.hasExtra("MobileNumber")) {
            mobileInput.setText(intent.getStringExtra("MobileNumber"));
            mobileInput.setEnabled(false);
            if (intent.hasExtra("EmailID")) {
                emailInput.setText(intent.getStringExtra("EmailID"));
                emailInput.setEnabled(false);
            } else {
                emailLayout.setBoxBackgroundColor(Color.WHITE);
                emailInput.setCompoundDrawables(null,null,null,null);
            }
        } else {
            mobileNumberLayout.setBoxBackgroundColor(Color.WHITE);
            mobileInput.setCompoundDrawables(null, null, null, null);
            emailLayout.setBoxBackgroundColor(Color.WHITE);
            emailInput.setCompoundDrawables(null, null, null, null);
        }

        cityInput = findViewById(R.id.txtCity);
        districtInput = findViewById(R.id.txtDistrict);
        stateInput = findViewById(R.id.txtState);
        talukaInput = findViewById(R.id.txtTaluka);
        addressInput = findViewById(R.id.txtAddress);
        countryView = findViewById(R.id.tvCountry);

        pincodeInput.addTextChangedListener(new FieldTextWatcher(MemberRegistration.this,6));
        packageInput.setOnClickListener(new MemberRegistrationClickListener(MemberRegistration.this,1));
        birthDateInput.setOnClickListener(new MemberRegistrationClickListener(MemberRegistration.this,2));

        ViewUtils.styleViews(registerButton, packageInput, birthDateInput);

        // AllCaps makes the name, business and address fields take upper-case text. Email, mobile,
        // pincode and GST keep their text as typed.
        businessNameInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        firstNameInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        lastNameInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        addressInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        cityInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        talukaInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        districtInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        stateInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        // Both commission rows start hidden; only applyCommissionSettings shows them again.
        commissionTypeLayout.setVisibility(LinearLayout.GONE);
        commissionLayout.setVisibility(LinearLayout.GONE);

        // Sends the registration-settings request with an empty parameter map. It does not set
        // requestState.
        androidx.appcompat.widget.ReplyRouter checkSetting = new androidx.appcompat.widget.ReplyRouter(MemberRegistration.this, MemberRegistration.this, ApiUrls.REGISTRATION_SETTINGS, new HashMap(), MemberRegistration.this, Boolean.TRUE, 3);
        checkSetting.e();

        emailLayout.setVisibility(LinearLayout.VISIBLE);
        gstNumberLayout.setVisibility(LinearLayout.VISIBLE);
    }

    /**
     * Checks run in a fixed order, and only the first failure is reported: its field gets an error
     * or a message is shown, the tab holding it is selected, and focus moves there. The request is
     * built and sent only when every check passes.
     */
    public void onRegisterClick(View v) {
        Boolean isValid;
        String gstNumber = gstNumberInput.getText().toString().trim();
        // Text that does not parse as a number becomes zero. In commission mode, a blank
        // commission entry therefore compares as 0 and passes the limit check.
        BigDecimal maxCommission = BigDecimal.ZERO;
        try {
            maxCommission = new BigDecimal(commissionValue);
        } catch (Exception ignored) {
        }
        BigDecimal enteredCommission = BigDecimal.ZERO;
        try {
            enteredCommission = new BigDecimal(commissionInput.getText().toString().trim());
        } catch (Exception ignored) {
        }
        // An empty account type skips all other checks and goes straight to the message in the
        // else branch.
        if (!accountTypeInput.getText().toString().trim().equals("")) {
            if (ViewHelper.textEquals(firstNameInput, "")) {
                isValid = false;
                firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
                tabHost.setCurrentTab(0);
                firstNameInput.requestFocus();
            } else if (ViewHelper.textEquals(lastNameInput, "")) {
                isValid = false;
                lastNameInput.setError(getResources().getString(R.string.please_enter_last_name));
                tabHost.setCurrentTab(0);
                lastNameInput.requestFocus();
            } else if (ViewHelper.textEquals(mobileInput, "")) {
                isValid = false;
                mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
                tabHost.setCurrentTab(0);
                mobileInput.requestFocus();
            } else if (!ViewHelper.textEquals(mobileInput, "") && mobileInput.getText().toString().trim().length() != 10) {
                isValid = false;
                mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
                tabHost.setCurrentTab(0);
                mobileInput.requestFocus();
            } else if (ViewHelper.textEquals(emailInput, "")) {
                isValid = false;
                emailInput.setError(getResources().getString(R.string.please_enter_email_id));
                tabHost.setCurrentTab(0);
                emailInput.requestFocus();
            } else if (!ViewHelper.textEquals(emailInput, "") && !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
                isValid = false;
                emailInput.setError(getResources().getString(R.string.please_enter_valid_email_id));
                tabHost.setCurrentTab(0);
                emailInput.requestFocus();
            } else if (commissionType.equals("1") && FormUtils.hasText(packageIdView, "0")) {
                isValid = false;
                AppUtils.showMessage(MemberRegistration.this, getResources().getString(R.string.please_select_package));
                tabHost.setCurrentTab(0);
            } else if (!gstNumber.equals("") && (gstNumber.length() != 15 || !AppUtils.isValidGstNumber(gstNumber))) {
                isValid = false;
                gstNumberInput.setError(getResources().getString(R.string.please_enter_valid_gst_number));
                gstNumberInput.requestFocus();
                tabHost.setCurrentTab(0);
            } else if (ViewHelper.textEquals(birthDateInput, "")) {
                isValid = false;
                AppUtils.showMessage(MemberRegistration.this, getResources().getString(R.string.please_enter_birth_date));
                tabHost.setCurrentTab(0);
            } else if (ViewHelper.textEquals(addressInput, "")) {
                isValid = false;
                addressInput.setError(getResources().getString(R.string.please_enter_address));
                tabHost.setCurrentTab(1);
                addressInput.requestFocus();
            } else if (ViewHelper.textEquals(pincodeInput, "")) {
                isValid = false;
                pincodeInput.setError(getResources().getString(R.string.please_enter_pincode));
                tabHost.setCurrentTab(1);
                pincodeInput.requestFocus();
            } else if (!ViewHelper.textEquals(pincodeInput, "") && pincodeInput.getText().toString().trim().length() != 6) {
                isValid = false;
                pincodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
                tabHost.setCurrentTab(1);
                pincodeInput.requestFocus();
            } else if (ViewHelper.textEquals(cityInput, "")) {
                isValid = false;
                cityInput.setError(getResources().getString(R.string.please_enter_village));
                tabHost.setCurrentTab(1);
                cityInput.requestFocus();
            } else if (ViewHelper.textEquals(talukaInput, "")) {
                isValid = false;
                talukaInput.setError(getResources().getString(R.string.please_enter_taluka));
                tabHost.setCurrentTab(1);
                talukaInput.requestFocus();
            } else if (ViewHelper.textEquals(districtInput, "")) {
                isValid = false;
                districtInput.setError(getResources().getString(R.string.please_enter_district));
                tabHost.setCurrentTab(1);
                districtInput.requestFocus();
            } else if (ViewHelper.textEquals(stateInput, "")) {
                isValid = false;
                stateInput.setError(getResources().getString(R.string.please_enter_state));
                tabHost.setCurrentTab(1);
                stateInput.requestFocus();
            } else if (!commissionType.equals("1") && enteredCommission.compareTo(maxCommission) == 1) {
                isValid = false;
                tabHost.setCurrentTab(0);
                commissionInput.setError(getResources().getString(R.string.commission_message));
                commissionInput.requestFocus();
            } else {
                isValid = true;
            }
        } else {
            isValid = false;
            AppUtils.showMessage(MemberRegistration.this, getResources().getString(R.string.please_select_account_type));
            tabHost.setCurrentTab(0);
        }

        if (isValid) {
            HashMap<String, String> params = new HashMap<>();
            String userType = "";
            String accountType = accountTypeInput.getText().toString().trim();
            // Maps labels to codes: customer is 6, retailer is 5 and distributor is 4. A label
            // that matches none of them sends an empty customer_type.
            if (accountType.equals(getResources().getString(R.string.customer))) {
                userType = String.valueOf(6);
            } else if (accountType.equals(getResources().getString(R.string.retailer))) {
                userType = String.valueOf(5);
            } else if (accountType.equals(getResources().getString(R.string.distributor))) {
                userType = String.valueOf(4);
            }
            // Each value is passed through AppUtils.encode before it goes into params.
            params.put("customer_type", AppUtils.encode(userType));

            FormUtils.putText(businessNameInput, params, "business_name");
            FormUtils.putText(gstNumberInput, params, "gst_number");

            FormUtils.putText(firstNameInput, params, "first_name");
            FormUtils.putText(lastNameInput, params, "last_name");

            String dob = "";
            try {
                // Reformats the date from dd/MM/yyyy to yyyy-MM-dd, so "05/03/1990" becomes
                // "1990-03-05". SimpleDateFormat is lenient by default, so "31/02/1990" rolls over
                // to "1990-03-03". If parsing fails, dob stays "" and is still sent.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = inputFormat.parse(birthDateInput.getText().toString().trim());
                @SuppressLint("SimpleDateFormat") SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                dob = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            params.put("date_of_birth", AppUtils.encode(dob));

            FormUtils.putText(addressInput, params, "address");
            FormUtils.putText(cityInput, params, "village");
            FormUtils.putText(pincodeInput, params, "pincode");
            FormUtils.putText(talukaInput, params, "taluka");
            FormUtils.putText(districtInput, params, "district");
            FormUtils.putText(stateInput, params, "state");
            FormUtils.putText(emailInput, params, "email");
            FormUtils.putText(mobileInput, params, "mobile");
            // The new member is linked to the current customer as upline.
            params.put("upline_id", AppUtils.encode(AppUtils.customerId));
            // Package mode sends only package_id. Commission mode sends commission_type, the
            // commission amount and is_percent instead.
            if (commissionType.equals("1")) {
                params.put("package_id", AppUtils.encode(packageIdView.getText().toString().trim()));
            } else {
                params.put("commission_type", AppUtils.encode(commissionType));
                BigDecimal commission = BigDecimal.ZERO;
                try {
                    commission = new BigDecimal(commissionInput.getText().toString().trim());
                } catch (Exception ignored) {
                }
                // stripTrailingZeros plus toPlainString turns "12.50" into "12.5" and keeps "100"
                // as "100" rather than "1E+2".
                params.put("commission", AppUtils.encode(commission.stripTrailingZeros().toPlainString()));
                params.put("is_percent", AppUtils.encode(commissionUnit));
            }

            // Set before sending so that onStateChanged handles the reply as a registration
            // result.
            requestState = REQUEST_REGISTER;
            ServerRequest registration = new ServerRequest(MemberRegistration.this, MemberRegistration.this, ApiUrls.REGISTER_MEMBER, params, MemberRegistration.this, Boolean.TRUE);
            registration.send();
        }
    }

    @Override
    public final void onStateChanged(String response, boolean hasError) {
        // Replies flagged with an error are ignored here; no branch runs.
        if (!hasError) {
            if (requestState.compareTo(REQUEST_REGISTER) == 0) {
                // Success shows a message and closes the screen. Failure, existing email and "4"
                // (existing mobile) each show their own message and keep the form open. Any other
                // reply code shows nothing.
                if (response.equals(ResponseCodes.SUCCESS.toString())) {
                    AppUtils.showMessage(MemberRegistration.this, getResources().getString(R.string.registration_successful));
                    MemberRegistration.this.finish();
                } else if (response.equals(ResponseCodes.FAILURE.toString())) {
                    AppUtils.showMessage(MemberRegistration.this, getResources().getString(R.string.registration_failed));
                } else if (response.equals(ResponseCodes.ALREADY_EXISTS.toString())) {
                    AppUtils.showMessage(MemberRegistration.this, getResources().getString(R.string.email_id_already_exists));
                } else if (response.equals("4")) {
                    AppUtils.showMessage(MemberRegistration.this, getResources().getString(R.string.mobile_number_already_exists));
                }
            } else if (requestState.compareTo(REQUEST_PINCODE_LOOKUP) == 0) {
                // Any reply other than INVALID is parsed as a JSON object with taluka, district
                // and state. The fields are set one by one, so a missing key leaves the earlier
                // ones already filled. The country is set to fixed text.
                if (!response.equals(ResponseCodes.INVALID.toString())) {
                    JSONObject jResponse;
                    try {
                        jResponse = new JSONObject(response);
                        talukaInput.setText(jResponse.getString("taluka"));
                        districtInput.setText(jResponse.getString("district"));
                        stateInput.setText(jResponse.getString("state"));
                        countryView.setText("India");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showMessage(MemberRegistration.this, getResources().getString(R.string.invalid_pincode));
                }
            } else if (requestState.compareTo(REQUEST_PACKAGE_LIST) == 0) {
                // The old list is dropped before parsing. If one entry fails, the entries read
                // before it stay in the list and the rest are skipped.
                packageList = new ArrayList();
                try {
                    JSONArray jArray = new JSONArray(response);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        String id = jObject.getString("package_id");
                        String name = jObject.getString("package_name");
                        packageList.add(new PackageItem(id, name));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The toolbar up arrow acts the same as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void applyCommissionSettings(String mode, String commission, String unitType) {
        // These three fields are read later by onRegisterClick, both for validation and to choose
        // which parameters to send.
        commissionType = mode;
        commissionValue = commission;
        commissionUnit = unitType;

        Integer FIRST_MODE = ModeValues.FIRST_MODE;
        if (mode.equals("1")) {
            commissionTypeLayout.setVisibility(LinearLayout.GONE);
            commissionLayout.setVisibility(LinearLayout.GONE);
            selectPackageLayout.setVisibility(LinearLayout.VISIBLE);
            // the packages to pick from (read in onStateChanged under REQUEST_PACKAGE_LIST)
            requestState = REQUEST_PACKAGE_LIST;
            // Registers as a package-list request so that onStateChanged fills packageList from
            // the reply.
            new ServerRequest(MemberRegistration.this, MemberRegistration.this, ApiUrls.PACKAGE_LIST, new HashMap(), MemberRegistration.this, Boolean.TRUE).send();
        } else {
            // Commission mode: the commission rows are shown and the package picker is hidden.
            commissionTypeLayout.setVisibility(LinearLayout.VISIBLE);
            commissionLayout.setVisibility(LinearLayout.VISIBLE);
            selectPackageLayout.setVisibility(LinearLayout.GONE);
            // In percent mode the limit is shown without trailing zeros, so "12.50" displays as
            // "12.5%". Text that fails to parse displays as "0%".
            if (unitType.equals(TypeConstants.TYPE_ONE.toString())) {
                BigDecimal commissionPercentage = BigDecimal.ZERO;
                try {
                    commissionPercentage = new BigDecimal(commission);
                } catch (Exception ignored) {
                }
                commissionView.setText(commissionPercentage.stripTrailingZeros().toPlainString() + "%");
                commissionInputLayout.setHint(getResources().getString(R.string.given_commission) + " (%)");
            } else {
                // In rupee mode the commission string is shown exactly as received, with no
                // parsing, and the input hint is given a rupee suffix.
                commissionView.setText(getResources().getString(R.string.rupee) + " " + commission);
                commissionInputLayout.setHint(getResources().getString(R.string.given_commission) + " (" + getResources().getString(R.string.rupee) + ")");
            }
        }
    }
}
