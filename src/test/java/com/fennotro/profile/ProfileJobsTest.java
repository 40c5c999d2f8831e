/*
 * Covers the profile area: changing PIN and password, refer and earn, editing the profile with its
 * checks and its error dialog, the camera screen's result, and the profile tab's navigation and
 * logout. setUp logs in as 9876543210, stored as customer 101, before every test, so every screen
 * opens with a session and server.store can be checked for what the server kept. Form tests type
 * into EditTexts by view id and click the submit button. Field errors, toasts, server.calls and
 * server.endpoints then show whether a check ran on the device or the server refused the request.
 */
package com.fennotro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.adapter.ActionHandler;
import app.core.AppUtils;
import app.network.TaggedHolder;

import com.fennotro.AppRun;
import com.skyonlinerechargeservices.R;

import com.android.volley.NetworkResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Profile tab and logout, edit profile and KYC, camera, change PIN, change password, refer and earn. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        context = ApplicationProvider.getApplicationContext();
        // Logging in here also fills the AppUtils fields that later assertions read, such as
        // AppUtils.customerId.
        AppRun.logIn(server, "9876543210", "secret123");
    }

    private Activity open(Class<? extends Activity> screen) throws Exception {
        return AppRun.start(new Intent(context, screen)).get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Toasts that follow a server reply come later than the click, so the latest toast is polled
     * until it matches the message.
     */
    private boolean toastShown(int message) {
        return AppRun.waitFor(() -> context.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changingThePinKeepsTheNewPinOnTheServer() throws Exception {
        Activity screen = open(ChangePIN.class);
        type(screen, R.id.txtExistingPIN, "1234");
        type(screen, R.id.txtNewPIN, "5678");
        screen.findViewById(R.id.btnChangePIN).performClick();
        // The success toast comes only after the server's reply, and the screen then finishes
        // itself.
        assertTrue(toastShown(R.string.PIN_changed_successfully));
        assertTrue(screen.isFinishing());
        // The stored PIN shows the server kept 5678 for customer 101.
        assertEquals("5678", server.store.user("customer_id", "101").getString("pin"));
    }

    @Test
    public void pinChecksRefuseEmptySameAndWrongOldPins() throws Exception {
        Activity screen = open(ChangePIN.class);
        EditText newPin = screen.findViewById(R.id.txtNewPIN);
        type(screen, R.id.txtNewPIN, "5678");
        screen.findViewById(R.id.btnChangePIN).performClick();
        // Clicking with only the new PIN filled leaves an error on the empty existing-PIN field.
        assertNotNull(((EditText) screen.findViewById(R.id.txtExistingPIN)).getError());
        type(screen, R.id.txtExistingPIN, "5678");
        screen.findViewById(R.id.btnChangePIN).performClick();
        // With old and new both 5678, the error goes on the new-PIN field.
        assertEquals(context.getString(R.string.old_and_new_security_access_pin_cannot_be_same), newPin.getError().toString());
        // No call has reached the server, so both refusals above were local checks.
        assertTrue(server.calls.isEmpty());
        type(screen, R.id.txtExistingPIN, "9999");
        screen.findViewById(R.id.btnChangePIN).performClick();
        // 9999 passes the local checks and is refused by the server; the screen stays open and the
        // stored PIN is still 1234.
        assertTrue(toastShown(R.string.invalid_old_PIN));
        assertFalse(screen.isFinishing());
        assertEquals("1234", server.store.user("customer_id", "101").getString("pin"));
    }

    @Test
    public void changingThePasswordLogsOutAndTheNextLoginNeedsTheNewOne() throws Exception {
        Activity screen = open(ChangePassword.class);
        type(screen, R.id.txtExistingPassword, "secret123");
        type(screen, R.id.txtNewPassword, "newsecret9");
        type(screen, R.id.txtConfirmPassword, "newsecret9");
        screen.findViewById(R.id.btnChangePassword).performClick();
        // The condition never holds, so waitFor uses its whole wait, and AppRun.exits asserts that
        // the app exits during it, which here follows the password change.
        assertTrue(AppRun.exits(() -> AppRun.waitFor(() -> false)));
        // The session is cleared as part of the logout.
        assertEquals("", AppUtils.customerId);
        JSONObject login = new JSONObject().put("mobile_number", "9876543210");
        // The same login object is reused with the password swapped: the old password now gets the
        // reply "4", and the new one gets a JSON object.
        assertEquals("4", server.api.answer("login", login.put("password", "secret123")));
        assertTrue(server.api.answer("login", login.put("password", "newsecret9")).startsWith("{"));
    }

    @Test
    public void passwordChecksRefuseMismatchSameShortAndWrongOld() throws Exception {
        Activity screen = open(ChangePassword.class);
        type(screen, R.id.txtExistingPassword, "secret123");
        type(screen, R.id.txtNewPassword, "newsecret9");
        type(screen, R.id.txtConfirmPassword, "other");
        screen.findViewById(R.id.btnChangePassword).performClick();
        // Mismatched new and confirm passwords are refused with a toast.
        assertEquals(context.getString(R.string.new_password_and_confirm_password_do_not_match), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.txtNewPassword, "secret123");
        type(screen, R.id.txtConfirmPassword, "secret123");
        screen.findViewById(R.id.btnChangePassword).performClick();
        // A new password equal to the old one gets its own toast.
        assertEquals(context.getString(R.string.same_password), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.txtNewPassword, "short");
        type(screen, R.id.txtConfirmPassword, "short");
        screen.findViewById(R.id.btnChangePassword).performClick();
        // "short" is five characters and is refused with an error on the new-password field, not a
        // toast.
        assertNotNull(((EditText) screen.findViewById(R.id.txtNewPassword)).getError());
        // None of the three refusals reached the server.
        assertTrue(server.calls.isEmpty());
        type(screen, R.id.txtExistingPassword, "not-mine1");
        type(screen, R.id.txtNewPassword, "newsecret9");
        type(screen, R.id.txtConfirmPassword, "newsecret9");
        screen.findViewById(R.id.btnChangePassword).performClick();
        // A wrong old password is refused by the server, and the stored password stays secret123.
        assertTrue(toastShown(R.string.invalid_old_password));
        assertEquals("secret123", server.store.user("customer_id", "101").getString("password"));
    }

    @Test
    public void referAndEarnShowsTheCodeAndTheRules() throws Exception {
        Activity screen = open(ReferAndEarn.class);
        TextView code = screen.findViewById(R.id.tvReferCode);
        // The referral code comes from the server, so the view is polled until it shows ASHA101.
        assertTrue(AppRun.waitFor(() -> "ASHA101".equals(code.getText().toString())));
        // The full list of screen texts is the failure message, which shows what the rules text
        // said if no text contains 50.
        assertTrue(AppRun.texts(screen).toString(), AppRun.texts(screen).stream().anyMatch(t -> t.contains("50")));
        ((android.view.ViewGroup) screen.findViewById(R.id.invite_layout)).getChildAt(0).performClick();
        // the refer image is fetched from the server's image path and shared with the message, the code and the link
        Intent chooser = AppRun.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The message comes first, then the code, then a blank line and a link starting with http.
        assertTrue(text, text.startsWith("Join and earn cashback") && text.contains("REFERRAL CODE: ASHA101\n\nhttp"));
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private Activity filledProfile() throws Exception {
        Activity screen = open(Profile.class);
        // The form is filled from the server first; typing waits for the loaded first name so it
        // follows that fill.
        assertTrue(AppRun.waitFor(() -> "ASHA".equals(((TextView) screen.findViewById(R.id.txtFirstName)).getText().toString())));
        type(screen, R.id.txtBirthDate, "15/08/1990");
        type(screen, R.id.txtAddress, "12 Market Road");
        type(screen, R.id.txtPinCode, "411001");
        type(screen, R.id.txtCity, "Shivajinagar");
        type(screen, R.id.txtTaluka, "Haveli");
        type(screen, R.id.txtDistrict, "Pune");
        type(screen, R.id.txtState, "Maharashtra");
        type(screen, R.id.txtAadharNumber, "123412341234");
        type(screen, R.id.txtPANNumber, "ABCDE1234F");
        return screen;
    }

    @Test
    public void editingTheProfileKeepsItOnTheServer() throws Exception {
        Activity screen = filledProfile();
        // The load calls are cleared, so only requests from the update remain.
        server.calls.clear();
        // the photo as the cropper hands it back
        ((Profile) screen).ivUploadPhoto.setImageBitmap(android.graphics.Bitmap.createBitmap(70, 100, android.graphics.Bitmap.Config.ARGB_8888));
        screen.findViewById(R.id.btnUpdate).performClick();
        assertTrue(toastShown(R.string.profile_updated_successfully));
        JSONObject user = server.store.user("customer_id", "101");
        // The typed 15/08/1990 is stored as 1990-08-15, and the typed Pune below is stored as
        // PUNE.
        assertEquals("1990-08-15", user.getString("date_of_birth"));
        assertEquals("ABCDE1234F", user.getString("pan_number"));
        assertEquals("PUNE", user.getString("district"));
        // the form opened again shows the uploaded photo from the server
        Profile again = (Profile) open(Profile.class);
        assertTrue(AppRun.waitFor(() -> again.ivUploadPhoto.getDrawable() != null));
        // Width 70 matches the bitmap set before the update, so the photo shown is the one
        // uploaded.
        assertEquals(70, again.ivUploadPhoto.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aRefusedUpdateShowsAllItsErrorsInOneDialog() throws Exception {
        Profile screen = (Profile) open(Profile.class);
        String reply = "{\"status\":\"0\",\"error\":[{\"pan_number\":\"taken\"},{\"aadhaar_number\":\"taken\"}]}";
        // The reply is encrypted with AppUtils.encrypt and fed to ActionHandler directly, so the
        // error path runs without a server round trip.
        new ActionHandler(new TaggedHolder(screen), 7).handleResponse(new NetworkResponse(AppUtils.encrypt(reply).getBytes()));
        int errorDialogs = 0;
        // Dialogs naming pan_number are counted; each must also name aadhaar_number, and exactly
        // one is allowed, so both errors share one dialog.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null && message.getText().toString().contains("pan_number")) {
                errorDialogs++;
                assertTrue(message.getText().toString().contains("aadhaar_number"));
            }
        }
        assertEquals(1, errorDialogs);
    }

    @Test
    public void profileChecksRefuseAShortAadhaarAndABadPan() throws Exception {
        Activity screen = filledProfile();
        server.calls.clear();
        // Eight digits where twelve are expected are refused with a toast.
        type(screen, R.id.txtAadharNumber, "12341234");
        screen.findViewById(R.id.btnUpdate).performClick();
        assertEquals(context.getString(R.string.please_enter_valid_aadhar_number), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.txtAadharNumber, "123412341234");
        // ABCD12345F differs from the accepted ABCDE1234F in its letter and digit groups and is
        // refused.
        type(screen, R.id.txtPANNumber, "ABCD12345F");
        screen.findViewById(R.id.btnUpdate).performClick();
        assertEquals(context.getString(R.string.please_enter_valid_pan_number), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.txtPANNumber, "ABCDE1234F");
        type(screen, R.id.txtState, "");
        screen.findViewById(R.id.btnUpdate).performClick();
        // An empty state field gets a field error instead of a toast.
        assertNotNull(((EditText) screen.findViewById(R.id.txtState)).getError());
        // Idling first gives any request time to go out before asserting that update_profile was
        // never called.
        AppRun.idle(300);
        assertFalse(server.endpoints().contains("update_profile"));
    }

    @Test
    public void aTakenPictureGoesBackToTheProfileAsItsFilePath() throws Exception {
        CameraActivity camera = (CameraActivity) AppRun.start(new Intent(context, CameraActivity.class)
                .putExtra("Title", "Aadhaar front").putExtra("Message", "Hold the card flat").putExtra("Photo", R.drawable.aadhaar_front)).get();
        assertEquals("Aadhaar front", camera.titleView.getText().toString());
        // The picture file is made by the camera screen's own helper, so its path is the one the
        // result should carry.
        java.io.File picture = CameraActivity.createImageFile(camera);
        // what CameraView does once the picture is saved: the camera screen's own file callback
        new app.adapter.ActionHandler(new camera.CameraResult(camera, 0), 0).onFileReady(picture);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(camera).getResultCode());
        // The result carries the file's absolute path in file_path.
        assertEquals(picture.getAbsolutePath(), org.robolectric.Shadows.shadowOf(camera).getResultIntent().getStringExtra("file_path"));
    }

    @Test
    public void theProfileTabOpensItsScreensAndLogsOut() throws Exception {
        Activity home = AppRun.start(new Intent(context, com.fennotro.HomeActivity.class)).get();
        // The home screen loads the customer's details into AppUtils.session; the tab is switched
        // only after that.
        assertTrue(AppRun.waitFor(() -> "Asha".equals(AppUtils.session.firstName)));
        com.fennotro.HomeActivity.bottomNavigationView.setSelectedItemId(R.id.navigation_profile);
        assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.tvCustomerName) != null
                && ((TextView) home.findViewById(R.id.tvCustomerName)).getText().toString().equals("Asha Patil")));
        home.findViewById(R.id.change_pin_layout).performClick();
        assertEquals(ChangePIN.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        home.findViewById(R.id.rate_app_layout).performClick();
        assertEquals("market://details?id=" + context.getPackageName(), AppRun.nextStarted().getDataString());
        home.findViewById(R.id.logout_layout).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Confirming the logout dialog must make the app exit, and the session id is cleared by
        // then.
        assertTrue(AppRun.exits(() -> dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()));
        assertEquals("", AppUtils.customerId);
        // the process has ended by then on a device; here the reply to the cleared session comes back too
        AppRun.exits(() -> AppRun.waitFor(() -> server.endpoints().contains("logout")));
        assertTrue(server.endpoints().contains("logout"));
        // the app starts again from its launcher, which shows the login form
        AppRun.start(AppRun.nextStarted());
        assertEquals(com.fennotro.LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }
}
