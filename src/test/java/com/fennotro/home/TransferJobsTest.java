/*
 * Drives the retailer-to-retailer transfer screens end to end against StubServer. One test draws
 * the payer's QR card, decodes it with ZXing and checks the shared JPEG, then logs in as the other
 * retailer, scans that same bitmap and completes a transfer; the other two check payee and form
 * validation. logIn also fills AppUtils.session, where the screens read the mobile number and
 * display id. Each screen is reached by taking the intent the previous screen started with
 * AppRun.nextStarted and passing it to open, which first asserts the target class. Balances and
 * transaction rows are then read straight from server.store.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import app.core.AppUtils;

import com.fennotro.AppRun;
import com.fennotro.ui.SettingsFragment;
import com.skyonlinerechargeservices.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Retailer-to-retailer transfer (typed or scanned payee), my retailer QR. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {
    /**
     * Set in setUp; its store holds the user rows and transactions that balance() and the final
     * assertions read.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = ApplicationProvider.getApplicationContext();
    }

    /** Logs in through the server as the app does and keeps the session where the screens read it. */
    private void logIn(String mobile, String password) throws Exception {
        AppRun.logIn(server, mobile, password);
        AppUtils.session.mobileNumber = mobile;
        // userId takes the stored customer_display_id, so for 9876543210 it is the same RT1001
        // that the decoded QR carries as display_id.
        AppUtils.session.userId = server.store.user("mobile", mobile).getString("customer_display_id");
    }

    private double balance(String id) {
        // org.json's optDouble gives NaN when the field is absent, and NaN fails every delta
        // comparison below, so a missing user cannot pass as a zero balance.
        return server.store.user("customer_id", id).optDouble("balance");
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) throws Exception {
        assertNotNull(intent);
        // Checking the component class before starting means a wrong navigation fails here with a
        // clear message instead of as a ClassCastException in cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(AppRun.start(intent).get());
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null if
     * none does; callers click the result directly, so a missing label ends in a
     * NullPointerException.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aRetailerScansAnothersQrAndTransfersAndBothBalancesChange() throws Exception {
        // Asha's QR, made from her looked-up details
        logIn("9876543210", "secret123");
        RetailerQRView qrView = open(new Intent(app, RetailerQRView.class), RetailerQRView.class);
        // The QR image appears only after the payer's details are looked up, so the drawable is
        // polled instead of read at once.
        assertTrue(AppRun.waitFor(() -> qrView.qrCodeImage.getDrawable() != null));
        assertEquals("Asha Patil", qrView.retailerNameText.getText().toString());
        assertEquals("Asha Mobile Shop", qrView.businessNameText.getText().toString());
        Bitmap qr = ((BitmapDrawable) qrView.qrCodeImage.getDrawable()).getBitmap();
        // The bitmap is copied into an ARGB int array because RGBLuminanceSource takes pixels, not
        // a Bitmap; HybridBinarizer then turns them into the BinaryBitmap that QRCodeReader
        // decodes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        com.google.zxing.Result read = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))));
        assertEquals("Q", read.getResultMetadata().get(com.google.zxing.ResultMetadataType.ERROR_CORRECTION_LEVEL));
        JSONObject card = new JSONObject(read.getText());
        // The four card fields are joined with spaces so one comparison covers all of them:
        // retailer_id 101, the name, display_id RT1001 and the mobile number.
        assertEquals("101 Asha Patil RT1001 9876543210", String.join(" ", card.getString("retailer_id"), card.getString("retailer_name"),
                card.getString("display_id"), card.getString("mobile_number")));
        // shared as a JPEG of the card
        qrView.shareText.performClick();
        Intent chooser = AppRun.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; its EXTRA_STREAM Uri is read
        // back through the content resolver to check the saved file.
        Uri saved = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] jpeg = new byte[2];
        try (java.io.InputStream in = app.getContentResolver().openInputStream(saved)) {
            assertEquals(2, in.read(jpeg));
        }
        // ff d8 is the JPEG start-of-image marker, so the first two bytes show the card was saved
        // as a JPEG.
        assertEquals("ffd8", String.format("%02x%02x", jpeg[0], jpeg[1]));

        // Ravi reaches the transfer from the settings grid and scans it
        logIn("9123456780", "retail456");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme has to be set before setup(), because the activity and its AppCompat views are
        // created during setup.
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        // commitNow attaches the fragment synchronously, so its views exist before the label is
        // searched for.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commitNow();
        View tile = withText(host.get().getWindow().getDecorView(), app.getString(R.string.internal_payment_transfer));
        while (!tile.hasOnClickListeners()) tile = (View) tile.getParent();
        // The label found by text is a child TextView; the loop above climbs its parents until one
        // has a click listener, and that tile is clicked.
        tile.performClick();
        RTToRTTransfer transfer = open(AppRun.nextStarted(), RTToRTTransfer.class);
        // Camera permission is granted before the tap, and the test then expects the scanner
        // screen itself to start, not a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        transfer.scanQRImage.performClick();
        Intent scan = AppRun.nextStarted();
        RetailerQRScanner scanner = open(scan, RetailerQRScanner.class);
        assertTrue(scanner.scannerView.decodeBitmap(qr));
        assertTrue(AppRun.waitFor(scanner::isFinishing));
        // Robolectric does not pass results between activities, so the scanner's result intent is
        // delivered to the transfer screen by hand, keyed by the scan intent it started.
        shadowOf(transfer).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());

        RTToRTTransferPayment payment = open(AppRun.nextStarted(), RTToRTTransferPayment.class);
        assertEquals("Asha Mobile Shop", payment.businessNameText.getText().toString());
        assertEquals("9876543210", payment.mobileNumberText.getText().toString());
        // The wallet shown is the logged-in payer's, customer 102, whose balance starts at
        // 1500.00.
        assertTrue(AppRun.waitFor(() -> payment.walletBalanceText.getText().toString().equals("1500.00")));
        payment.amountInput.setText("200");
        payment.remarkInput.setText("stock");
        withText(payment.getWindow().getDecorView(), "Transfer").performClick();
        assertTrue(AppRun.waitFor(payment::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        // After the 200 transfer, 101 goes from 5000 to 5200 and 102 from 1500 to 1300.
        assertEquals(5200.0, balance("101"), 0.001);
        assertEquals(1300.0, balance("102"), 0.001);
        // The stored row runs from 102 to 101, with the typed 200 kept as "200.00".
        assertTrue(server.store.transactions.stream().anyMatch(t -> "transfer".equals(t.optString("type"))
                && "102".equals(t.optString("customer_id")) && "101".equals(t.optString("to_customer_id")) && "200.00".equals(t.optString("amount"))));
    }

    @Test
    public void aTypedPayeeIsCheckedThenLookedUp() throws Exception {
        logIn("9876543210", "secret123");
        RTToRTTransfer transfer = open(new Intent(app, RTToRTTransfer.class), RTToRTTransfer.class);
        // Empty input, a number expected to be invalid and the user's own number each leave their
        // own error on the input field.
        String[][] cases = {{"", app.getString(R.string.please_enter_mobile_number)},
                {"5123456789", app.getString(R.string.please_enter_valid_mobile_number)},
                {"9876543210", app.getString(R.string.please_enter_another_mobile_number)}};
        for (String[] c : cases) {
            transfer.mobileNumberInput.setText(c[0]);
            transfer.proceedButton.performClick();
            assertEquals(c[1], String.valueOf(transfer.mobileNumberInput.getError()));
        }
        // No endpoint has been reached yet, so all three checks run before any request is sent.
        assertTrue(server.endpoints().isEmpty());
        // a blocked account is no payee
        transfer.mobileNumberInput.setText("9988776655");
        transfer.proceedButton.performClick();
        assertTrue(AppRun.waitFor(() -> app.getString(R.string.payee_details_not_found).equals(ShadowToast.getTextOfLatestToast())));
        // The refused lookup starts no payment screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        transfer.mobileNumberInput.setText("9123456780");
        transfer.proceedButton.performClick();
        RTToRTTransferPayment payment = open(AppRun.nextStarted(), RTToRTTransferPayment.class);
        assertEquals("Ravi Telecom", payment.businessNameText.getText().toString());
        assertEquals("9123456780", payment.mobileNumberText.getText().toString());
    }

    @Test
    public void theTransferFormChecksAmountBalanceAndRemarkAndTheServerItsRules() throws Exception {
        logIn("9876543210", "secret123");
        // The extras carry the payee's details, so the form opens without going through a lookup.
        Intent intent = new Intent(app, RTToRTTransferPayment.class).putExtra("RetailerID", "102").putExtra("RetailerName", "Ravi Kumar")
                .putExtra("DisplayID", "RT1002").putExtra("BusinessName", "Ravi Telecom").putExtra("ProfileImage", "").putExtra("MobileNumber", "9123456780");
        RTToRTTransferPayment payment = open(intent, RTToRTTransferPayment.class);
        View button = withText(payment.getWindow().getDecorView(), "Transfer");
        // The empty-amount check runs before the wallet balance has loaded.
        button.performClick();
        assertEquals(app.getString(R.string.please_enter_amount), String.valueOf(payment.amountInput.getError()));
        assertTrue(AppRun.waitFor(() -> payment.walletBalanceText.getText().toString().equals("5000.00")));
        // 5000.01 is 0.01 over the 5000.00 balance, the smallest amount the form must refuse.
        payment.amountInput.setText("5000.01");
        button.performClick();
        assertEquals(app.getString(R.string.low_wallet_balance), ShadowToast.getTextOfLatestToast());
        payment.amountInput.setText("5000");
        button.performClick();
        assertEquals(app.getString(R.string.please_enter_remark), String.valueOf(payment.remarkInput.getError()));
        // The balance was fetched, but the form's checks stopped every attempt before a transfer
        // request.
        assertTrue(server.endpoints().contains("balance") && !server.endpoints().contains("transfer"));

        // the server refuses what the form would let through when the balance changed meanwhile,
        // a transfer to oneself and one to a blocked account; no balance moves
        JSONObject request = new JSONObject().put("customer_id", AppUtils.customerId).put("comman_token", AppUtils.commanToken)
                .put("amount", "6000").put("remark", "x").put("retailer_id", "102");
        // 6000 is more than the payer's 5000 balance.
        assertEquals("0", new JSONObject(server.api.answer("transfer", request)).getString("status"));
        // Retailer 101 is the payer itself.
        assertEquals("0", new JSONObject(server.api.answer("transfer", request.put("amount", "10").put("retailer_id", "101"))).getString("status"));
        assertEquals("0", new JSONObject(server.api.answer("transfer", request.put("retailer_id", "103"))).getString("status"));
        // Both balances are unchanged after the three refusals.
        assertEquals(5000.0, balance("101"), 0.001);
        assertEquals(1500.0, balance("102"), 0.001);
    }
}
