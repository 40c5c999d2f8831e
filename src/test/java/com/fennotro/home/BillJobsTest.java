/*
 * Exercises bill payment through the form that a service's parameters build, and the screens that
 * feed that form. These are the billing unit, set-top box, package, OTT plan, VIP number and state
 * pickers, the DTH plans, the customer-id lookup, heavy refresh, the wrong-recharge report, and
 * the receipt and result screens. setUp sets the DTH service id, logs in customer 101 and keeps
 * that customer's server record. Most tests open SelectOperator, take the Service screen it
 * starts, fill rows by index, and run each picker through answer() so that its result reaches the
 * form's onActivityResult. Assertions read field texts, toasts, dialogs and the server's stored
 * transactions and balance.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.core.AppUtils;
import app.core.OperatorItem;
import app.core.ServiceStatus;
import app.home.OperatorAdapter;

import com.fennotro.AppRun;
import com.skyonlinerechargeservices.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Bill payment through the dynamic form, its pickers, DTH tools and receipt. */
@RunWith(RobolectricTestRunner.class)
public class BillJobsTest {
    private StubServer server;
    private Context context;
    /**
     * The server's record for customer 101. Later reads see the balance the server changes, and
     * the payment test waits on it.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        context = ApplicationProvider.getApplicationContext();
        app.core.BitFlags.FLAG_FOUR = 20; // DTH's service id, as the start sets it from remote config (dth_id)
        AppRun.logIn(server, "9876543210", "secret123");
        // Also writes the encrypted credentials into login_pref, as a saved login.
        context.getSharedPreferences("login_pref", Context.MODE_PRIVATE).edit()
                .putString("username", AppUtils.encrypt("9876543210")).putString("password", AppUtils.encrypt("secret123")).commit();
        user = server.store.user("customer_id", "101");
    }

    /**
     * An enabled service whose image name comes from the lower-cased name, for example Electricity
     * gives electricity.png.
     */
    private static ServiceStatus service(String name, String id, String type) {
        return new ServiceStatus(name, true, id, name.toLowerCase() + ".png", type);
    }

    /** Clicks row i of a list screen once its rows have arrived. */
    private static void clickRow(AdapterView<?> list, int i) {
        // Unlike the add-money helper, the wait is asserted, so rows that never arrive fail here
        // with a clear cause.
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > i));
        list.getAdapter().getView(i, null, list).performClick();
    }

    /** Runs the screen the app started for a result and hands its result back to the caller. */
    private static Activity answer(Activity caller, Intent started, java.util.function.Consumer<Activity> use) throws Exception {
        // Builds the started activity from the class named in its intent, with that same intent.
        @SuppressWarnings("unchecked")
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = org.robolectric.Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started);
        // Sets the caller before setup, so the picker sees a calling activity when it is created.
        shadowOf(screen.get()).setCallingActivity(caller.getComponentName());
        Activity picker = screen.setup().get();
        use.accept(picker);
        // Hands the picker's result code and intent to the caller through receiveResult, keyed by
        // the intent it started, so the caller's onActivityResult runs as after a real result.
        shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    private static EditText field(Service screen, int i) {
        // Row i of the form holds parameter i, in the order of serviceDetails.parameters.
        return screen.parametersLayout.getChildAt(i).findViewById(R.id.txtParameter);
    }

    /**
     * An operatorRow of -1 clicks nothing, for services whose SelectOperator starts Service by
     * itself. Either way the next started intent must target Service.
     */
    private Service openService(ServiceStatus status, int operatorRow) throws Exception {
        Activity operators = AppRun.start(new Intent(context, SelectOperator.class).putExtra("ServiceStatus", status)).get();
        if (operatorRow >= 0) clickRow(((SelectOperator) operators).gridView, operatorRow);
        Intent next = AppRun.nextStarted();
        assertEquals(Service.class.getName(), next.getComponent().getClassName());
        Service screen = (Service) AppRun.start(next).get();
        // Waits until there is one row per parameter, so the row indexes used by field() line up.
        assertTrue(AppRun.waitFor(() -> screen.serviceDetails != null && screen.parametersLayout.getChildCount() == screen.serviceDetails.parameters.size()));
        return screen;
    }

    @Test
    public void electricityBillIsFetchedAndPaidWithThePin() throws Exception {
        // Electricity has id 3 and type 2; the first operator row is taken.
        Service screen = openService(service("Electricity", "3", "2"), 0);
        assertEquals("State Power Board", screen.operatorNameView.getText().toString());
        // The proceed button is hidden, so the bill is fetched through the button grid.
        assertEquals(View.GONE, screen.proceedButton.getVisibility());
        field(screen, 0).setText("123456789012");
        field(screen, 1).performClick();
        Intent unitPicker = AppRun.nextStarted();
        // The second billing unit has the code 4701, which fills row 1.
        answer(screen, unitPicker, picker -> clickRow(((SelectBillingUnit) picker).listView, 1));
        assertEquals("4701", field(screen, 1).getText().toString());

        // The first grid button fetches the bill and starts ServiceConfirm with the bill JSON in
        // the bill extra.
        screen.buttonGrid.getChildAt(0).findViewById(R.id.button).performClick();
        Intent confirm = AppRun.nextStarted();
        assertEquals(ServiceConfirm.class.getName(), confirm.getComponent().getClassName());
        ServiceConfirm confirmScreen = (ServiceConfirm) AppRun.start(confirm).get();
        String billAmount = new JSONObject(confirm.getStringExtra("bill")).getString("amount");
        assertEquals(billAmount, confirmScreen.txtAmount.getText().toString());
        confirmScreen.btnConfirm.performClick();
        // Confirming asks for the PIN through EnterPIN for a result. A Status of true stands for a
        // correct PIN; the confirm screen then finishes, and its result is handed back to the
        // form.
        Intent pin = shadowOf(confirmScreen).getNextStartedActivityForResult().intent;
        assertEquals("com.fennotro.EnterPIN", pin.getComponent().getClassName());
        shadowOf(confirmScreen).receiveResult(pin, Activity.RESULT_OK, new Intent().putExtra("Status", true));
        assertTrue(confirmScreen.isFinishing());
        shadowOf(screen).receiveResult(confirm, shadowOf(confirmScreen).getResultCode(), shadowOf(confirmScreen).getResultIntent());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView title = dialog.findViewById(R.id.tvTitle);
        assertEquals(context.getString(R.string.bill_payment_request_submitted), title.getText().toString());
        // The server lowers the balance asynchronously, so the test waits for it.
        assertTrue(AppRun.waitFor(() -> user.optDouble("balance") < 5000));
        JSONObject paid = server.store.transactions.get(server.store.transactions.size() - 1);
        assertEquals("123456789012", paid.getString("number"));
        // The new balance is 5000 minus the fetched bill amount.
        assertEquals(5000.0 - Double.parseDouble(billAmount), user.getDouble("balance"), 0.001);
        assertTrue(paid.getString("api_message"), paid.getString("api_message").contains("Electricity payment of Rs " + billAmount));

        // opening Electricity again lists the paid bill among the recent ones
        Service again = openService(service("Electricity", "3", "2"), 0);
        // Reopening lists the paid number among the recent recharges once they load.
        assertTrue(AppRun.waitFor(() -> again.recentRechargeLayout.getChildCount() > 0));
        assertTrue(AppRun.texts(again).contains("123456789012"));
    }

    private static View button(Service screen, int i) {
        return screen.buttonGrid.getChildAt(i).findViewById(R.id.button);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void formRulesCheckRequiredSelectDateAndAmountFields() throws Exception {
        // Gas has id 7; -1 because its operator screen opens the form directly.
        Service screen = openService(service("Gas", "7", "2"), -1);
        assertEquals("Metro Gas", screen.operatorNameView.getText().toString());
        // The fourth parameter row starts hidden.
        assertEquals(View.GONE, screen.parametersLayout.getChildAt(3).getVisibility());
        assertEquals(View.VISIBLE, screen.proceedButton.getVisibility());
        screen.proceedButton.performClick();
        assertEquals("Please enter BP Number.", String.valueOf(field(screen, 0).getError()));
        field(screen, 0).setText("ab123");
        // The typed text is upper-cased, so ab123 reads as AB123.
        assertEquals("AB123", field(screen, 0).getText().toString());
        screen.proceedButton.performClick();
        // The required select field is reported by a toast, not as a field error.
        assertEquals("Please select Connection Type.", toast());

        field(screen, 1).performClick();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // The second menu item is Commercial, which is later sent as C.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        assertEquals("Commercial", field(screen, 1).getText().toString());
        assertEquals("", ((TextView) screen.parametersLayout.getChildAt(0).findViewById(R.id.tvParameterID)).getText().toString());
        screen.proceedButton.performClick();
        assertEquals("Please enter Bill Date.", toast());

        field(screen, 2).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 11 appears as month 12. The form shows the date as
        // day/month/year and sends it as year-month-day.
        picker.updateDate(2026, 11, 5);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the date-set callback has filled the field before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("05/12/2026", field(screen, 2).getText().toString());
        // An amount of 0 counts as no amount.
        field(screen, 4).setText("0");
        screen.proceedButton.performClick();
        assertEquals("Please enter Amount.", String.valueOf(field(screen, 4).getError()));

        button(screen, 0).performClick();
        // Fetching the bill for AB123 is refused by the server, and the form can still proceed
        // with an amount typed by hand.
        assertTrue(AppRun.waitFor(() -> "Invalid consumer number.".equals(toast())));
        field(screen, 4).setText("250");
        screen.proceedButton.performClick();
        Intent confirm = AppRun.nextStarted();
        ServiceConfirm confirmScreen = (ServiceConfirm) AppRun.start(confirm).get();
        assertEquals("250", confirmScreen.txtAmount.getText().toString());
        // For this service the amount stays editable on the confirm screen.
        assertTrue(confirmScreen.txtAmount.isEnabled());
        // The request values are encrypted, so each one is decrypted before it is compared.
        java.util.HashMap<String, String> sent = confirmScreen.buildRequestParams();
        assertEquals("C", AppUtils.decrypt(sent.get("connection_type")));
        assertEquals("2026-12-05", AppUtils.decrypt(sent.get("bill_date")));
        assertEquals("AB123", AppUtils.decrypt(sent.get("number")));
    }

    @Test
    public void postpaidNumberLooksUpItsOperator() throws Exception {
        Service screen = openService(service("Postpaid", "2", "2"), 0);
        assertEquals("Bharat Postpaid", screen.operatorNameView.getText().toString());
        field(screen, 0).setText("9500012345");
        // Typing the number starts an operator lookup. The server maps it to another operator with
        // id 222, and the form is rebuilt with two rows while keeping the number.
        assertTrue(AppRun.waitFor(() -> "Sigma Postpaid".equals(screen.operatorNameView.getText().toString())
                && screen.parametersLayout.getChildCount() == 2));
        assertEquals("222", screen.operatorIdView.getText().toString());
        assertEquals("9500012345", field(screen, 0).getText().toString());
        field(screen, 0).setText("9123400000");
        // A number the lookup does not know ends with the record_not_found toast.
        assertTrue(AppRun.waitFor(() -> context.getString(R.string.record_not_found).equals(toast())));
    }

    @Test
    public void dthPlanFillsTheAmount() throws Exception {
        // DTH uses id 20, the value that setUp gives BitFlags.FLAG_FOUR.
        Service screen = openService(service("DTH", "20", "1"), 0);
        // The first grid button opens the plan list.
        button(screen, 0).performClick();
        Intent plans = AppRun.nextStarted();
        assertEquals(DTHPlansActivity.class.getName(), plans.getComponent().getClassName());
        answer(screen, plans, picker -> clickRow(((DTHPlansActivity) picker).planListView, 0));
        // The first plan's price, 299, fills the amount row, and its name is shown in planView.
        assertEquals("299", field(screen, 1).getText().toString());
        assertTrue(screen.planView.getText().toString().contains("Family Pack"));
    }

    @Test
    public void mobileNumberFindsTheDthCustomerId() throws Exception {
        Service screen = openService(service("DTH", "20", "1"), 0);
        // The third grid button opens the lookup from mobile number to customer id.
        button(screen, 2).performClick();
        Intent lookup = AppRun.nextStarted();
        assertEquals(MobileToDTHID.class.getName(), lookup.getComponent().getClassName());
        answer(screen, lookup, activity -> {
            MobileToDTHID tool = (MobileToDTHID) activity;
            tool.proceedButton.performClick();
            // Proceeding before an operator is picked gives the please_select_operator toast.
            assertEquals(context.getString(R.string.please_select_operator), toast());
            clickRow(tool.operatorGrid, 0);
            tool.mobileNumberInput.setText("9876501234");
            tool.proceedButton.performClick();
            // Waits for the dialog that shows the customer found for the mobile number.
            assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvCustomerName) != null));
            Dialog found = ShadowDialog.getLatestDialog();
            assertEquals("Meena Joshi", ((TextView) found.findViewById(R.id.tvCustomerName)).getText().toString());
            found.findViewById(R.id.btnProceed).performClick();
        });
        // Proceeding returns customer id 3012345678 and operator 241, and the form is rebuilt with
        // two rows holding that id.
        assertTrue(AppRun.waitFor(() -> screen.parametersLayout.getChildCount() == 2 && "3012345678".equals(field(screen, 0).getText().toString())));
        assertEquals("241", screen.operatorIdView.getText().toString());
    }

    @Test
    public void heavyRefreshAnswersForTheCustomerNumber() throws Exception {
        Service screen = openService(service("DTH", "20", "1"), 0);
        // The second grid button opens heavy refresh as a plain screen, so it is started rather
        // than answered.
        button(screen, 1).performClick();
        Intent next = AppRun.nextStarted();
        assertEquals(HeavyRefresh.class.getName(), next.getComponent().getClassName());
        HeavyRefresh tool = (HeavyRefresh) AppRun.start(next).get();
        clickRow(tool.operatorGrid, 0);
        tool.btnProceed.performClick();
        // Proceeding with no customer number marks the field.
        assertEquals(context.getString(R.string.please_enter_customer_number), String.valueOf(tool.customerNumber.getError()));
        tool.customerNumber.setText("3012345678");
        tool.btnProceed.performClick();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvCustomerName) != null));
        assertEquals("Meena Joshi", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvCustomerName)).getText().toString());
    }

    @Test
    public void setTopBoxThenItsPackageFillTheForm() throws Exception {
        // The second operator row is the set-top-box operator.
        Service screen = openService(service("DTH", "20", "1"), 1);
        assertEquals("Star Box TV", screen.operatorNameView.getText().toString());
        field(screen, 1).performClick();
        Intent boxes = AppRun.nextStarted();
        // Picking a box fills row 1 and loads two packages for it.
        answer(screen, boxes, picker -> clickRow(((SelectSetTopBox) picker).listView, 0));
        assertEquals("HD Box", field(screen, 1).getText().toString());
        assertTrue(AppRun.waitFor(() -> screen.packages.size() == 2));
        field(screen, 2).performClick();
        Intent packages = AppRun.nextStarted();
        // The second package fills its name and its price of 2199, and shows the fourth row.
        answer(screen, packages, picker -> clickRow(((SelectDTHBoxPackage) picker).listView, 1));
        assertEquals("HD Sports", field(screen, 2).getText().toString());
        assertEquals("2199", field(screen, 3).getText().toString());
        assertEquals(View.VISIBLE, screen.parametersLayout.getChildAt(3).getVisibility());
    }

    @Test
    public void ottPlanAndVipNumberPickersFillTheForm() throws Exception {
        // OTT id 6; row 1 opens the plan picker, and the second plan fills its code into row 1 and
        // its price of 1499 into row 2.
        Service ott = openService(service("OTT", "6", "2"), -1);
        field(ott, 1).performClick();
        answer(ott, AppRun.nextStarted(), picker -> clickRow(((SelectOTTPlan) picker).listView, 1));
        assertEquals("SP-Y", field(ott, 1).getText().toString());
        assertEquals("1499", field(ott, 2).getText().toString());

        // For a VIP number the row's Book Now button is tapped, not the row, and it fills the
        // number and its price.
        Service vip = openService(service("VIP Number", "11", "2"), -1);
        field(vip, 0).performClick();
        answer(vip, AppRun.nextStarted(), picker -> {
            GridView numbers = ((SelectVIPNumber) picker).lvVIPNumber;
            assertTrue(AppRun.waitFor(() -> numbers.getAdapter() != null && numbers.getAdapter().getCount() == 2));
            numbers.getAdapter().getView(0, null, numbers).findViewById(R.id.tvBookNow).performClick();
        });
        assertEquals("9999012345", field(vip, 0).getText().toString());
        assertEquals("2500", field(vip, 1).getText().toString());
    }

    @Test
    public void vipNumberDiscountsShowInWholePercentsAndAFreeNumberShowsNone() throws Exception {
        // Adds two numbers to the seeded list, so the grid shows four. The discount is an amount:
        // 50 off 200 is 25%, and a price of 0 shows 0% rather than dividing by zero.
        server.store.seedList("vip_numbers").put(new JSONObject().put("id", "73").put("number", "9777700000").put("amount", "200").put("discount", "50"))
                .put(new JSONObject().put("id", "74").put("number", "9666600000").put("amount", "0").put("discount", "10"));
        SelectVIPNumber picker = (SelectVIPNumber) AppRun.start(new Intent(context, SelectVIPNumber.class)
                .putExtra("ServiceStatus", service("VIP Number", "11", "2"))).get();
        GridView numbers = picker.lvVIPNumber;
        assertTrue(AppRun.waitFor(() -> numbers.getAdapter() != null && numbers.getAdapter().getCount() == 4));
        assertEquals("25% OFF", ((TextView) numbers.getAdapter().getView(2, null, numbers).findViewById(R.id.tvDiscount)).getText().toString());
        assertEquals("0% OFF", ((TextView) numbers.getAdapter().getView(3, null, numbers).findViewById(R.id.tvDiscount)).getText().toString());
    }

    @Test
    public void wrongNumberRechargeIsReportedAndListed() throws Exception {
        // A successful earlier bill for 3019998888 at operator 241, which the report below must
        // match.
        server.store.transactions.add(new JSONObject().put("type", "bill").put("customer_id", "101").put("operator_id", "241")
                .put("number", "3019998888").put("amount", "299").put("status", "1").put("recharge_date", "10/12/2026 10:00 AM"));
        SelectOperator operators = (SelectOperator) AppRun.start(new Intent(context, SelectOperator.class)
                .putExtra("ServiceStatus", service("DTH", "20", "1"))).get();
        operators.findViewById(R.id.cvWrongRecharge).performClick();
        Intent next = AppRun.nextStarted();
        assertEquals(DTHWrongRecharge.class.getName(), next.getComponent().getClassName());
        DTHWrongRecharge report = (DTHWrongRecharge) AppRun.start(next).get();
        clickRow(report.operatorsGrid, 0);
        report.wrongNumberInput.setText("3019998888");
        report.rightNumberInput.setText("3019998888");
        report.submitButton.performClick();
        // The same number in both fields is refused on the correct-number field.
        assertEquals(context.getString(R.string.incorrect_and_correct_number_cannot_be_same), String.valueOf(report.rightNumberInput.getError()));
        report.rightNumberInput.setText("3012345678");
        report.descriptionInput.setText("One digit typed wrong");
        // A wrong number with no recharge on record gives the not-found toast.
        report.wrongNumberInput.setText("3017777777");
        report.submitButton.performClick();
        assertTrue(AppRun.waitFor(() -> context.getString(R.string.recharge_of_incorrect_number_not_found).equals(toast())));
        report.wrongNumberInput.setText("3019998888");
        // With the seeded recharge's number the report is accepted and the screen closes.
        report.submitButton.performClick();
        assertTrue(AppRun.waitFor(report::isFinishing));
        assertEquals(context.getString(R.string.submitted), toast());

        DTHWrongRechargeList list = (DTHWrongRechargeList) AppRun.start(new Intent(context, DTHWrongRechargeList.class)).get();
        // The list holds the new report and one already in the store.
        assertTrue(AppRun.waitFor(() -> list.historyItems.items.size() == 2));
        assertTrue(AppRun.texts(list).contains("3012345678"));
        // the new report is processing; the seeded one shows its date
        assertTrue(AppRun.texts(list).contains(context.getString(R.string.processing)));
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("02-12-2026 10:30:00 AM"));
    }

    @Test
    public void theOperatorOfTheReportedRechargeIsPreselectedAndGivesWayToTheUsersChoice() throws Exception {
        // The extras carry the operator and number of the recharge being reported.
        DTHWrongRecharge report = (DTHWrongRecharge) AppRun.start(new Intent(context, DTHWrongRecharge.class)
                .putExtra("operator_id", "241").putExtra("number", "3019998888")).get();
        assertTrue(AppRun.waitFor(() -> report.operatorsGrid.getAdapter() != null && report.operatorsGrid.getAdapter().getCount() > 1));
        OperatorAdapter operators = (OperatorAdapter) report.operatorsGrid.getAdapter();
        // Finds which of the first two rows has operator id 241.
        int preselected = "241".equals(((OperatorItem) operators.getItem(0)).id) ? 0 : 1;
        // Binds that row first, then checks that selectedPosition points at it.
        operators.getView(preselected, null, report.operatorsGrid);
        assertEquals(preselected, operators.selectedPosition);
        // Clicking the other row moves the selection, and binding the preselected row again must
        // not take it back.
        clickRow(report.operatorsGrid, 1 - preselected);
        operators.getView(preselected, null, report.operatorsGrid);
        assertEquals(1 - preselected, operators.selectedPosition);
    }

    @Test
    public void stateWiseOperatorComesBackFromTheStatePicker() throws Exception {
        SelectState picker = (SelectState) AppRun.start(new Intent(context, SelectState.class)
                .putExtra("ServiceStatus", service("Electricity", "3", "2")).putExtra("changeOperator", true)).get();
        // The second state's id, 29, is sent as StateID to the operator picker started for a
        // result; peek leaves the intent queued.
        clickRow(picker.listView, 1);
        Intent operators = shadowOf(picker).peekNextStartedActivityForResult().intent;
        assertEquals("29", operators.getStringExtra("StateID"));
        // The operator screen finishes by itself without a tap, and its result passes through
        // SelectState, which finishes with operator 232 and its name.
        answer(picker, operators, op -> assertTrue(AppRun.waitFor(op::isFinishing)));
        assertTrue(picker.isFinishing());
        assertEquals("232", shadowOf(picker).getResultIntent().getStringExtra("OperatorID"));
        assertEquals("Coastal Electricity", shadowOf(picker).getResultIntent().getStringExtra("OperatorName"));
    }

    /** Robolectric has no native PDF writer: this one writes a minimal PDF of the pages drawn. */
    @org.robolectric.annotation.Implements(android.graphics.pdf.PdfDocument.class)
    public static class PdfWriter {
        /**
         * Pages finished on the document this shadow belongs to; the value is written out so the
         * test can count them.
         */
        private int pages;

        @org.robolectric.annotation.Implementation
        protected long nativeCreateDocument() {
            // Any non-zero handle works; it is only passed back to the other methods, which ignore
            // it.
            return 1;
        }

        @org.robolectric.annotation.Implementation
        protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
            return 1;
        }

        @org.robolectric.annotation.Implementation
        protected void nativeFinishPage(long document) {
            pages++;
        }

        @org.robolectric.annotation.Implementation
        protected void nativeWriteTo(long document, java.io.OutputStream out, byte[] chunk) throws java.io.IOException {
            // Writes the page count into a minimal PDF body, so the bytes read back show how many
            // pages were finished.
            out.write(("%PDF-1.4\n% pages " + pages + "\n%%EOF\n").getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        }

        @org.robolectric.annotation.Implementation
        protected void nativeClose(long document) {
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = PdfWriter.class)
    public void billReceiptIsSavedAsPdfAndPrinted() throws Exception {
        // A paid bill whose consumer label, Consumer 9012, must appear on the receipt.
        app.core.Transaction paid = new app.core.Transaction("State Power Board", "123456789012", "1", "1926", "TXN1001",
                "16/12/2026 10:00 AM", "OP1001", "Electricity", "Bill payment successful", "state_power.png", "Consumer 9012", "", "", "", "");
        BillPaymentReceipt receipt = (BillPaymentReceipt) AppRun.start(new Intent(context, BillPaymentReceipt.class).putExtra("Transaction", paid)).get();
        assertTrue(AppRun.texts(receipt).contains("Consumer 9012"));
        java.io.File pdf = java.io.File.createTempFile("receipt", ".pdf");
        android.net.Uri saved = android.net.Uri.parse("content://media/external/file/1");
        // Writes to the saved URI land in the temporary file, so the PDF can be read back.
        shadowOf(receipt.getContentResolver()).registerOutputStream(saved, new java.io.FileOutputStream(pdf));
        // Downloading inserts a MediaStore row named after the number and the transaction id, then
        // opens a view intent on the saved URI.
        shadowOf(receipt).clickMenuItem(R.id.miDownloadReceipt);
        assertEquals("123456789012 (TXN1001).pdf", shadowOf(receipt.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME));
        Intent view = AppRun.nextStarted();
        assertEquals(saved, view.getData());
        byte[] written = java.nio.file.Files.readAllBytes(pdf.toPath());
        // Exactly one page was drawn.
        assertEquals("%PDF-1.4\n% pages 1\n%%EOF\n", new String(written, java.nio.charset.StandardCharsets.US_ASCII));

        // Print copies the saved file through UriPrintAdapter into the print job's file
        shadowOf(receipt.getContentResolver()).registerInputStream(saved, new java.io.ByteArrayInputStream(written));
        java.io.File printed = java.io.File.createTempFile("printed", ".pdf");
        // An array, so the anonymous callback can set the flag.
        boolean[] finished = {false};
        android.os.ParcelFileDescriptor out = android.os.ParcelFileDescriptor.open(printed, android.os.ParcelFileDescriptor.MODE_WRITE_ONLY);
        // The write is checked right after this call without waiting, so the callback is expected
        // to run before onWrite returns.
        new app.core.UriPrintAdapter(receipt, saved).onWrite(new android.print.PageRange[]{android.print.PageRange.ALL_PAGES}, out,
                new android.os.CancellationSignal(), new android.print.PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(android.print.PageRange[] pages) {
                        finished[0] = true;
                    }
                });
        assertTrue(finished[0]);
        // The print job gets the saved file byte for byte.
        org.junit.Assert.assertArrayEquals(written, java.nio.file.Files.readAllBytes(printed.toPath()));
    }

    @Test
    public void billServicePickerListsPostpaidAndGasAndOpensTheOperators() throws Exception {
        // Of these four services the picker is expected to show two, and its second row carries
        // Gas with id 7.
        com.fennotro.HomeActivity.serviceStatus = new java.util.ArrayList<>(java.util.List.of(service("Prepaid", "1", "1"),
                service("Postpaid", "2", "2"), service("Electricity", "3", "2"), service("Gas", "7", "2")));
        SelectService picker = (SelectService) AppRun.start(new Intent(context, SelectService.class)).get();
        assertEquals(2, picker.gridView.getAdapter().getCount());
        clickRow(picker.gridView, 1);
        Intent next = AppRun.nextStarted();
        assertEquals(SelectOperator.class.getName(), next.getComponent().getClassName());
        assertEquals("7", ((ServiceStatus) next.getSerializableExtra("ServiceStatus")).serviceId);
    }

    @Test
    public void rechargeResultShowsItsDetails() throws Exception {
        Intent result = new Intent(context, RechargeResponse.class);
        // Each pair is an extra name and its value.
        for (String[] extra : new String[][]{{"status", "1"}, {"operator_image", "sky_dth.png"}, {"operator", "Sky DTH"}, {"number", "3012345678"},
                {"amount", "299"}, {"txn_id", "TXN1002"}, {"service_image", "dth.png"}, {"service", "DTH"}, {"op_ref", "OP1002"}, {"message", "Recharge successful"}}) {
            result.putExtra(extra[0], extra[1]);
        }
        java.util.List<String> texts = AppRun.texts(AppRun.start(result).get());
        // containsAll checks only that each text is present, in any order.
        assertTrue(texts.containsAll(java.util.List.of("Sky DTH", "3012345678", "299", "TXN1002", "OP1002", "Recharge successful")));
    }
}
