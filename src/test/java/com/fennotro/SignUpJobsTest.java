/*
 * Drives the sign-up flows under Robolectric, reusing keys, next and wrong from LoginJobsTest. The
 * helpers chain: loginScreen opens the form, verifiedMobile passes the SMS check, registrationForm
 * passes the email check, and fill completes the registration fields. Each returns the screen that
 * the next one expects. @Config installs two shadows that declare no methods, in place of
 * Robolectric's TabHost shadow, so the form's tabs work. The Google test carries activity results
 * between screens by hand.
 */
package com.fennotro;

import static com.fennotro.LoginJobsTest.keys;
import static com.fennotro.LoginJobsTest.next;
import static com.fennotro.LoginJobsTest.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;

import androidx.test.core.app.ApplicationProvider;

import app.core.AppUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.PhoneAuthProvider;
import com.skyonlinerechargeservices.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.Collections;

import stubserver.StubServer;

/** Verify mobile, verify email, registration form, Google sign-up. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SignUpJobsTest.RealTabHost.class, SignUpJobsTest.RealTabSpec.class})
public class SignUpJobsTest {
    /** Robolectric's own TabHost shadow puts no tab in the TabWidget; the form's tabs need Android's TabHost. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Like RealTabHost, it declares no methods, so TabSpec calls run the framework's own code.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // Tests read the server's mailed codes, stored users and endpoints to check what each step
    // sent.
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = ApplicationProvider.getApplicationContext();
    }

    // The id must name an EditText, or the cast throws.
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    // The expected text doubles as the assertion message, so a failure names the toast that never
    // appeared.
    private static void waitToast(Activity screen, int message) {
        assertTrue(screen.getString(message), AppRun.waitFor(() -> screen.getString(message).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The login screen, as the launcher opens it. */
    private LoginActivity loginScreen() throws Exception {
        // No location fix is given here; these tests only follow the login screen's links and its
        // Google button.
        AppRun.launch();
        return (LoginActivity) AppRun.start(AppRun.nextStarted()).get();
    }

    /** Login form -> Register -> a mobile number that the SMS code verifies. */
    private Activity verifiedMobile(String mobile) throws Exception {
        loginScreen().findViewById(R.id.tvRegister).performClick();
        Activity form = next(CustomerMobileVerification.class);
        type(form, R.id.txtMobileNumber, mobile);
        form.findViewById(R.id.btnSend).performClick();
        Activity otp = next(CustomerVerifyMobileOTP.class);
        assertTrue(AppRun.waitFor(() -> ("+91" + mobile).equals(PhoneAuthProvider.getLastPhoneNumber())));
        // A wrong code first, to check that the refusal toast appears before the right code is
        // accepted.
        keys(otp, wrong(PhoneAuthProvider.getLastCode()));
        waitToast(otp, R.string.invalid_code);
        // Cleared because keys() appends to whatever the field holds.
        type(otp, R.id.otp_view, "");
        keys(otp, PhoneAuthProvider.getLastCode());
        return next(MobileNumberVerified.class);
    }

    /** Then Next -> an email that the mailed code verifies -> the registration form. */
    private Registration registrationForm(Activity verified, String email) throws Exception {
        // Next leads from the verified mobile to email verification, then the mailed code leads on
        // to Registration.
        verified.findViewById(R.id.btnNext).performClick();
        Activity form = next(CustomerEmailVerification.class);
        type(form, R.id.txtEmailID, email);
        form.findViewById(R.id.btnSend).performClick();
        Activity otp = next(CustomerVerifyEmailOTP.class);
        String code = server.store.mailedCodes.get(email);
        keys(otp, code);
        return (Registration) next(Registration.class);
    }

    private static void pickDate(Activity screen, EditText field) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so 4 is May; the server later stores "1990-05-15".
        picker.updateDate(1990, 4, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's result reach the field before the caller continues.
        AppRun.idle(100);
    }

    /** Fills the form's required fields (pincode auto-fills its taluka, district and state). */
    private static void fill(Registration form) {
        // The account type is set as text, not picked from a list; "retailer" is stored as
        // customer_type "5".
        form.accountTypeInput.setText(form.getString(R.string.retailer));
        type(form, R.id.txtBusinessName, "Neha Mobiles");
        type(form, R.id.txtFirstName, "Neha");
        type(form, R.id.txtLastName, "Joshi");
        pickDate(form, form.birthDateInput);
        type(form, R.id.txtAddress, "4 Station Road");
        type(form, R.id.txtCity, "Shivajinagar");
        type(form, R.id.txtPincode, "411001");
        // Typing pincode 411001 starts a lookup that fills district "PUNE" later, so the field is
        // polled.
        assertTrue(AppRun.waitFor(() -> "PUNE".equals(form.districtInput.getText().toString())));
        form.termsCheckBox.setChecked(true);
    }

    @Test
    public void newUserVerifiesMobileAndEmailRegistersAndTheMobileIsThenTaken() throws Exception {
        Registration form = registrationForm(verifiedMobile("9012345678"), "neha@example.com");
        // The verified mobile number is carried into the registration form.
        assertEquals("9012345678", form.mobileInput.getText().toString());
        fill(form);
        assertEquals("PUNE CITY", form.talukaInput.getText().toString());
        // The server prints its SMS to System.out, so output is captured during registration. The
        // finally block restores the console even if the wait fails.
        java.io.PrintStream console = System.out;
        java.io.ByteArrayOutputStream sms = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(sms, true));
        try {
            form.registerButton.performClick();
            waitToast(form, R.string.registration_successful);
        } finally {
            System.setOut(console);
        }
        assertTrue(form.isFinishing());
        // the server sends the new account its password and PIN by SMS; with them the user logs in
        java.util.regex.Matcher login = java.util.regex.Pattern.compile("SMS to 9012345678: .*password is (\\S+) and your PIN is (\\d{4})")
                .matcher(sms.toString());
        assertTrue(sms.toString(), login.find());
        // Logging in with the captured password proves that the SMS carried a working password.
        AppRun.logIn(server, "9012345678", login.group(1));
        JSONObject account = server.store.user("mobile", "9012345678");
        assertEquals("neha@example.com", account.getString("email"));
        assertEquals("5", account.getString("customer_type"));
        assertEquals("1990-05-15", account.getString("date_of_birth"));

        loginScreen().findViewById(R.id.tvRegister).performClick();
        Activity again = next(CustomerMobileVerification.class);
        type(again, R.id.txtMobileNumber, "9012345678");
        again.findViewById(R.id.btnSend).performClick();
        // The number registered above is now refused at mobile verification, and the screen stays
        // open.
        waitToast(again, R.string.mobile_number_already_exists);
        assertTrue(!again.isFinishing());
    }

    @Test
    public void registrationFormChecksEachFieldInOrderAndRefusesATakenEmail() throws Exception {
        // Starts Registration directly with the extras that email verification would pass,
        // skipping both code checks.
        Intent intent = new Intent(app, Registration.class).putExtra("MobileNumber", "9012345678").putExtra("EmailID", "asha@example.com")
                .putExtra("ReferCode", "");
        Registration form = (Registration) AppRun.start(intent).get();
        // An 11-character GST number is refused first. Once it is cleared, the empty GST passes,
        // and the account type check comes next.
        type(form, R.id.txtGSTNumber, "27ABCDE1234");
        form.registerButton.performClick();
        assertEquals(form.getString(R.string.please_enter_valid_gst_number), form.gstInput.getError().toString());
        type(form, R.id.txtGSTNumber, "");
        form.registerButton.performClick();
        assertEquals(form.getString(R.string.please_select_account_type), ShadowToast.getTextOfLatestToast());
        form.accountTypeInput.setText(form.getString(R.string.customer));
        form.registerButton.performClick();
        assertEquals(form.getString(R.string.please_enter_first_name), form.firstNameInput.getError().toString());
        // Pincode 999999 is refused by the lookup itself, with a toast, before any Register click.
        type(form, R.id.txtPincode, "999999");
        waitToast(form, R.string.invalid_pincode);
        fill(form);
        // An address without a dot in its domain fails the local email check.
        form.emailInput.setText("asha@example");
        form.registerButton.performClick();
        assertEquals(form.getString(R.string.please_enter_valid_email_id), form.emailInput.getError().toString());
        form.emailInput.setText("asha@example.com");
        // A 5-digit pincode fails the local length check.
        type(form, R.id.txtPincode, "41100");
        form.registerButton.performClick();
        assertEquals(form.getString(R.string.please_enter_valid_pincode), form.pincodeInput.getError().toString());
        type(form, R.id.txtPincode, "411001");
        form.termsCheckBox.setChecked(false);
        form.registerButton.performClick();
        assertEquals(form.getString(R.string.please_check_terms_and_conditions), ShadowToast.getTextOfLatestToast());
        // No register request has been sent while the local checks refused the form.
        assertTrue(server.endpoints().stream().noneMatch("register"::equals));
        form.termsCheckBox.setChecked(true);
        form.registerButton.performClick();
        // This email already belongs to an account, so the server refuses registration and creates
        // no user.
        waitToast(form, R.string.email_id_already_exists);
        assertNull(server.store.user("mobile", "9012345678"));
    }

    @Test
    public void takenEmailIsRefusedBeforeAnyCodeIsMailed() throws Exception {
        Activity verified = verifiedMobile("9012345678");
        verified.findViewById(R.id.btnNext).performClick();
        Activity form = next(CustomerEmailVerification.class);
        type(form, R.id.txtEmailID, "ravi@example.com");
        form.findViewById(R.id.btnSend).performClick();
        waitToast(form, R.string.email_id_already_exists);
        // The taken email is refused before any code is mailed.
        assertTrue(server.store.mailedCodes.isEmpty());
    }

    @Test
    public void newGoogleAccountCompletesSignUpAndIsLoggedIn() throws Exception {
        LoginActivity login = loginScreen();
        login.onGoogleSignInClick(null);
        // The sign-in intent is kept so that its result can be delivered to the login screen
        // below.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-1", "token", "meera@example.com", "Meera Nair",
                "Meera", "Nair", null, Long.MAX_VALUE, "g-1", Collections.emptySet());
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));
        UserRegistration form = (UserRegistration) next(UserRegistration.class);
        // The intent that opened the form is kept for handing its result back to login.
        Intent open = form.getIntent();
        // The name from the Google account is shown upper-cased.
        assertEquals("MEERA NAIR", form.nameText.getText().toString());
        form.retailerRadio.setChecked(true);
        form.mobileNumberInput.setText("9876543210");
        form.birthDateInput.setText("15/05/1990");
        form.addressInput.setText("7 Hill Road");
        form.villageInput.setText("Indiranagar");
        form.pincodeInput.setText("560001");
        // Pincode 560001 fills the state asynchronously, so it is polled.
        assertTrue(AppRun.waitFor(() -> "KARNATAKA".equals(form.stateInput.getText().toString())));
        form.verifyMobileButton.performClick();
        // A mobile number that already has an account is refused before any SMS is sent.
        waitToast(form, R.string.mobile_number_already_exists);
        form.mobileNumberInput.setText("9012345679");
        form.verifyMobileButton.performClick();
        Activity otp = next(UserRegVerifyOTP.class);
        Intent verify = otp.getIntent();
        assertTrue(AppRun.waitFor(() -> "+919012345679".equals(PhoneAuthProvider.getLastPhoneNumber())));
        keys(otp, PhoneAuthProvider.getLastCode());
        assertTrue(AppRun.waitFor(otp::isFinishing));
        // Robolectric does not pass results between activities, so the OTP screen's result is
        // handed to the form by hand.
        shadowOf(form).receiveResult(verify, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        Intent back = shadowOf(form).getResultIntent();
        assertTrue(form.isFinishing());
        // The form's result goes back to the login screen, which then opens the PIN screen.
        shadowOf(login).receiveResult(open, Activity.RESULT_OK, back);
        next(EnterPIN.class);
        JSONObject created = server.store.user("email", "meera@example.com");
        assertEquals("9012345679", created.getString("mobile"));
        assertEquals("5", created.getString("customer_type"));
        // The logged-in customer id is the one the server gave the new account.
        assertEquals(created.getString("customer_id"), AppUtils.customerId);
        // Google login saves a password in google_login_pref.
        assertNotNull(app.getSharedPreferences("google_login_pref", 0).getString("pass", null));
    }
}
