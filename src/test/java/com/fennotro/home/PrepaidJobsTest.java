/*
 * Drives the prepaid mobile recharge flow end to end against a stub server under Robolectric, from
 * the home tile through the operator, circle, plan, R-offer and promocode pickers and the PIN
 * screen to the stored transaction and the lowered balance. Each test starts screens with AppRun,
 * takes the next started intent with AppRun.nextStarted, opens it with follow, and hands every
 * result back to the caller with receiveResult, because Robolectric delivers no activity results
 * by itself. Asynchronous server work is awaited with AppRun.waitFor. Other tests call the stub's
 * recharge endpoint directly to check its answer codes and the balance arithmetic.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import app.core.AppUtils;
import app.core.ServiceStatus;

import com.fennotro.AppRun;
import com.skyonlinerechargeservices.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Prepaid mobile recharge with its pickers, plans and promocodes. */
@RunWith(RobolectricTestRunner.class)
public class PrepaidJobsTest {
    /**
     * Stub backend shared by every step of a test; its store holds the users, balances and
     * transactions that the tests assert on.
     */
    private StubServer server;
    private Context context;

    /**
     * Logs in on the stub server and also saves the same credentials, encrypted with
     * AppUtils.encrypt, under login_pref, before any screen starts.
     */
    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        context = ApplicationProvider.getApplicationContext();
        AppRun.logIn(server, "9876543210", "secret123");
        context.getSharedPreferences("login_pref", Context.MODE_PRIVATE).edit()
                .putString("username", AppUtils.encrypt("9876543210")).putString("password", AppUtils.encrypt("secret123")).commit();
    }

    /**
     * Service descriptor passed to the prepaid screen as the "ServiceStatus" extra and to the
     * confirm screen as "service_status".
     */
    private static ServiceStatus prepaidService() {
        return new ServiceStatus("Mobile Prepaid", true, "1", "mobile.png", "1");
    }

    /**
     * Returns only once the server has seen a recharge_history call and both the circle and
     * operator lists are filled, so each test begins with loaded pickers.
     */
    private MobilePrepaid openPrepaid() throws Exception {
        MobilePrepaid screen = (MobilePrepaid) AppRun.start(new Intent(context, MobilePrepaid.class).putExtra("ServiceStatus", prepaidService())).get();
        assertTrue(AppRun.waitFor(() -> server.endpoints().contains("recharge_history") && !screen.circleList.isEmpty()
                && !screen.operatorList.isEmpty()));
        return screen;
    }

    /** Clicks row i of the list with this id in the screen. */
    private static void clickRow(Activity screen, int id, int i) {
        // Waits until the list exists and holds more than i rows; with i = 0 that means at least
        // one row.
        assertTrue(AppRun.waitFor(() -> screen.findViewById(id) != null && ((android.widget.ListView) screen.findViewById(id)).getCount() > i));
        android.widget.ListView list = screen.findViewById(id);
        // The row is built fresh from the adapter and is not attached to the list, so this click
        // reaches only a listener that the adapter sets on the row view itself.
        list.getAdapter().getView(i, null, list).performClick();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text exactly,
     * or null when no view in the tree matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Starts the screen that the app asked for, as Android would. */
    private static Activity follow(Intent next, Class<?> expected) throws Exception {
        // Fails the test when the screen started nothing, then checks the target class before
        // starting it.
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppRun.start(next).get();
    }

    /**
     * Full happy path: home tile, number lookup, plan, promocode, PIN and the refreshed balance on
     * the home screen.
     */
    @Test
    public void aNumberFindsItsOperatorAndCircleAndARechargeWithPlanPromocodeAndPinLowersTheBalance() throws Exception {
        // Both settings are made before HomeActivity is created.
        context.getSharedPreferences("fingerprint_pref", Context.MODE_PRIVATE).edit().putBoolean("login_using_fingerprint", false).commit();
        shadowOf((android.app.Application) context).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        org.robolectric.android.controller.ActivityController<? extends Activity> home = AppRun.start(new Intent(context, com.fennotro.HomeActivity.class));
        assertTrue(AppRun.waitFor(() -> AppRun.texts(home.get()).containsAll(java.util.List.of("Prepaid", "5000.00"))));
        View tile = withText(home.get().getWindow().getDecorView(), "Prepaid");
        while (!tile.hasOnClickListeners()) tile = (View) tile.getParent();
        tile.performClick();
        MobilePrepaid screen = (MobilePrepaid) follow(AppRun.nextStarted(), MobilePrepaid.class);
        assertTrue(AppRun.waitFor(() -> !screen.circleList.isEmpty() && !screen.operatorList.isEmpty()));
        assertTrue(AppRun.waitFor(() -> AppRun.texts(screen).contains("5000.00")));
        // Typing the number triggers the operator and circle lookup; the plan button appearing is
        // the sign that it finished.
        screen.mobileNumberInput.setText("9820012345");
        assertTrue(AppRun.waitFor(() -> screen.viewPlanButton.getVisibility() == View.VISIBLE));
        assertEquals("Airtel", screen.operatorInput.getText().toString());
        assertEquals("Mumbai", screen.circleInput.getText().toString());

        // the plans of the operator and circle, in tabs; a row fills the amount and the plan
        screen.viewPlanButton.performClick();
        Intent plansIntent = AppRun.nextStarted();
        Activity plans = follow(plansIntent, MobilePlansActivity.class);
        clickRow(plans, R.id.lvPlans, 0);
        // Picking a plan row sets a result and finishes the plans screen at once, with no further
        // step.
        assertTrue(plans.isFinishing());
        // The plans screen's result is forwarded by hand; it fills the amount with 299 and shows
        // the plan text.
        shadowOf(screen).receiveResult(plansIntent, Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        assertEquals("299", screen.amountInput.getText().toString());
        assertEquals(View.VISIBLE, screen.planView.getVisibility());

        // the promocode checked by the server, then the PIN
        screen.proceedButton.performClick();
        Intent confirmIntent = AppRun.nextStarted();
        MobilePrepaidConfirm confirm = (MobilePrepaidConfirm) follow(confirmIntent, MobilePrepaidConfirm.class);
        confirm.applyPromocodeView.performClick();
        Intent promoIntent = AppRun.nextStarted();
        Activity promo = follow(promoIntent, SelectPromocode.class);
        android.widget.ListView promos = promo.findViewById(R.id.lvPromocode);
        // The promocode list loads asynchronously and holds two codes here: a flat-amount code
        // first and a percentage code second.
        assertTrue(AppRun.waitFor(() -> promos.getCount() == 2));
        assertEquals(View.VISIBLE, promos.getAdapter().getView(0, null, promos).findViewById(R.id.flat_layout).getVisibility());  // FIRST50: Rs 50
        assertEquals(View.VISIBLE, promos.getAdapter().getView(1, null, promos).findViewById(R.id.percent_layout).getVisibility());  // AIR5: 5 %
        clickRow(promo, R.id.lvPromocode, 0);
        // Waits because the choice is accepted only after the server's check, and the picker
        // finishes only once that check passes.
        assertTrue(AppRun.waitFor(promo::isFinishing));
        shadowOf(confirm).receiveResult(promoIntent, Activity.RESULT_OK, shadowOf(promo).getResultIntent());
        assertEquals("FIRST50", confirm.promocodeView.getText().toString());

        confirm.confirmButton.performClick();
        Intent pinIntent = AppRun.nextStarted();
        com.fennotro.EnterPIN pin = (com.fennotro.EnterPIN) follow(pinIntent, com.fennotro.EnterPIN.class);
        pin.otpView.setText("1234");
        pin.submitPin();
        assertTrue(AppRun.waitFor(pin::isFinishing));
        // Forwarding the PIN screen's result code and intent is what lets the confirm screen send
        // the recharge and finish.
        shadowOf(confirm).receiveResult(pinIntent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        assertTrue(confirm.isFinishing());
        assertTrue(AppRun.waitFor(() -> !server.store.transactions.isEmpty()));

        // The confirm screen's result makes the prepaid screen show the submitted dialog; the
        // screen itself stays open until OK is pressed.
        shadowOf(screen).receiveResult(confirmIntent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.recharge_request_submitted), ((android.widget.TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());

        // The most recent stored transaction is the one this flow sent.
        JSONObject txn = server.store.transactions.get(server.store.transactions.size() - 1);
        assertEquals("9820012345", txn.getString("number"));
        assertEquals("1", txn.getString("operator_id"));
        // Promocode id 11 is FIRST50, the flat code picked at row 0.
        assertEquals("11", txn.getString("promocode_id"));
        // The recharge of 299 lowers the balance from 5000.00 to 4708.48, a debit of 291.52.
        assertEquals(4708.48, server.store.user("customer_id", "101").getDouble("balance"), 0.001);
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(screen.isFinishing());
        // The home activity is stopped and restarted, and the test then waits for the new balance
        // to show on it.
        home.pause().stop().restart().start().resume();
        assertTrue(AppRun.waitFor(() -> AppRun.texts(home.get()).contains("4708.48")));
    }

    /**
     * Both pickers list what the prepaid screen loaded, filter by a search query and return the
     * picked item.
     */
    @Test
    public void operatorAndCirclePickersSearchAndReturnTheChoice() throws Exception {
        MobilePrepaid screen = openPrepaid();
        // the operator field opens the picker with the loaded operators
        screen.operatorInput.performClick();
        Intent opIntent = AppRun.nextStarted();
        SelectOperator operators = (SelectOperator) follow(opIntent, SelectOperator.class);
        // Gives the picker a calling activity, as a launch for a result would.
        shadowOf(operators).setCallingActivity(new android.content.ComponentName(context, MobilePrepaid.class));
        assertEquals(3, operators.gridView.getAdapter().getCount());
        operators.searchView.setQuery("ji", false);
        // Of the three operators only Jio matches "ji".
        assertEquals(1, operators.gridView.getAdapter().getCount());
        operators.gridView.getAdapter().getView(0, null, operators.gridView).performClick();
        assertTrue(operators.isFinishing());
        shadowOf(screen).receiveResult(opIntent, Activity.RESULT_OK, shadowOf(operators).getResultIntent());
        assertEquals("Jio", screen.operatorInput.getText().toString());
        // the operator's details: Jio has plans but no R-offer, and a remark
        assertTrue(AppRun.waitFor(() -> screen.operatorRemarkView.getVisibility() == View.VISIBLE));
        assertEquals("Plan amounts only", screen.operatorRemarkView.getText().toString());
        assertEquals(View.GONE, screen.rOfferButton.getVisibility());

        // the circle field opens the picker with the circles from the server
        screen.circleInput.performClick();
        Intent circleIntent = AppRun.nextStarted();
        SelectCircle circles = (SelectCircle) follow(circleIntent, SelectCircle.class);
        // Four circles; "karna" leaves only Karnataka, whose id 4 is written to the hidden circle
        // id view.
        assertEquals(4, circles.listView.getAdapter().getCount());
        circles.searchView.setQuery("karna", false);
        assertEquals(1, circles.listView.getAdapter().getCount());
        circles.listView.getAdapter().getView(0, null, circles.listView).performClick();
        shadowOf(screen).receiveResult(circleIntent, Activity.RESULT_OK, shadowOf(circles).getResultIntent());
        assertEquals("Karnataka", screen.circleInput.getText().toString());
        assertEquals("4", screen.circleIdView.getText().toString());
    }

    /**
     * R-offers for the typed number fill the amount and a plan text that carries the commission on
     * a second line.
     */
    @Test
    public void rOffersFillTheAmountAndThePlanSheetShowsItsImage() throws Exception {
        MobilePrepaid screen = openPrepaid();
        screen.mobileNumberInput.setText("9820012345");
        // The R-offer button appears once the number lookup has found an operator that offers
        // them.
        assertTrue(AppRun.waitFor(() -> screen.rOfferButton.getVisibility() == View.VISIBLE));
        // the operator's R-offers for the number, with the commission on its own line
        screen.rOfferButton.performClick();
        Intent offersIntent = AppRun.nextStarted();
        Activity offers = follow(offersIntent, PlansActivity.class);
        clickRow(offers, R.id.lvPlans, 0);
        shadowOf(screen).receiveResult(offersIntent, Activity.RESULT_OK, shadowOf(offers).getResultIntent());
        assertEquals("179", screen.amountInput.getText().toString());
        // The plan description and the commission are joined by a newline, so the plan view shows
        // the offer first and "Commission: 3.5" below it.
        assertEquals("2 GB data, unlimited calls, 300 SMS for 28 days\nCommission: 3.5", screen.planView.getText().toString());
        // the operator's plan sheet
        screen.planSheetButton.performClick();
        Intent sheetIntent = AppRun.nextStarted();
        // The plan sheet gets the operator's image name through the "PlanImage" extra.
        assertEquals("airtel_plans.png", sheetIntent.getStringExtra("PlanImage"));
        PlanSheet sheet = (PlanSheet) follow(sheetIntent, PlanSheet.class);
        assertEquals(View.VISIBLE, sheet.planImage.getVisibility());
    }

    /**
     * Proceed checks the fields in a fixed order: number, valid number, operator, circle, then
     * amount; each step here clears the previous error.
     */
    @Test
    public void theFormRefusesABadNumberAMissingOperatorOrCircleAndNoAmount() throws Exception {
        MobilePrepaid screen = openPrepaid();
        screen.proceedButton.performClick();
        assertEquals(context.getString(R.string.please_enter_mobile_number), screen.mobileNumberInput.getError().toString());
        screen.mobileNumberInput.setText("98200");
        screen.proceedButton.performClick();
        // Five digits count as a present but invalid number.
        assertEquals(context.getString(R.string.please_enter_valid_mobile_number), screen.mobileNumberInput.getError().toString());
        // a number of no known series: the server finds no operator
        screen.mobileNumberInput.setText("9123400000");
        // A well-formed number from no known series passes the length check, but the server lookup
        // reports no record in a toast.
        assertTrue(AppRun.waitFor(() -> context.getString(R.string.record_not_found).equals(ShadowToast.getTextOfLatestToast())));
        screen.proceedButton.performClick();
        assertEquals(context.getString(R.string.please_select_operator), ShadowToast.getTextOfLatestToast());
        // Setting the operator id and name directly stands in for a pick, moving validation on to
        // the circle.
        screen.operatorIdView.setText("3");
        screen.operatorInput.setText("Vi");
        screen.proceedButton.performClick();
        assertEquals(context.getString(R.string.please_select_circle), ShadowToast.getTextOfLatestToast());
        screen.circleIdView.setText("4");
        // An amount of 0 is rejected with the same message as an empty amount.
        screen.amountInput.setText("0");
        screen.proceedButton.performClick();
        assertEquals(context.getString(R.string.please_enter_amount), screen.amountInput.getError().toString());
        // No screen was started by any of the refused attempts.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Request body for the stub's recharge endpoint, using the customer id and token that the
     * login left in AppUtils, with operator 1, circle 2 and a fixed number.
     */
    private JSONObject recharge(String amount, String promocodeId, String checkToken) throws Exception {
        return new JSONObject().put("customer_id", AppUtils.customerId).put("comman_token", AppUtils.commanToken)
                .put("service_type", "1").put("operator_id", "1").put("circle", "2").put("number", "9820012345")
                .put("amount", amount).put("promocode_id", promocodeId).put("checkToken", checkToken);
    }

    /**
     * Checks the stub's recharge answer codes directly, then the app's handling of a refused
     * promocode, a wrong PIN, a recharge with PIN checking off and the recent recharge list.
     */
    @Test
    public void theServerRefusesALowBalanceANotApplicablePromocodeOrNoPinCheckAndListsRecentRecharges() throws Exception {
        int before = server.store.transactions.size();
        // 6000 exceeds the 5000 balance and the answer is "2"; an empty checkToken is answered
        // "-10".
        assertEquals("2", server.api.answer("recharge", recharge("6000", "", "1")));
        assertEquals("-10", server.api.answer("recharge", recharge("100", "", "")));
        assertEquals("0", server.api.answer("recharge", recharge("100", "11", "1")));  // FIRST50 needs 199
        // Only this call succeeds, so exactly one transaction is added; 250 with the percentage
        // code 12 lowers 5000 to 4756.25, a debit of 243.75.
        assertEquals("1", server.api.answer("recharge", recharge("250", "12", "0")));
        assertEquals(before + 1, server.store.transactions.size());
        assertEquals(4756.25, server.store.user("customer_id", "101").getDouble("balance"), 0.001);

        // FIRST50 is for the first recharge only, so the app says it does not apply
        MobilePrepaidConfirm confirm = (MobilePrepaidConfirm) AppRun.start(new Intent(context, MobilePrepaidConfirm.class)
                .putExtra("service_status", prepaidService()).putExtra("operator_id", "1").putExtra("operator_name", "Airtel")
                .putExtra("operator_image", new byte[0]).putExtra("mobile_number", "9820012345").putExtra("circle_id", "2")
                .putExtra("circle", "Mumbai").putExtra("amount", "299").putExtra("has_promo", "1")).get();
        // The confirm screen was started with has_promo "1", so it offers the promocode picker.
        confirm.applyPromocodeView.performClick();
        Activity promo = follow(AppRun.nextStarted(), SelectPromocode.class);
        clickRow(promo, R.id.lvPromocode, 0);
        String notApplicable = context.getString(R.string.this_promocode_is_not_applicable_for_this_transaction);
        assertTrue(AppRun.waitFor(() -> notApplicable.equals(ShadowToast.getTextOfLatestToast())));
        // A refused code leaves the picker open, so the user can choose another code.
        assertFalse(promo.isFinishing());

        // a wrong PIN sends nothing
        confirm.confirmButton.performClick();
        com.fennotro.EnterPIN pin = (com.fennotro.EnterPIN) follow(AppRun.nextStarted(), com.fennotro.EnterPIN.class);
        pin.otpView.setText("9999");
        pin.submitPin();
        String wrongPin = context.getString(R.string.please_enter_valid_pin);
        assertTrue(AppRun.waitFor(() -> wrongPin.equals(ShadowToast.getTextOfLatestToast())));
        // After a wrong PIN the PIN screen stays open and no recharge is sent.
        assertFalse(pin.isFinishing());

        // the recharge without the PIN step (pin_pref off): sent at once with checkToken 0
        context.getSharedPreferences("pin_pref", Context.MODE_PRIVATE).edit().putBoolean("validate_pin", false).commit();
        confirm.confirmButton.performClick();
        assertTrue(confirm.isFinishing());
        assertTrue(AppRun.waitFor(() -> server.store.transactions.size() == before + 2));
        // Element 1 of each recorded call is its JSON body; the last one carries checkToken "0".
        assertEquals("0", new JSONObject(server.calls.get(server.calls.size() - 1)[1]).getString("checkToken"));
        // This 299 recharge carries no promocode and lowers 4756.25 to 4464.73, the same 291.52
        // debit as the happy path.
        assertEquals(4464.73, server.store.user("customer_id", "101").getDouble("balance"), 0.001);

        // the recent recharges of the service are listed
        MobilePrepaid screen = openPrepaid();
        // The recent recharges are added as rows asynchronously after the screen opens.
        assertTrue(AppRun.waitFor(() -> screen.recentRechargeLayout.getChildCount() == 3));
        assertEquals(View.VISIBLE, screen.recentTransactionsLayout.getVisibility());
        assertTrue(AppRun.texts(screen).contains("299"));
        // a successful row opens the transaction report of that recharge
        screen.recentRechargeLayout.getChildAt(0).performClick();
        Intent report = AppRun.nextStarted();
        assertEquals("com.fennotro.reports.TransactionReport", report.getComponent().getClassName());
        // Row 0 belongs to the newest transaction, so the list shows the latest recharge first.
        assertEquals(server.store.transactions.get(before + 1).getString("recharge_id"), report.getStringExtra("recharge_id"));
    }

    /** The phone's contacts, with one number written as people store it. */
    public static class Contacts extends android.content.ContentProvider {
        /**
         * Nothing to set up; every query answers with the same fixed data.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection and selection and always returns one row holding only the
         * phone number column, written with a country code, a space and a dash.
         */
        @Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"+91 98200-12345"});
            return cursor;
        }
        /**
         * Reading one contact needs no type, insert, delete or update, so these report nothing.
         */
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void theContactsIconAsksForThePermissionAndAPickedContactFillsTheNumber() throws Exception {
        // Registered under the contacts authority so that the picked content URI below is answered
        // by the Contacts provider above.
        org.robolectric.Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        MobilePrepaid screen = openPrepaid();
        android.widget.EditText field = screen.mobileNumberInput;
        // A touch released one pixel inside the field's right edge, where the contacts icon is
        // hit.
        float x = field.getRight() - 1;
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, 1, 0));
        // The icon asks for the contacts permission first, under request code 6571.
        assertEquals(6571, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf((android.app.Application) context).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // Robolectric does not answer a permission request itself, so the grant is delivered by
        // calling the callback directly; only then is the contact picker started.
        screen.onRequestPermissionsResult(6571, new String[]{android.Manifest.permission.READ_CONTACTS},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent pick = AppRun.nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://com.android.contacts/data/1")));
        // The stored "+91 98200-12345" arrives without its country code, space and dash, as the
        // ten digits 9820012345.
        assertEquals("9820012345", field.getText().toString());
        // Filling the number runs the same operator lookup as typing it.
        assertTrue(AppRun.waitFor(() -> "Airtel".equals(screen.operatorInput.getText().toString())));
    }
}
