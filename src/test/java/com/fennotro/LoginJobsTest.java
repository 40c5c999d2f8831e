/*
 * Drives the app's login screens end to end under Robolectric against the StubServer that AppRun
 * returns. Each test launches the app, reaches a screen, types into or clicks its views, and
 * follows the app's next started Intent with next(). setUp grants fine location and writes the
 * Play services version into the app's metadata before any screen runs. loginScreen then hands the
 * screen a location fix, which the form needs before it sends a request. Results are read from
 * toasts, field errors, dialogs, the server's endpoints() and stored users, and
 * AppUtils.customerId.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.location.LocationResult;
import com.google.firebase.auth.PhoneAuthProvider;
import com.skyonlinerechargeservices.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.core.AppUtils;
import stubserver.StubServer;

/** Success path, log in, OTP, PIN, forgotten PIN, password reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Tests change stored accounts through server.store before logging in, and read endpoints()
     * afterwards to see which requests reached the server.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = ApplicationProvider.getApplicationContext();
        // Fine location is granted before any screen starts, because the login form waits for a
        // location fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // play-services-basement's manifest entry, which a merged manifest carries.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The package's metadata Bundle can be null here, so one is created before putInt would
        // dereference it.
        if (info.applicationInfo.metaData == null) info.applicationInfo.metaData = new Bundle();
        // The version comes from the google_play_services_version resource, so a version check
        // reads the same number that the merged manifest entry would hold.
        info.applicationInfo.metaData.putInt("com.google.android.gms.version", app.getResources().getInteger(R.integer.google_play_services_version));
    }

    /**
     * From the launcher to the login form, with a location fix. Play services is not on the
     * Robolectric device (the screen's settings check ends in SERVICE_MISSING, which it passes
     * over), so the fix that Robolectric's LocationManager holds is handed to the screen's own
     * LocationCallback, as the fused provider would deliver it.
     */
    private LoginActivity loginScreen() throws Exception {
        // The launcher's first started intent is the login screen; AppRun.start builds that
        // activity from it.
        AppRun.launch();
        LoginActivity login = (LoginActivity) AppRun.start(AppRun.nextStarted()).get();
        LocationManager manager = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        fix.setTime(System.currentTimeMillis());
        // The GPS provider is enabled and the fix simulated so that getLastKnownLocation below
        // returns this Location.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        // The screen's own callback receives a one-element LocationResult, which is the only way
        // the fix reaches it here.
        login.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER))));
        return login;
    }

    /**
     * Sets all three inputs and then clicks, so each call replaces whatever the previous attempt
     * left in the form. With terms false, the attempt reaches the terms check.
     */
    private static void logIn(LoginActivity login, String mobile, String password, boolean terms) {
        login.mobileEditText.setText(mobile);
        login.passwordEditText.setText(password);
        login.termsCheckBox.setChecked(terms);
        login.loginButton.performClick();
    }

    /** Presses the keys of the screen's in-app keyboard (a full code submits itself). */
    static void keys(Activity screen, String keys) {
        for (char c : keys.toCharArray()) screen.findViewById(R.id.keyboard).findViewWithTag(String.valueOf(c)).performClick();
    }

    /** The next screen that the app opened (a request to the system, as for a permission, is passed over). */
    static Activity next(Class<?> expected) throws Exception {
        // Intents with no component, such as a permission request, are skipped. If none is left,
        // the assert compares the expected name with null and fails cleanly instead of throwing.
        Intent intent = AppRun.nextStarted();
        while (intent != null && intent.getComponent() == null) intent = AppRun.nextStarted();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return AppRun.start(intent).get();
    }

    @Test
    public void seededAccountLogsInEntersThePinAndSeesHome() throws Exception {
        LoginActivity login = loginScreen();
        // Uses the account that the server already holds for this mobile and password.
        logIn(login, "9876543210", "secret123", true);
        Activity pin = next(EnterPIN.class);
        // Opening the PIN screen also finishes the login screen.
        assertTrue(login.isFinishing());
        keys(pin, "1234");
        next(HomeActivity.class);
        // The customer id "101" is what the server returns for this account, set during login.
        assertEquals("101", AppUtils.customerId);
    }

    @Test
    public void savedLoginIsAcceptedAtTheStartThenThePinOrWithTheLoginPinOffHome() throws Exception {
        // With saved credentials, launch signs in by itself and goes straight to the PIN screen,
        // without the login form.
        AppUtils.saveLoginCredentials(app, "9876543210", "secret123");
        AppRun.launch();
        assertTrue(next(EnterPIN.class).getIntent().getBooleanExtra("isLogin", false));
        assertEquals("101", AppUtils.customerId);
        // commit() writes synchronously, so the next launch already sees the login PIN turned off
        // and opens Home instead of EnterPIN.
        app.getSharedPreferences("login_pin_pref", Context.MODE_PRIVATE).edit().putBoolean("login_pin", false).commit();
        AppRun.launch();
        next(HomeActivity.class);
    }

    @Test
    public void loginFormRulesAndServerRefusalsShowTheAppsMessages() throws Exception {
        // Opened without loginScreen(), so the form has no location fix yet.
        AppRun.launch();
        LoginActivity login = (LoginActivity) AppRun.start(AppRun.nextStarted()).get();
        logIn(login, "9876543210", "secret123", true);
        // no location fix yet: the enable-location dialog, no request
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(login.getString(R.string.please_enable_location), ((android.widget.TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // A fresh login screen, this time with a fix, for the field checks.
        LoginActivity form = loginScreen();
        // Checks run locally in this order: empty mobile, a 5-digit mobile, empty password, the
        // 7-character password "short12", then unticked terms. Each shows its own error or toast.
        logIn(form, "", "secret123", true);
        assertEquals(form.getString(R.string.please_enter_mobile_number), form.mobileEditText.getError().toString());
        logIn(form, "98765", "secret123", true);
        assertEquals(form.getString(R.string.please_enter_valid_mobile_number), form.mobileEditText.getError().toString());
        logIn(form, "9876543210", "", true);
        assertEquals(form.getString(R.string.enter_password), form.passwordEditText.getError().toString());
        logIn(form, "9876543210", "short12", true);
        assertEquals(form.getString(R.string.please_enter_valid_password), form.passwordEditText.getError().toString());
        logIn(form, "9876543210", "secret123", false);
        assertEquals(form.getString(R.string.please_check_terms_and_conditions), ShadowToast.getTextOfLatestToast());
        // None of those local refusals sent a request.
        assertTrue(server.endpoints().isEmpty());
        // Each row is mobile, password and the name of the string resource the server's refusal
        // should show.
        String[][] refused = {{"9876543210", "wrongpass1", "please_enter_valid_password"},
                {"9111111111", "secret123", "mobile_number_not_found"}, {"9988776655", "blocked789", "account_deactive"}};
        for (String[] attempt : refused) {
            ShadowToast.reset();
            logIn(form, attempt[0], attempt[1], true);
            // The resource id is looked up by its name at run time, so the table can hold plain
            // names.
            int message = form.getResources().getIdentifier(attempt[2], "string", form.getPackageName());
            // The refusal comes back asynchronously, so the toast is polled rather than read at
            // once.
            assertTrue(AppRun.waitFor(() -> form.getString(message).equals(ShadowToast.getTextOfLatestToast())));
        }
        // The three refused attempts leave endpoints() with three entries.
        assertEquals(3, server.endpoints().size());
        // No refused attempt sets a customer id.
        assertEquals("", AppUtils.customerId);
        form.findViewById(R.id.faq_layout).performClick();
        next(com.fennotro.settings.FAQ.class);
        form.findViewById(R.id.contact_layout).performClick();
        Activity support = next(com.fennotro.settings.Support.class);
        android.widget.TextView email = support.findViewById(R.id.tvSupportEmail);
        // The support email arrives later, so the text is polled until it holds an "@".
        assertTrue(AppRun.waitFor(() -> email.getText().toString().contains("@")));
    }

    @Test
    public void accountWithSmsOtpAsksForTheCodeAndRefusesAWrongOne() throws Exception {
        // Setting auth to "1" on the stored account makes login ask for an SMS code first.
        server.store.user("mobile", "9876543210").put("auth", "1");
        logIn(loginScreen(), "9876543210", "secret123", true);
        Activity otp = next(VerifyLoginOTP.class);
        // The app sends the number with the +91 prefix.
        assertTrue(AppRun.waitFor(() -> "+919876543210".equals(PhoneAuthProvider.getLastPhoneNumber())));
        String code = PhoneAuthProvider.getLastCode();
        // Five digits and the check key: a short code is refused locally with a toast.
        keys(otp, "12345\u2713");
        assertEquals(otp.getString(R.string.please_enter_valid_otp), ShadowToast.getTextOfLatestToast());
        ((EditText) otp.findViewById(R.id.otp_view)).setText("");
        keys(otp, wrong(code));
        assertTrue(AppRun.waitFor(() -> otp.getString(R.string.invalid_code).equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) otp.findViewById(R.id.otp_view)).setText("");
        keys(otp, code);
        next(EnterPIN.class);
        // The username is saved in login_pref only after the correct code is accepted.
        assertTrue(app.getSharedPreferences("login_pref", Context.MODE_PRIVATE).contains("username"));
    }

    @Test
    public void accountWithEmailOtpChecksTheMailedCode() throws Exception {
        // otp_type "2", together with auth "1", sends the code by email instead of SMS.
        server.store.user("mobile", "9876543210").put("auth", "1").put("otp_type", "2");
        logIn(loginScreen(), "9876543210", "secret123", true);
        Activity otp = next(VerifyLoginEmailOTP.class);
        // The server records mailed codes by address, so the test reads the code the user would
        // receive.
        assertTrue(AppRun.waitFor(() -> server.store.mailedCodes.containsKey("asha@example.com")));
        String code = server.store.mailedCodes.get("asha@example.com");
        AppRun.idle(300);
        keys(otp, wrong(code));
        // A wrong emailed code shows as an error on the field, not as a toast.
        assertEquals(otp.getString(R.string.please_enter_valid_otp), ((EditText) otp.findViewById(R.id.otp_view)).getError().toString());
        ((EditText) otp.findViewById(R.id.otp_view)).setText("");
        keys(otp, code);
        next(EnterPIN.class);
    }

    @Test
    public void pinScreenRefusesShortAndWrongPinsAndSendsAForgottenOne() throws Exception {
        logIn(loginScreen(), "9876543210", "secret123", true);
        Activity pin = next(EnterPIN.class);
        EditText field = pin.findViewById(R.id.otp_view);
        // Two digits and the check key are refused before any request.
        keys(pin, "12\u2713");
        assertEquals(pin.getString(R.string.please_enter_valid_pin), ShadowToast.getTextOfLatestToast());
        // The toast is reset, so the wait below cannot match the same text left by the short PIN.
        ShadowToast.reset();
        field.setText("");
        // "4321" is a full-length PIN but not this account's, which is "1234", so the server
        // refuses it.
        keys(pin, "4321");
        assertTrue(AppRun.waitFor(() -> pin.getString(R.string.please_enter_valid_pin).equals(ShadowToast.getTextOfLatestToast())));
        // A refused PIN starts no screen.
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        pin.findViewById(R.id.tvForgotPIN).performClick();
        Activity forgot = next(ForgotPIN.class);
        forgot.findViewById(R.id.btnContinue).performClick();
        // The forgot-PIN screen finishes once the server has answered.
        assertTrue(AppRun.waitFor(forgot::isFinishing));
        assertEquals(forgot.getString(R.string.sms_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(server.endpoints().contains("forgot_pin"));
        // a fingerprint that the device's prompt recognised stands for the PIN
        new androidx.biometric.FingerprintCallback(pin, 1).onAuthenticationSucceeded(null);
        // A successful fingerprint result takes the PIN screen to Home, as a correct PIN does.
        next(HomeActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetAfterTheSmsCode() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tvForgotPassword).performClick();
        Activity verify = next(VerifyMobile.class);
        EditText mobile = verify.findViewById(R.id.txtMobileNumber);
        // A number with no account is refused with the not-registered toast.
        mobile.setText("9111111111");
        verify.findViewById(R.id.btnSend).performClick();
        assertTrue(AppRun.waitFor(() -> verify.getString(R.string.no_account_registered_with_this_mobile_number).equals(ShadowToast.getTextOfLatestToast())));
        mobile.setText("9876543210");
        verify.findViewById(R.id.btnSend).performClick();
        Activity otp = next(VerifyOTP.class);
        assertTrue(AppRun.waitFor(() -> "+919876543210".equals(PhoneAuthProvider.getLastPhoneNumber())));
        // The SMS code for the registered number opens the new-password screen.
        keys(otp, PhoneAuthProvider.getLastCode());
        Activity reset = next(ForgotPassword.class);
        ((EditText) reset.findViewById(R.id.txtNewPassword)).setText("newpass99");
        ((EditText) reset.findViewById(R.id.txtConfirmPassword)).setText("newpass98");
        reset.findViewById(R.id.btnSetPassword).performClick();
        assertEquals(reset.getString(R.string.new_password_and_confirm_password_do_not_match), ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.txtConfirmPassword)).setText("newpass99");
        reset.findViewById(R.id.btnSetPassword).performClick();
        assertTrue(AppRun.waitFor(reset::isFinishing));
        assertEquals(reset.getString(R.string.password_set_successfully), ShadowToast.getTextOfLatestToast());
        // The server's stored account now holds the new password.
        assertEquals("newpass99", server.store.user("mobile", "9876543210").getString("password"));
    }

    /** Another code of the same length. */
    static String wrong(String code) {
        // Swaps the first digit: "123456" becomes "923456" and "987654" becomes "887654". The
        // length never changes, so the code passes length checks and only the server or verifier
        // refuses it. An empty code makes charAt throw.
        return (code.charAt(0) == '9' ? "8" : "9") + code.substring(1);
    }
}
