/*
 * Collects a three-tab registration form (personal, address, credentials), checks the fields in a
 * fixed order, and posts the values to ApiUrls.registerUrl through ServerRequest. onCreate binds
 * the views, hides the credentials tab, prefills mobile, email and refer code from the launching
 * intent, and attaches listeners and upper-case filters. onRegisterClick stops at the first
 * failing check, switches to the tab holding that field and reports the error. When every check
 * passes, it builds a parameter map, sets requestState to STATE_SUBMITTING and sends. Server
 * replies arrive in onStateChanged, which branches on requestState so a submission reply and a
 * pincode lookup reply are read differently.
 */
package com.fennotro;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.ResponseCodes;
import app.core.StatusCallback;

import app.adapter.FieldTextWatcher;
import app.adapter.RegistrationClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.skyonlinerechargeservices.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ui.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

import form.FormUtils;

/**
 * Implements StatusCallback so it can pass itself to ServerRequest as the receiver of
 * onStateChanged.
 */
public class Registration extends AppCompatActivity implements StatusCallback {

    /**
     * Holds three tabs added in order: index 0 personal, 1 address, 2 credentials. Validation
     * relies on these indexes in setCurrentTab and getChildAt(2).
     */
    public TabHost tabHost;
    public EditText businessNameInput, firstNameInput, lastNameInput, pincodeInput, mobileInput, emailInput, cityInput, districtInput,
            stateInput, talukaInput, addressInput, birthDateInput, gstInput;
    public Button registerButton;
    public CheckBox termsCheckBox;
    public TextInputEditText confirmPinInput, pinInput, confirmPasswordInput, passwordInput, referCodeInput;
    public TextInputLayout gstLayout, emailLayout, accountLayout;
    public AutoCompleteTextView accountTypeInput;
    public TextView countryText;

    /**
     * Decides how onStateChanged reads a reply. It starts at 0, which matches neither state
     * constant, so a reply arriving while it is still 0 is ignored; onRegisterClick sets it to
     * STATE_SUBMITTING just before sending.
     */
    public Integer requestState = 0;
    /**
     * Boxed Integer constants; onStateChanged compares them with compareTo, which checks the
     * numeric value rather than object identity.
     */
    public final Integer STATE_SUBMITTING = 1;
    public final Integer STATE_PINCODE_LOOKUP = 3;
    /**
     * Base flag for the listeners built in onCreate, which adds 0, 1 and 2 to it so the terms
     * link, the account type field and the birth date field each get a different value.
     */
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        getSupportActionBar().setTitle(R.string.registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        tabHost = (TabHost)findViewById(R.id.tabHost);
        // setup must run before any addTab call when the TabHost is obtained with findViewById
        // rather than hosted by a TabActivity.
        tabHost.setup();

        // Each tab uses its translated title as both tag and indicator, and points at a content
        // view that already exists in the layout.
        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec(getResources().getString(R.string.personal));
        tabSpec1.setContent(R.id.tab1);
        tabSpec1.setIndicator(getResources().getString(R.string.personal));
        tabHost.addTab(tabSpec1);

        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec(getResources().getString(R.string.address));
        tabSpec2.setContent(R.id.tab2);
        tabSpec2.setIndicator(getResources().getString(R.string.address));
        tabHost.addTab(tabSpec2);

        TabHost.TabSpec tabSpec3 = tabHost.newTabSpec(getResources().getString(R.string.credentials));
        tabSpec3.setContent(R.id.tab3);
        tabSpec3.setIndicator(getResources().getString(R.string.credentials));
        tabHost.addTab(tabSpec3);

        // for registration
        accountTypeInput = findViewById(R.id.txtAccount);
        firstNameInput = findViewById(R.id.txtFirstName);
        lastNameInput = findViewById(R.id.txtLastName);
        mobileInput = findViewById(R.id.txtMobileNumber);
        emailInput = findViewById(R.id.txtEmailID);
        pincodeInput = findViewById(R.id.txtPincode);
        registerButton = findViewById(R.id.btnRegister);
        termsCheckBox = findViewById(R.id.cbTerms);
        businessNameInput = findViewById(R.id.txtBusinessName);
        gstInput = findViewById(R.id.txtGSTNumber);
        birthDateInput = findViewById(R.id.txtBirthDate);
        gstLayout = findViewById(R.id.txtIpGSTNumber);
        TextInputLayout birthDateTextInputLayout = findViewById(R.id.txtIpBirthDate);
        emailLayout = findViewById(R.id.txtIpEmail);
        referCodeInput = findViewById(R.id.txtReferCode);
        TextInputLayout referCodeTextInputLayout = findViewById(R.id.txtILReferCode);
        accountLayout = findViewById(R.id.txtILAccount);
        passwordInput = findViewById(R.id.txtPassword);
        confirmPasswordInput = findViewById(R.id.txtConfirmPassword);
        pinInput = findViewById(R.id.txtPIN);
        confirmPinInput = findViewById(R.id.txtConfirmPIN);

        // Hide Credentials Tab
        tabHost.getTabWidget().getChildAt(2).setVisibility(View.GONE);

        // Showing Email ID and GSTIN Fields
        emailLayout.setVisibility(View.VISIBLE);
        gstLayout.setVisibility(View.VISIBLE);

        // Terms & Conditions Text Link
        AppUtils.linkifyCheckBox(termsCheckBox, new Pair[]{new Pair<>("Terms and Conditions",
                new RegistrationClickListener(this, DEFAULT_FLAG))});

        // Prefill happens only when both MobileNumber and ReferCode extras exist. The mobile field
        // is then disabled. Email is filled and disabled only when EmailID is also present, and
        // the refer code stays editable.
        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            mobileInput.setText(intent.getStringExtra("MobileNumber"));
            mobileInput.setEnabled(false);
            if(intent.hasExtra("EmailID")) {
                emailInput.setText(intent.getStringExtra("EmailID"));
                emailInput.setEnabled(false);
            }

            String referCode = intent.getStringExtra("ReferCode");
            referCodeInput.setText(referCode);
        }

        // Only the customer and retailer labels are offered here; onRegisterClick later maps the
        // chosen text back to a numeric type code by prefix.
        ArrayList<String> accountTypeList = new ArrayList<>();
        accountTypeList.add(getResources().getString(R.string.customer));
        accountTypeList.add(getResources().getString(R.string.retailer));
        final ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<>(this, R.layout.list_item,
                        R.id.txt, accountTypeList);
        accountTypeInput.setAdapter(arrayAdapter);
        accountTypeInput.setOnClickListener(new RegistrationClickListener(this, DEFAULT_FLAG + 1));

        // for address
        cityInput = findViewById(R.id.txtCity);
        districtInput = findViewById(R.id.txtDistrict);
        stateInput = findViewById(R.id.txtState);
        talukaInput = findViewById(R.id.txtTaluka);
        addressInput = findViewById(R.id.txtAddress);
        countryText = findViewById(R.id.tvCountry);

        // Pincode Text Change Listener
        pincodeInput.addTextChangedListener(new FieldTextWatcher(this, DEFAULT_FLAG));

        // Birth Date Click Listener
        birthDateInput.setOnClickListener(new RegistrationClickListener(this, DEFAULT_FLAG + 2));

        ViewUtils.applyStyle(registerButton, birthDateInput);

        // All Caps on Key press
        businessNameInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        // InputFilter.AllCaps upper-cases characters as they are typed, so business name, names
        // and address parts are entered in capitals. Mobile, email, pincode and GST fields get no
        // such filter.
        firstNameInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        lastNameInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        addressInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        cityInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        talukaInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        districtInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        stateInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        accountLayout.setVisibility(View.VISIBLE);

    }

    // The Method is called When Register Button is Clicked
    public void onRegisterClick(View v) {
        // Validation is a chain of nested checks, so only the first failing field is reported:
        // GST, account type, first and last name, mobile, email, birth date, address, pincode,
        // city, taluka, district, state, then password, PIN and terms. Each failure clears retVal,
        // switches to the field's tab, and either sets an error on the field or shows a toast.
        Boolean retVal = true;

        // Validate GST Number
        String gstNumber = gstInput.getText().toString().trim();
        // Visibility of tab index 2 is read once here. onCreate sets it to GONE, so with that
        // setup the password and PIN checks below are skipped.
        int isVisible = tabHost.getTabWidget().getChildAt(2).getVisibility();
        // GST is optional: empty text passes, otherwise it must be exactly 15 characters and pass
        // AppUtils.isValidGstin. For example, a 14-character value fails on length, and
        // short-circuit evaluation means isValidGstin is not called for it.
        if (gstNumber.equalsIgnoreCase("") || (gstNumber.length() == 15 && AppUtils.isValidGstin(gstNumber))) {

            // Only checks that some text is present; whether it matches a known label is settled
            // later, when the type code is chosen.
            if (!(accountTypeInput.getText().toString().trim().equals(""))) {
                if (FormUtils.isEmpty(firstNameInput, "")) {
                    retVal = false;

                    firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
                    tabHost.setCurrentTab(0);
                    firstNameInput.requestFocus();

                } else {
                    if (FormUtils.isEmpty(lastNameInput, "")) {
                        retVal = false;

                        lastNameInput.setError(getResources().getString(R.string.please_enter_last_name));
                        tabHost.setCurrentTab(0);
                        lastNameInput.requestFocus();

                    } else {
                        // Mobile must be non-empty, and its trimmed text must be exactly 10
                        // characters long; the two failures get different messages.
                        if (FormUtils.isEmpty(mobileInput, "")) {
                            retVal = false;

                            mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
                            tabHost.setCurrentTab(0);
                            mobileInput.requestFocus();

                        } else if ((!FormUtils.isEmpty(mobileInput, "")) && mobileInput.getText().toString().trim().length() != 10) {
                            retVal = false;

                            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
                            tabHost.setCurrentTab(0);
                            mobileInput.requestFocus();

                        } else {
                            // Email is required and must match Patterns.EMAIL_ADDRESS. These
                            // checks are not nested into the branch below, so the retVal test that
                            // follows is what stops the remaining checks after an email failure.
                            if (FormUtils.isEmpty(emailInput, "")) {
                                retVal = false;

                                emailInput.setError(getResources().getString(R.string.please_enter_email_id));
                                tabHost.setCurrentTab(0);
                                emailInput.requestFocus();

                            } else if (!(FormUtils.isEmpty(emailInput, ""))) {
                                if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
                                    retVal = false;

                                    emailInput.setError(getResources().getString(R.string.please_enter_valid_email_id));
                                    tabHost.setCurrentTab(0);
                                    emailInput.requestFocus();
                                }
                            }

                            if (retVal) {
                                // A missing birth date is reported only by a toast and a switch to
                                // the personal tab, with no field error or focus change.
                                if (FormUtils.isEmpty(birthDateInput, "")) {
                                    retVal = false;

                                    AppUtils.showToast(Registration.this, getResources().getString(R.string.please_enter_birth_date));
                                    tabHost.setCurrentTab(0);

                                } else {
                                    if (FormUtils.isEmpty(addressInput, "")) {
                                        retVal = false;

                                        addressInput.setError(getResources().getString(R.string.please_enter_address));
                                        tabHost.setCurrentTab(1);
                                        addressInput.requestFocus();

                                    } else {
                                        // Pincode must be non-empty and exactly 6 characters after
                                        // trimming.
                                        if (FormUtils.isEmpty(pincodeInput, "")) {
                                            retVal = false;

                                            pincodeInput.setError(getResources().getString(R.string.please_enter_pincode));
                                            tabHost.setCurrentTab(1);
                                            pincodeInput.requestFocus();

                                        } else if ((!FormUtils.isEmpty(pincodeInput, "")) && pincodeInput.getText().toString().trim().length() != 6) {
                                            retVal = false;

                                            pincodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
                                            tabHost.setCurrentTab(1);
                                            pincodeInput.requestFocus();

                                        } else {
                                            if (FormUtils.isEmpty(cityInput, "")) {
                                                retVal = false;

                                                // The city field is reported with the village
                                                // message and is later sent under the village key.
                                                cityInput.setError(getResources().getString(R.string.please_enter_village));
                                                tabHost.setCurrentTab(1);
                                                cityInput.requestFocus();

                                            } else {
                                                if (FormUtils.isEmpty(talukaInput, "")) {
                                                    retVal = false;

                                                    talukaInput.setError(getResources().getString(R.string.please_enter_taluka));
                                                    tabHost.setCurrentTab(1);
                                                    talukaInput.requestFocus();

                                                } else {
                                                    if (FormUtils.isEmpty(districtInput, "")) {
                                                        retVal = false;

                                                        districtInput.setError(getResources().getString(R.string.please_enter_district));
                                                        tabHost.setCurrentTab(1);
                                                        districtInput.requestFocus();

                                                    } else {
                                                        if (FormUtils.isEmpty(stateInput, "")) {
                                                            retVal = false;

                                                            stateInput.setError(getResources().getString(R.string.please_enter_state));
                                                            tabHost.setCurrentTab(1);
                                                            stateInput.requestFocus();

                                                        } else {
                                                            // Password rules apply only when the credentials tab
                                                            // was visible at the start of this method.
                                                            if(isVisible == View.VISIBLE) {

                                                                String password = passwordInput.getText().toString().trim();
                                                                // Four lookaheads require at least one uppercase
                                                                // letter, one lowercase letter, one digit and one of
                                                                // #?!@$%^&*-, and .{8,} needs 8 or more characters.
                                                                // For example, Abcdef1! passes, abcdef1! fails for
                                                                // lack of an uppercase letter, and Ab1! fails on
                                                                // length.
                                                                String regexp = "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@$%^&*-]).{8,}$";

                                                                // compiling regular expression
                                                                Pattern pattern = Pattern.compile(regexp);

                                                                // Creates a matcher that matches the given password/ input against this pattern
                                                                Matcher matcher = pattern.matcher(password);
                                                                // Because the pattern is anchored with ^ and $, find
                                                                // succeeds only when the whole trimmed password
                                                                // matches.
                                                                if(!matcher.find()) {
                                                                    retVal = false;
                                                                    tabHost.setCurrentTab(2);
                                                                    passwordInput.setError(getResources().getString(R.string.please_enter_valid_password));
                                                                    passwordInput.requestFocus();
                                                                } else if (!passwordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString().trim())) {
                                                                    // A mismatch between the trimmed password and its
                                                                    // confirmation is reported only by toast, with no
                                                                    // field error.
                                                                    retVal = false;
                                                                    tabHost.setCurrentTab(2);
                                                                    AppUtils.showToast(Registration.this, getResources()
                                                                            .getString(R.string.password_and_confirm_password_do_not_match));
                                                                }
                                                            }

                                                            if (retVal) {
                                                                // PIN must be exactly 4 characters after trimming
                                                                // and then equal its confirmation. Both checks are
                                                                // skipped when the credentials tab is hidden.
                                                                if (isVisible == View.VISIBLE && pinInput.getText().toString().trim().length() != 4) {
                                                                    retVal = false;
                                                                    tabHost.setCurrentTab(2);
                                                                    pinInput.setError(getResources().getString(R.string.please_enter_valid_pin));
                                                                    pinInput.requestFocus();

                                                                } else {
                                                                    if (isVisible == View.VISIBLE && !pinInput.getText().toString().trim().equals(confirmPinInput.getText().toString().trim())) {
                                                                        retVal = false;
                                                                        tabHost.setCurrentTab(2);
                                                                        AppUtils.showToast(Registration.this, getResources()
                                                                                .getString(R.string.pin_and_confirm_pin_do_not_match));
                                                                    } else {
                                                                        // The terms box is the last gate and is checked
                                                                        // whether or not the credentials tab is visible.
                                                                        if (!termsCheckBox.isChecked()) {
                                                                            retVal = false;

                                                                            AppUtils.showToast(Registration.this, getResources().getString(R.string.please_check_terms_and_conditions));
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                retVal = false;

                AppUtils.showToast(Registration.this, getResources().getString(R.string.please_select_account_type));
                tabHost.setCurrentTab(0);
            }
        } else {
            retVal = false;
            gstInput.setError(getResources().getString(R.string.please_enter_valid_gst_number));
            gstInput.requestFocus();
            tabHost.setCurrentTab(0);
        }

        // The parameter map is built only after every check has passed.
        if(retVal) {
            HashMap<String, String> params = new HashMap<>();

            String accountType = "";
            // The type code comes from a prefix match of the chosen text against the translated
            // labels: customer gives 6, retailer 5, distributor 4, master distributor 3. Text that
            // matches none of them leaves an empty string, which is still passed to
            // AppUtils.encrypt and put in the map.
            if (accountTypeInput.getText().toString().trim().startsWith(getResources().getString(R.string.customer))) {
                accountType = String.valueOf(6);
            } else if (accountTypeInput.getText().toString().trim().startsWith(getResources().getString(R.string.retailer))) {
                accountType = String.valueOf(5);
            } else if (accountTypeInput.getText().toString().trim().startsWith(getResources().getString(R.string.distributor))) {
                accountType = String.valueOf(4);
            } else if (accountTypeInput.getText().toString().trim().startsWith(getResources().getString(R.string.master_distributor))) {
                accountType = String.valueOf(3);
            }
            params.put("customer_type", AppUtils.encrypt(accountType));

            FormUtils.putField(businessNameInput, params,"business_name");
            FormUtils.putField(firstNameInput, params,"first_name");
            FormUtils.putField(lastNameInput, params,"last_name");
            FormUtils.putField(gstInput, params, "gst_number");
            // The form holds dates as dd/MM/yyyy and they are sent as yyyy-MM-dd; for example,
            // 05/03/1990 becomes 1990-03-05. If parsing throws, the stack trace is printed and dob
            // stays empty.
            String dob = "";
            final SimpleDateFormat fmt1 = new SimpleDateFormat("dd/MM/yyyy");
            final SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = fmt1.parse(birthDateInput.getText().toString().trim());
                dob = fmt2.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            params.put("date_of_birth", AppUtils.encrypt(dob));

            FormUtils.putField(emailInput, params,"email");
            FormUtils.putField(addressInput, params, "address");
            FormUtils.putField(cityInput, params,"village");
            FormUtils.putField(pincodeInput, params,"pincode");
            FormUtils.putField(talukaInput, params,"taluka");
            FormUtils.putField(districtInput, params,"district");
            FormUtils.putField(stateInput, params,"state");
            FormUtils.putField(mobileInput, params,"mobile");
            FormUtils.putOptionalField(referCodeInput, params, "refer_code");

            // Visibility is read again here, and password and PIN are added only when the
            // credentials tab shows.
            if(tabHost.getTabWidget().getChildAt(2).getVisibility() == View.VISIBLE) {
                FormUtils.putOptionalField(passwordInput, params,"custom_password");
                FormUtils.putOptionalField(pinInput, params,"pin");
            }

            // Set before sending so that the reply routed to onStateChanged is treated as a
            // submission result.
            requestState = STATE_SUBMITTING;
            new ServerRequest(Registration.this, this, ApiUrls.registerUrl, params, this, true).send();
        }
    }

    /**
     * Handles ServerRequest replies. Nothing happens when isError is true. Otherwise requestState
     * decides whether result is a status code for the submission or a pincode lookup body.
     */
    @Override
    public final void onStateChanged(String result, boolean isError) {
        if (!isError) {
            if (this.requestState.compareTo(this.STATE_SUBMITTING) == 0) {
                // Only success closes the activity. Failure and already-exists show a toast and
                // leave the form open, and any other result is ignored.
                if (result.equals(ResponseCodes.SUCCESS.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.registration_successful));
                    finish();
                } else if (result.equals(ResponseCodes.FAILED.toString())) {
                    AppUtils.showToast(Registration.this, getResources().getString(R.string.registration_failed));
                } else if (result.equals(ResponseCodes.ALREADY_EXISTS.toString())) {
                    AppUtils.showToast(Registration.this, getResources().getString(R.string.email_id_already_exists));
                }
            }else if (this.requestState.compareTo(this.STATE_PINCODE_LOOKUP) == 0) {
                // A NOT_FOUND code means the pincode is unknown. Any other result is parsed as a
                // JSON object with taluka, district and state strings.
                if(result.equals(ResponseCodes.NOT_FOUND.toString())) {
                    AppUtils.showToast(Registration.this, getResources()
                            .getString(R.string.invalid_pincode));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws JSONException when a key is missing. Fields set before
                        // the missing key keep their new text, and the country text is set only
                        // when all three keys were read.
                        talukaInput.setText(jsonObject.getString("taluka"));
                        districtInput.setText(jsonObject.getString("district"));
                        stateInput.setText(jsonObject.getString("state"));
                        countryText.setText("India");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Up navigation goes through onBackPressed so it acts like the back button, and the superclass
     * result is then returned.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
