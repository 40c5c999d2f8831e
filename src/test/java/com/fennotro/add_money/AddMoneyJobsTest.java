/*
 * Drives the add-money flows end to end: the menu built from service status, the gateway options,
 * the choice of UPI app, the UPI payment screen, the bank UPI screen and the bank-transfer fund
 * request. setUp logs in a seeded user and registers a chooser activity so the screens' chooser
 * intents can resolve. Each test then opens every screen from the intent the previous one started,
 * types and clicks as a user would, and returns UPI replies through Robolectric's activity
 * results. It checks field errors, dialogs, toasts, and the balance and transactions the server
 * stored.
 */
package com.fennotro.add_money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.core.AppUtils;
import app.core.ServiceStatus;

import com.fennotro.AppRun;
import com.fennotro.HomeActivity;
import com.fennotro.add_money.hdfc_bank.AddMoneyHDFCBank;
import com.fennotro.settings.AddBank;
import com.skyonlinerechargeservices.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/** Add-money menu, gateway options, UPI apps, UPI intent, HDFC UPI, fund request. */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyJobsTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = ApplicationProvider.getApplicationContext();
        logIn("9876543210", "secret123");
        // a UPI app on this phone answers the chooser (the test hands back its result)
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        // Registering the component alone does not make chooser intents resolve; the filter below,
        // with ACTION_CHOOSER and the DEFAULT category, matches them to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, filter);
    }

    /**
     * Logs in through the server and also puts the number in AppUtils.session.mobileNumber.
     */
    private void logIn(String mobile, String password) throws Exception {
        AppRun.logIn(server, mobile, password);
        AppUtils.session.mobileNumber = mobile;
    }

    /**
     * Reads the balance from the server's own record for the logged-in customer, so it shows what
     * the server credited. optDouble gives NaN when the field is missing, and NaN fails every
     * delta comparison below.
     */
    private double balance() {
        return server.store.user("customer_id", AppUtils.customerId).optDouble("balance");
    }

    /**
     * Checks that the started intent targets the expected class before starting it, so a wrong
     * navigation fails with both class names rather than a cast error.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> type) throws Exception {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(AppRun.start(intent).get());
    }

    /** Clicks row i of the list as the user would (the row view that the adapter makes). */
    private static void clickRow(ListView list, int i) {
        // The wait's result is ignored here. If rows never arrive, the next line fails instead.
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > i);
        // getView with no recycled view builds a fresh row, and clicking it runs that row's own
        // click listener.
        list.getAdapter().getView(i, null, list).performClick();
    }

    /** Picks item i of a field's drop-down list, as a tap on it does. */
    private static void pick(AutoCompleteTextView field, int i) {
        // A ListView that carries the field's adapter becomes the parent handed to the listener.
        ListView list = new ListView(field.getContext());
        list.setAdapter(field.getAdapter());
        // Passing false stops the text change from filtering and opening the drop-down. Position
        // and id both get i.
        field.setText(String.valueOf(field.getAdapter().getItem(i)), false);
        field.getOnItemClickListener().onItemClick(list, null, i, i);
    }

    private static String dialogMessage() {
        // Null when there is no dialog or it has no tvMessage, so waits that compare with equals
        // keep polling.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.tvMessage);
        return message == null ? null : message.getText().toString();
    }

    /** Pays in the open AddMoney screen and hands back the UPI app's reply; the upi://pay link it was asked to pay. */
    private static Uri pay(AddMoney screen, String amount, String upiReply) {
        // Waits until the screen has filled its info text before typing the amount.
        AppRun.waitFor(() -> screen.infoText.getText().length() > 0);
        screen.amountInput.setText(amount);
        screen.payButton.performClick();
        Intent[] asked = new Intent[1];
        // The assignment keeps the intent the lambda found; getNextStartedActivity also takes it
        // off the queue, so a later call sees only newer starts.
        assertTrue(AppRun.waitFor(() -> (asked[0] = shadowOf(screen).getNextStartedActivity()) != null));
        // What was started is a chooser that wraps the payment intent in EXTRA_INTENT; its data is
        // the link.
        Uri link = ((Intent) asked[0].getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        // The reply comes back with RESULT_OK under the response extra, the way the screen reads
        // it from a UPI app.
        shadowOf(screen).receiveResult(asked[0], Activity.RESULT_OK, new Intent().putExtra("response", upiReply));
        return link;
    }

    @Test
    public void addMoneyByAUpiAppRaisesTheBalance() throws Exception {
        // The second service is disabled; of these three the menu is expected to show two rows.
        HomeActivity.serviceStatus = new ArrayList<>(List.of(new ServiceStatus("UPI", true, "4", "upi.png", "4"),
                new ServiceStatus("Cards", false, "4", "card.png", "4"), new ServiceStatus("Prepaid", true, "1", "prepaid.png", "1")));
        AddMoneyMenu1 menu = open(new Intent(app, AddMoneyMenu1.class), AddMoneyMenu1.class);
        assertEquals(2, menu.optionsList.getAdapter().getCount());
        clickRow(menu.optionsList, 0);
        AddMoneyPaymentOption1 options = open(AppRun.nextStarted(), AddMoneyPaymentOption1.class);
        // The gateways load asynchronously: wait for three of them, the first capped at 50000.
        assertTrue(AppRun.waitFor(() -> options.operators.size() == 3
                && "50000".equals(((HashMap<?, ?>) options.operators.get(0)).get("max_amount"))));
        assertEquals("Pay from a UPI app on this phone", ((HashMap<?, ?>) options.operatorAdapter.items.get(0)).get("operator_remark"));
        clickRow(options.listView, 0);
        SelectUPIApp apps = open(AppRun.nextStarted(), SelectUPIApp.class);
        clickRow(apps.listView, 0);
        AddMoney addMoney = open(AppRun.nextStarted(), AddMoney.class);
        assertEquals("fennotro@sbi", addMoney.payeeUpiId);

        // A reply with responseCode 00 and Status SUCCESS.
        Uri link = pay(addMoney, "500", "txnId=AXI123&responseCode=00&Status=SUCCESS&txnRef=77&ApprovalRefNo=612345678901");
        assertEquals("fennotro@sbi", link.getQueryParameter("pa"));
        // 500 is sent with two decimals, as 500.00.
        assertEquals("500.00", link.getQueryParameter("am"));
        // The transaction note starts with the customer id 101 followed by AM.
        assertTrue(link.getQueryParameter("tn").startsWith("101.AM"));
        assertTrue(server.endpoints().toString(), AppRun.waitFor(() -> app.getString(R.string.money_added_to_wallet_successfully).equals(dialogMessage())));
        // The seeded balance of 5000 plus the 500 paid gives 5500.
        assertEquals(5500.0, balance(), 0.001);
    }

    @Test
    public void aFailedOrCancelledUpiPaymentIsReportedAndAddsNothing() throws Exception {
        AddMoney addMoney = open(new Intent(app, AddMoney.class), AddMoney.class);
        // The minimum of 100 is shown through inst_1.
        assertTrue(AppRun.waitFor(() -> addMoney.infoText.getText().toString().equals(app.getString(R.string.inst_1, "100"))));
        assertEquals("fennotro@hdfcbank", addMoney.payeeUpiId);
        // below the minimum, then nothing typed: no payment starts
        addMoney.amountInput.setText("99");
        addMoney.payButton.performClick();
        assertEquals(app.getString(R.string.inst_1, "100"), String.valueOf(addMoney.amountInput.getError()));
        addMoney.amountInput.setText("");
        addMoney.payButton.performClick();
        assertEquals(app.getString(R.string.please_enter_amount), String.valueOf(addMoney.amountInput.getError()));

        // A FAILURE status is reported through the txn_failed dialog.
        pay(addMoney, "300", "txnId=AXI9&Status=FAILURE&ApprovalRefNo=null");
        assertTrue(AppRun.waitFor(() -> app.getString(R.string.txn_failed).equals(dialogMessage())));
        // A reply with no fields, as a cancelled payment returns.
        pay(addMoney, "300", "nothing");
        // Both attempts are stored as fund_request transactions with status 2, and the balance
        // stays at 5000.
        assertTrue(AppRun.waitFor(() -> server.store.transactions.stream()
                .filter(t -> "fund_request".equals(t.optString("type")) && "2".equals(t.optString("status"))).count() == 2));
        assertEquals(5000.0, balance(), 0.001);
        // a reference is saved once only
        JSONObject save = new JSONObject().put("customer_id", "101").put("comman_token", AppUtils.commanToken)
                .put("remark", addMoney.remark).put("txn_status", "1").put("amount", "300").put("to_bank", "1");
        // Replays save_transaction directly against the server with the screen's remark; the
        // answer 0 shows it was refused, and the balance is unchanged.
        assertEquals("0", server.api.answer("save_transaction", save));
        assertEquals(5000.0, balance(), 0.001);
    }

    @Test
    public void hdfcUpiAsksForALinkAtOrAboveTheMinimum() throws Exception {
        AddMoneyHDFCBank hdfc = open(new Intent(app, AddMoneyHDFCBank.class), AddMoneyHDFCBank.class);
        // Waits for the minimum to load as 100; the 50 typed next is below it.
        assertTrue(AppRun.waitFor(() -> "100".equals(hdfc.fundLockAmount)));
        hdfc.amountField.setText("50");
        hdfc.payButton.performClick();
        assertEquals(app.getString(R.string.inst_1, "100"), String.valueOf(hdfc.amountField.getError()));
        hdfc.amountField.setText("250");
        hdfc.payButton.performClick();
        Intent[] asked = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (asked[0] = shadowOf(hdfc).getNextStartedActivity()) != null));
        Uri link = ((Intent) asked[0].getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertEquals("upi", link.getScheme());
        // The 250 typed is sent as 250.00.
        assertEquals("250.00", link.getQueryParameter("am"));
        // A SUBMITTED reply closes the screen.
        shadowOf(hdfc).receiveResult(asked[0], Activity.RESULT_OK, new Intent().putExtra("response", "Status=SUBMITTED"));
        assertTrue(hdfc.isFinishing());
    }

    @Test
    public void aBankTransferFundRequestIsCheckedAndStored() throws Exception {
        // With no services listed, the menu's first row opens the bank-transfer form.
        HomeActivity.serviceStatus = new ArrayList<>();
        AddMoneyMenu1 menu = open(new Intent(app, AddMoneyMenu1.class), AddMoneyMenu1.class);
        clickRow(menu.optionsList, 0);
        FundRequest form = open(AppRun.nextStarted(), FundRequest.class);
        // The logged-in user has exactly one bank of their own.
        assertTrue(AppRun.waitFor(() -> form.banks.size() == 1));
        pick(form.fromBankInput, 0);
        // The second company bank in the list.
        pick(form.toBankInput, 1);
        form.paymentDateInput.setText("15/12/2026");
        pick(form.paymentModeInput, 5); // IMPS
        form.amountInput.setText("1000");
        form.remarkInput.setText("Deposit at branch");
        form.sendRequestButton.performClick();
        // IMPS needs a reference number: empty is refused, then 12345 fails the 12-digit rule,
        // then a valid number with 50 fails the minimum of 100.
        assertEquals(app.getString(R.string.please_enter_imps_reference_number), String.valueOf(form.transactionNumberInput.getError()));
        form.transactionNumberInput.setText("12345");
        form.sendRequestButton.performClick();
        assertEquals(app.getString(R.string.please_enter_valid_12_digit_imps_reference_number), String.valueOf(form.transactionNumberInput.getError()));
        form.transactionNumberInput.setText("612345678901");
        form.amountInput.setText("50");
        form.sendRequestButton.performClick();
        assertEquals(app.getString(R.string.inst_1, "100"), String.valueOf(form.amountInput.getError()));
        form.amountInput.setText("1000");
        form.sendRequestButton.performClick();
        assertTrue(AppRun.waitFor(form::isFinishing));
        assertEquals(app.getString(R.string.fund_request_sent_successfully), ShadowToast.getTextOfLatestToast());
        JSONObject stored = server.store.transactions.get(server.store.transactions.size() - 1);
        // The stored row holds the reference, the amount with two decimals, the user's bank id
        // 501, the company bank 2, mode 5 and status 0. The date typed as day/month/year is kept
        // as year-month-day.
        assertEquals("612345678901 1000.00 501 2 5 0 2026-12-15", String.join(" ", stored.optString("utr_number"), stored.optString("amount"),
                stored.optString("from_bank"), stored.optString("to_bank"), stored.optString("payment_mode"), stored.optString("status"),
                stored.optString("payment_date")));
        // Sending the request alone leaves the balance at 5000.
        assertEquals(5000.0, balance(), 0.001);

        // the same reference again is refused
        FundRequest again = open(new Intent(app, FundRequest.class).putExtra("Amount", "1000"), FundRequest.class);
        assertTrue(AppRun.waitFor(() -> again.banks.size() == 1));
        pick(again.fromBankInput, 0);
        pick(again.toBankInput, 0);
        again.paymentDateInput.setText("15/12/2026");
        pick(again.paymentModeInput, 3); // NEFT
        again.transactionNumberInput.setText("612345678901");
        again.remarkInput.setText("again");
        again.sendRequestButton.performClick();
        // The refusal toast names the reference field by its hint, trimmed.
        assertTrue(AppRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(again.transactionNumberLayout.getHint().toString().trim())));
        // A refused request leaves the form open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void withoutAnOwnBankTheFundRequestOpensAddBank() throws Exception {
        // A second seeded user who has no bank of their own.
        logIn("9123456780", "retail456");
        AppRun.start(new Intent(app, FundRequest.class));
        Intent next = AppRun.nextStarted();
        assertEquals(AddBank.class.getName(), next.getComponent().getClassName());
        // The form passes isFundRequest true to AddBank.
        assertTrue(next.getBooleanExtra("isFundRequest", false));
    }
}
