/*
 * Checks the reports tab and each report screen against transactions kept in server.store. Most
 * tests first call rechargeAndFundRequest, which posts a 149 recharge and a 1000 fund request
 * straight to server.api with the session credentials, and then open a report to find those rows
 * beside rows the store already held, such as those for SEEDED. search types dd/MM/yyyy dates and
 * waits for a new server call before the screen is read. Lists are read through their adapters, so
 * rows off screen count too; a row click is followed by taking the started intent and opening it.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.core.AppUtils;
import app.core.CustomerDetails;

import com.fennotro.AppRun;
import com.fennotro.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.skyonlinerechargeservices.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/** The reports tab and each report, computed by the stand-in from the store's transactions. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    /**
     * NUMBER is the number the tests recharge; SEEDED is never recharged here yet is expected in
     * lists, so its rows were already in the store.
     */
    private static final String NUMBER = "9811100000", SEEDED = "9811122233";
    private StubServer server;
    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    private void login(String mobile, String password, String displayId) throws Exception {
        AppRun.logIn(server, mobile, password);
        // A fresh CustomerDetails keeps the previous user's fields out of the new session; only
        // userId is set, to the display id such as RT1001.
        AppUtils.session = new CustomerDetails();
        AppUtils.session.userId = displayId;
    }

    private String call(String endpoint, JSONObject request) throws Exception {
        // The session's customer id and token are added to the caller's request object itself, so
        // the same object changes with each call.
        return server.api.answer(endpoint, request.put("customer_id", AppUtils.customerId).put("comman_token", AppUtils.commanToken));
    }

    /** Asha (RT1001) recharges 149 on Airtel and asks for a fund of 1000 today, as the recharge and add-money screens do. */
    private void rechargeAndFundRequest() throws Exception {
        login("9876543210", "secret123", "RT1001");
        // Both calls are expected to reply "1".
        assertEquals("1", call("recharge", new JSONObject().put("checkToken", "1").put("operator_id", "1").put("circle", "1")
                .put("number", NUMBER).put("amount", "149")));
        assertEquals("1", call("submit_fund_request", new JSONObject().put("from_bank", "501").put("to_bank", "1")
                .put("payment_mode", "1").put("utr_number", "UTR778899").put("amount", "1000")));
    }

    private Activity open(Class<? extends Activity> screen, Intent intent) throws Exception {
        // A null intent becomes an empty one, and setClass sets the target in both cases, so
        // callers can pass only extras.
        Activity activity = AppRun.start((intent == null ? new Intent() : intent).setClass(context, screen)).get();
        AppRun.idle(200);
        return activity;
    }

    private boolean shows(Activity activity, String text) {
        // AppRun.texts gathers the screen's texts; the check passes once any of them contains the
        // text.
        return AppRun.waitFor(() -> AppRun.texts(activity).toString().contains(text));
    }

    /** Whether a row of the list (all its rows, shown or not) has the text, once the reply is in. */
    private boolean listed(Activity activity, int listId, String text) {
        AdapterView<?> list = activity.findViewById(listId);
        return AppRun.waitFor(() -> {
            StringBuilder all = new StringBuilder();
            // getView is called for every adapter position, including rows never laid out, and the
            // loop stops early while the adapter is still null.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) texts(list.getAdapter().getView(i, null, list), all);
            return all.toString().contains(text);
        });
    }

    private static void texts(View view, StringBuilder out) {
        // Each text ends with a bar, so texts from neighbouring views cannot join into a false
        // match.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    private void search(Activity activity, String from, String to) {
        ((TextView) activity.findViewById(R.id.txtFromDate)).setText(from);
        ((TextView) activity.findViewById(R.id.txtToDate)).setText(to);
        // The call count before the click lets the wait detect the new request; the idle after it
        // gives the reply time to reach the screen.
        int calls = server.calls.size();
        activity.findViewById(R.id.btnSearch).performClick();
        assertTrue(AppRun.waitFor(() -> server.calls.size() > calls));
        AppRun.idle(200);
    }

    private static String today() {
        // Same dd/MM/yyyy form as the date fields take.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    /** Clicks row i of a list screen and gives the screen that it started. */
    private Intent clickRow(Activity activity, int listId, int i) {
        AdapterView<?> list = activity.findViewById(listId);
        View row = list.getAdapter().getView(i, null, list);
        // A row without its own click listener returns false from performClick, and the click then
        // goes through the list's item listener instead.
        if (!row.performClick()) list.performItemClick(row, i, i);
        return AppRun.nextStarted();
    }

    /** The screens that the reports tab's entries open (through ReportActivity), with their true flags. */
    private List<String> reportEntries() throws Exception {
        Activity home = AppRun.start(new Intent(context, HomeActivity.class)).get();
        AppRun.idle(200);
        // Intents started while home launches are drained, so nextStarted after each grid click
        // gives that entry's screen.
        while (shadowOf(context).getNextStartedActivity() != null) {
        }
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navigation_reports);
        AppRun.idle(200);
        GridView grid = home.findViewById(R.id.gvMenu);
        List<String> screens = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            grid.performItemClick(null, i, i);
            Intent next = AppRun.nextStarted();
            // ReportActivity only forwards, so it is started and the screen it starts next is the
            // one recorded.
            if (next.getComponent().getClassName().equals(ReportActivity.class.getName())) {
                AppRun.start(next);
                next = AppRun.nextStarted();
            }
            // Only the simple class name is kept: com.fennotro.reports.WalletSummary becomes
            // WalletSummary.
            String screen = next.getComponent().getClassName().replaceAll(".*\\.", "");
            for (String flag : new String[]{"isSelfReport", "isProfitReport", "isWalletTopupReport"}) {
                // Each true flag is appended, giving names such as MemberCreditDebit+isSelfReport.
                if (next.getBooleanExtra(flag, false)) screen += "+" + flag;
            }
            screens.add(screen);
        }
        return screens;
    }

    @Test
    public void theReportsTabOpensEveryReportAndDistributorsGetTheMemberEntries() throws Exception {
        List<String> common = List.of("TransactionHistory", "WalletSummary", "MyEarning", "MyCommission", "FundRequestSummary",
                "TodaysSalesReport", "RechargeReport", "TransactionReport", "MemberCreditDebit+isSelfReport");
        login("9876543210", "secret123", "RT1001");
        // A retailer sees only the common entries, in this order.
        assertEquals(common, reportEntries());
        login("9000011111", "distri123", "DT2001");
        List<String> distributor = new ArrayList<>(common);
        distributor.addAll(List.of("MemberCreditDebit", "MemberReport", "MemberTransactionHistory",
                "MemberTransactionHistory+isProfitReport", "MemberTransactionHistory+isWalletTopupReport"));
        // A distributor sees the common entries followed by five member entries.
        assertEquals(distributor, reportEntries());
    }

    @Test
    public void historyListsTheRechargesSearchesByNumberAndOpensTheDetails() throws Exception {
        rechargeAndFundRequest();
        Activity history = open(TransactionHistory.class, null);
        assertTrue(listed(history, R.id.lvTransactionList, NUMBER));
        assertTrue(listed(history, R.id.lvTransactionList, SEEDED));
        ((TextView) history.findViewById(R.id.txtNumber)).setText(SEEDED);
        history.findViewById(R.id.btnSearch).performClick();
        // Searching by SEEDED leaves exactly one row.
        assertTrue(AppRun.waitFor(() -> ((AdapterView<?>) history.findViewById(R.id.lvTransactionList)).getAdapter().getCount() == 1));
        Intent details = clickRow(history, R.id.lvTransactionList, 0);
        TransactionHistoryDetails shown = (TransactionHistoryDetails) open(TransactionHistoryDetails.class, details);
        assertTrue(shows(shown, "Tx. ID R5001"));
        shown.onDisputeClick(null);
        // The dispute screen gets the transaction id R5001.
        assertEquals("R5001", AppRun.nextStarted().getStringExtra("TransactionID"));
        shadowOf(context).grantPermissions(android.Manifest.permission.CALL_PHONE);
        shown.onSupportCallClick(null);
        // With call permission granted, the support call starts at once with this tel: Uri.
        assertEquals("tel:+919000000001", AppRun.nextStarted().getDataString());
    }

    @Test
    public void transactionReportListsTodaysEntriesAndNothingBeforeThem() throws Exception {
        rechargeAndFundRequest();
        Activity report = open(TransactionReport.class, null);
        // The recharge and the commission it earned are both today, and the entry shows as a +3.73
        // credit.
        assertTrue(shows(report, "+3.73 CR"));  // today's recharge and the commission that it earned
        search(report, "01/01/2020", "31/12/2020");
        // A 2020 range holds none of today's entries, so the list is empty and the empty view
        // shows.
        assertFalse(AppRun.texts(report).toString().contains("3.73"));
        assertEquals(View.VISIBLE, report.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void walletSummaryFiltersByTypeAndOpensAnEntry() throws Exception {
        rechargeAndFundRequest();
        Activity summary = open(WalletSummary.class, null);
        // 5000 less the 149 recharge plus the 3.73 commission gives 4854.73; the 1000 fund request
        // does not add to it.
        assertTrue(shows(summary, "4854.73"));
        Spinner types = summary.findViewById(R.id.spTxnType);
        for (int i = 0; i < types.getCount(); i++) {
            // Selects the commission type by its label, so only commission rows should match the
            // search.
            if (types.getItemAtPosition(i).toString().equals(summary.getString(R.string.commission))) types.setSelection(i);
        }
        search(summary, "01/11/2025", today());
        assertTrue(shows(summary, "3.73"));
        // With only commissions listed, the 149 recharge is no longer shown.
        assertFalse(AppRun.texts(summary).toString().contains("149"));
        Intent details = clickRow(summary, R.id.lvWalletSummary, 0);
        assertEquals(WalletSummaryDetails.class.getName(), details.getComponent().getClassName());
        assertTrue(shows(open(WalletSummaryDetails.class, details), "3.73"));
    }

    @Test
    public void earningsListTheCommissionsOfTheRangeAndOpenOne() throws Exception {
        rechargeAndFundRequest();
        Activity earning = open(MyEarning.class, null);
        search(earning, "01/11/2025", today());
        assertTrue(shows(earning, NUMBER));  // today's recharge earned the operator's commission
        // The range also covers the commissions on SEEDED's older rows.
        assertTrue(listed(earning, R.id.lvEarning, SEEDED));
        Intent details = clickRow(earning, R.id.lvEarning, 0);
        assertTrue(shows(open(MyEarningDetails.class, details), NUMBER));
    }

    @Test
    public void rechargeReportSumsTodayAndListsItByOperator() throws Exception {
        rechargeAndFundRequest();
        Activity report = open(RechargeReport.class, null);
        assertTrue(shows(report, "149.00"));
        // Today's recharge total is 149.00 from one recharge.
        assertEquals("149.00", ((TextView) report.findViewById(R.id.tvTodaysRechargeAmount)).getText().toString());
        assertEquals("1", ((TextView) report.findViewById(R.id.tvTodaysTotalRecharge)).getText().toString());
        ((RechargeReport) report).onTodaysRechargeClick(null);
        Intent today = AppRun.nextStarted();
        // ReportType 1 is what the today's-recharges click passes on.
        assertEquals(1, today.getIntExtra("ReportType", 0));
        // Today's sale lists the recharge under its operator name.
        assertTrue(shows(open(TodaysSale.class, today), "Airtel"));
    }

    @Test
    public void salesReportGivesTheBalancesOfTheRangeOrFailsForAWrongOne() throws Exception {
        rechargeAndFundRequest();
        Activity sales = open(TodaysSalesReport.class, null);
        assertTrue(shows(sales, "4854.73"));
        // The opening 5000.00 and the 149.00 recharge are both shown.
        assertTrue(AppRun.texts(sales).containsAll(List.of("5000.00", "149.00")));
        // A from date after the to date gets the failed-to-get-data toast.
        search(sales, "02/01/2025", "01/01/2025");
        assertEquals(sales.getString(R.string.failed_to_get_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrCollectionsComePageByPageAndOpenOne() throws Exception {
        login("9876543210", "secret123", "RT1001");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Twelve qr collections for customer 101 are added, all dated now, so they fall in the
        // report's range.
        for (int i = 0; i < 12; i++) {
            server.store.transactions.add(new JSONObject().put("type", "qr").put("customer_id", "101").put("txn_id", "Q" + i)
                    .put("amount", "10").put("upi_reference_number", "UPI" + i).put("customer_name", "Payer " + i).put("created_at", now));
        }
        QRCollectionReport report = (QRCollectionReport) open(QRCollectionReport.class, null);
        // The first page holds ten rows.
        assertTrue(AppRun.waitFor(() -> report.loadedCount == 10));
        // 14 is two more than were added, so two qr rows for 101 were already stored.
        assertEquals(14, report.totalCount);
        report.loadMore();
        // loadMore fetches the remaining four, for 14 in all.
        assertTrue(AppRun.waitFor(() -> report.loadedCount == 14));
        assertTrue(server.endpoints().contains("qr_collection_chart"));
        // Measuring and laying out the RecyclerView makes it create its child views, which a click
        // needs.
        report.reportRecycler.measure(0, 0);
        report.reportRecycler.layout(0, 0, 480, 2000);
        report.reportRecycler.getChildAt(0).performClick();
        Intent details = AppRun.nextStarted();
        // The first row opens details showing UPI11, the last of the twelve references added.
        assertTrue(shows(open(QRCollectionReportDetails.class, details), "UPI11"));
    }

    @Test
    public void aMembersRowOpensItsHistoryProfitOrTopUps() throws Exception {
        rechargeAndFundRequest();
        login("9000011111", "distri123", "DT2001");
        Activity report = open(MemberReport.class, null);
        // Typing Ravi into the search leaves one member row.
        assertTrue(listed(report, R.id.lvMembers, "Ravi Kumar"));
        ((android.widget.SearchView) report.findViewById(R.id.txtSearch)).setQuery("Ravi", false);
        AdapterView<?> found = report.findViewById(R.id.lvMembers);
        assertTrue(AppRun.waitFor(() -> found.getAdapter().getCount() == 1));
        Activity members = open(MemberTransactionHistory.class, null);
        assertTrue(shows(members, "Asha Patil"));
        // The first member's history lists the recharge made on NUMBER.
        Activity history = open(MemberTransactionHistoryDetails.class, clickRow(members, R.id.lvMembers, 0));
        assertTrue(shows(history, NUMBER));
        Activity profit = open(MemberTransactionHistory.class, new Intent().putExtra("isProfitReport", true));
        Activity profits = open(MemberProfitReport.class, clickRow(profit, R.id.lvMembers, 0));
        // The profit report covers SEEDED's older rows and today's recharge.
        search(profits, "01/11/2025", today());
        assertTrue(shows(profits, SEEDED));
        assertTrue(shows(profits, NUMBER));
        Activity topup = open(MemberTransactionHistory.class, new Intent().putExtra("isWalletTopupReport", true));
        Activity topups = open(WalletTopup.class, clickRow(topup, R.id.lvMembers, 0));
        search(topups, "01/11/2025", today());
        // The top-up of 1500 shows for the first member in the range.
        assertTrue(shows(topups, "1500"));
    }

    @Test
    public void aMemberTappedIsCalledOnceTheCallPermissionIsGranted() throws Exception {
        login("9000011111", "distri123", "DT2001");
        Activity report = open(MemberReport.class, null);
        assertTrue(listed(report, R.id.lvMembers, "Ravi Kumar"));
        AdapterView<?> list = report.findViewById(R.id.lvMembers);
        View row = list.getAdapter().getView(0, null, list);
        row.performClick();
        // Tapping a member asks for call permission with request code 6479 instead of calling.
        assertEquals(6479, shadowOf(report).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity, which is taken off the
        // queue here so the call is the next one.
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(report).getNextStartedActivity().getAction());
        shadowOf(context).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // The permission result is delivered by hand with the same code, as the system would after
        // a grant.
        report.onRequestPermissionsResult(6479, new String[]{android.Manifest.permission.CALL_PHONE}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(report).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to +91 followed by the mobile number shown in the row.
        assertEquals("tel:+91" + ((TextView) row.findViewById(R.id.tvMobileNumber)).getText(), call.getData().toString());
    }

    @Test
    public void aMemberTransferIsMarkedPaidOnce() throws Exception {
        login("9000011111", "distri123", "DT2001");
        Activity report = open(MemberCreditDebit.class, null);
        // Nothing is listed before a search.
        assertEquals(View.VISIBLE, report.findViewById(R.id.empty_view).getVisibility());
        search(report, "01/11/2025", today());
        assertTrue(shows(report, "Asha Patil"));
        assertTrue(shows(open(MemberCreditDebitDetails.class, clickRow(report, R.id.lvReport, 0)), "Weekly stock"));
        AdapterView<?> list = report.findViewById(R.id.lvReport);
        // The mark-paid button inside the row sends fund_transfer.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnMarkPaid).performClick();
        assertTrue(AppRun.waitFor(() -> server.endpoints().contains("fund_transfer")));
        for (JSONObject r : server.store.transactions) {
            // The stored transfer T401 now has payment_status 1.
            if (r.optString("fund_transfer_id").equals("T401")) assertEquals("1", r.getString("payment_status"));
        }
        // Marking T401 again gets "2", and the unknown T999 gets "3", so a transfer is marked paid
        // only once.
        assertEquals("2", call("fund_transfer", new JSONObject().put("fund_transfer_id", "T401")));
        assertEquals("3", call("fund_transfer", new JSONObject().put("fund_transfer_id", "T999")));
    }

    @Test
    public void paymentHistoryAndTransferReportListWhatTheUserDid() throws Exception {
        rechargeAndFundRequest();
        Activity payments = open(FundRequestSummary.class, null);
        assertTrue(shows(payments, "UTR778899"));
        assertTrue(shows(payments, "HDFC Bank"));
        login("9123456780", "retail456", "RT1002");
        // RT1002 made no fund request, so its summary shows no records.
        assertTrue(shows(open(FundRequestSummary.class, null), "No records found"));
        login("9000011111", "distri123", "DT2001");
        Activity transfers = open(InternalPaymentTransferReport.class, null);
        search(transfers, "01/11/2025", today());
        // The distributor's transfer report lists the 1500 transfer in the range.
        assertTrue(shows(transfers, "1500"));
    }
}
