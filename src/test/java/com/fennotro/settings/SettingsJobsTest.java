/*
 * Robolectric tests that drive the settings screens end to end against the `StubServer` that
 * `AppRun` provides. Each test logs in a retailer or distributor account, opens a screen, fills
 * its fields and checks both what the screens draw and what the server recorded. Screens started
 * by the app are followed with `next`, and results flow back to the starting screen through
 * `back`, so a test follows the same chain of activities a user would. List contents are read by
 * rebuilding each adapter row and joining its texts. Login state lives in shared preferences and
 * in the static `AppUtils.session`, and each test sets it before opening anything.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.core.AppUtils;

import com.fennotro.AppRun;
import com.fennotro.HomeActivity;
import com.skyonlinerechargeservices.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The settings tab and the screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * The server the app talks to in these tests. Tests inspect the endpoints it has served and
     * its stored users and transactions.
     */
    private StubServer server;
    private Context context;

    /**
     * Runs before each test, so every test gets the server and the application context afresh from
     * `AppRun`.
     */
    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        context = ApplicationProvider.getApplicationContext();
    }

    /** A logged-in session as the login screen leaves it. */
    private void login(String mobile, String password, String displayId, String type) throws Exception {
        // The server-side login has to happen first. The preference and session writes below only
        // mirror the client state a real login screen would leave behind.
        AppRun.logIn(server, mobile, password);
        // `commit` writes synchronously, so the encrypted credentials are in `login_pref` before
        // the next screen starts and reads them.
        context.getSharedPreferences("login_pref", Context.MODE_PRIVATE).edit()
                .putString("username", AppUtils.encrypt(mobile)).putString("password", AppUtils.encrypt(password)).commit();
        // The session fields are static, so they outlive a screen. A test that calls `login`
        // twice, as the package-commission test does, switches user without restarting anything.
        AppUtils.session.userId = displayId;
        AppUtils.session.userType = type;
    }

    /**
     * `AppRun.start` returns a handle whose `get` yields the running activity. The cast makes the
     * caller name the exact activity class it expects.
     */
    private <T extends Activity> T open(Class<T> type) throws Exception {
        return type.cast(AppRun.start(new Intent(context, type)).get());
    }

    /** Starts the activity that the app asked for last, which must be of this type. */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        // Must be called right after the click that launched the screen. A later launch would
        // replace this intent and fail the class check below.
        Intent intent = AppRun.nextStarted();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(AppRun.start(intent).get());
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private void back(Activity child, Activity parent) {
        // The child finishes on its own once its work is done, often after a server reply, so this
        // waits rather than checking once.
        assertTrue(AppRun.waitFor(child::isFinishing));
        // Robolectric matches this intent's component against what the parent started, to find the
        // request code the parent used. The parent must therefore have started the child's class
        // for a result, or the result has nowhere to go.
        shadowOf(parent).receiveResult(new Intent(parent, child.getClass()), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The texts of each row of a list, as its adapter draws them. */
    private static List<String> rows(AdapterView<?> list) {
        // An adapter-less list yields an empty list rather than failing, so `waitFor` conditions
        // such as `size() == 2` just keep polling until data arrives.
        List<String> out = new ArrayList<>();
        // The adapter is re-read on each pass, so a list whose adapter is swapped mid-loop is read
        // from the new one.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            StringBuilder texts = new StringBuilder();
            // A fresh view is inflated per row, without a convertView, so the result reflects the
            // adapter's data and not whatever the `ListView` last laid out.
            collect(list.getAdapter().getView(i, null, list), texts);
            out.add(texts.toString());
        }
        return out;
    }

    /**
     * Visits the tree depth first, appending every `TextView` text (buttons included, as they
     * extend `TextView`) followed by `|`. A row with texts "A" and "B" becomes "A|B|".
     */
    private static void collect(View view, StringBuilder out) {
        // A view is checked both as `TextView` and `ViewGroup`, so neither check excludes the
        // other.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * `setText` bypasses key events but still runs any `TextWatcher`. The 30-word cap in the
     * fund-transfer test relies on that.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Substring match over every text `AppRun` collects from the activity, so "35.50" also matches
     * "₹ 35.50".
     */
    private static boolean shows(Activity activity, String text) {
        return AppRun.texts(activity).stream().anyMatch(t -> t.contains(text));
    }

    /** The clickable row or tile that holds this text. */
    private static View clickable(Activity activity, String text) {
        // Matches by exact text, not substring, and the first match in depth-first order wins. A
        // label repeated elsewhere on the screen can therefore pick the earlier occurrence.
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), text, found);
        assertFalse(text, found.isEmpty());
        // Climbs from the label up to the nearest ancestor that has a click listener. Some
        // ancestor must have one, since the loop stops only there.
        View view = found.get(0);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    private static void find(View view, String text, List<View> out) {
        // `contentEquals` compares the `CharSequence` content, so styled or spannable texts still
        // match a plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, out);
        }
    }

    /**
     * Covers adding a bank account and then editing it. Validation runs in a fixed order: first
     * the account-type toast, then the IFSC error, and no `add_bank` call is made until both pass.
     * "KKBK00001", nine characters, is refused and "KKBK0000123", eleven, is accepted. The new
     * account appears as row 1 after the one existing row. Editing the branch then replaces that
     * row's text in place, so the count stays at 2.
     */
    @Test
    public void aBankAccountAddedIsListedAndTheFormChecksIfscAndType() throws Exception {
        login("9876543210", "secret123", "RT1001", "5");
        CustomerBanks banks = open(CustomerBanks.class);
        AdapterView<?> list = banks.findViewById(R.id.lvBanks);
        assertTrue(AppRun.waitFor(() -> rows(list).size() == 1));
        banks.findViewById(R.id.fabAdd).performClick();
        AddBank add = next(AddBank.class);
        // The form loads the bank list from the server. Waiting for its five entries keeps the
        // typed bank id and name from racing that load.
        assertTrue(AppRun.waitFor(() -> add.existingBanks.size() == 5));
        type(add, R.id.txtBankID, "5");
        type(add, R.id.txtBank, "Kotak Mahindra Bank");
        type(add, R.id.txtAccountHolderName, "Asha Patil");
        type(add, R.id.txtAccountNumber, "1234509876");
        type(add, R.id.txtIFSCCode, "KKBK00001");
        type(add, R.id.txtBranch, "Pune Camp");
        type(add, R.id.txtMobileNumber, "9876543210");
        add.findViewById(R.id.btnAdd).performClick();
        assertEquals(add.getString(R.string.please_select_account_type), ShadowToast.getTextOfLatestToast());
        type(add, R.id.txtAccountType, add.getString(R.string.saving));
        add.findViewById(R.id.btnAdd).performClick();
        assertNotNull(((TextView) add.findViewById(R.id.txtIFSCCode)).getError());
        // Both refused submits stayed local: the server never saw an `add_bank` request.
        assertFalse(server.endpoints().contains("add_bank"));

        type(add, R.id.txtIFSCCode, "KKBK0000123");
        add.findViewById(R.id.btnAdd).performClick();
        // The success toast is checked after the result is delivered, because it is the latest
        // toast once the list screen reacts.
        back(add, banks);
        assertEquals(add.getString(R.string.bank_added_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.waitFor(() -> rows(list).size() == 2));
        assertTrue(rows(list).get(1), rows(list).get(1).contains("Kotak Mahindra Bank") && rows(list).get(1).contains("KKBK0000123"));
        // The edit button sits inside the row view, so a freshly inflated row from the adapter
        // carries the same click listener.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnEdit).performClick();
        AddBank edit = next(AddBank.class);
        assertTrue(AppRun.waitFor(() -> edit.existingBanks.size() == 5));
        // Opening in edit mode prefills the account type saved earlier, which is the Saving value
        // chosen above.
        assertEquals(edit.getString(R.string.saving), edit.accountType.getText().toString());
        type(edit, R.id.txtBranch, "Pune Station");
        edit.findViewById(R.id.btnAdd).performClick();
        back(edit, banks);
        assertTrue(AppRun.waitFor(() -> rows(list).size() == 2 && rows(list).get(1).contains("Pune Station")));
    }

    /**
     * Raising a dispute. Submitting without an issue shows a toast. The issue list holds three
     * entries, and picking position 1 stores id "2". The unknown transaction "R0000" gets a field
     * error once the server answers. "R5001" succeeds with a dialog whose complaint number starts
     * with "CMP", and the new dispute then shows in the summary as pending.
     */
    @Test
    public void aDisputeRaisedIsInTheSummaryAndAnUnknownTransactionIsRefused() throws Exception {
        login("9876543210", "secret123", "RT1001", "5");
        DisputeSummary summary = open(DisputeSummary.class);
        AdapterView<?> list = summary.findViewById(R.id.lvDisputeList);
        // The summary has to finish its first fetch before the form opens, so that later list
        // changes come from the refetch after `back`.
        assertTrue(AppRun.waitFor(() -> server.endpoints().contains("dispute_summary")));
        summary.findViewById(R.id.fabDispute).performClick();
        Dispute dispute = next(Dispute.class);
        assertTrue(AppRun.waitFor(() -> dispute.txtIssue.getAdapter() != null && dispute.txtIssue.getAdapter().getCount() == 3));
        type(dispute, R.id.txtTransactionID, "R5001");
        dispute.findViewById(R.id.btnSubmit).performClick();
        assertEquals(dispute.getString(R.string.please_select_issue), ShadowToast.getTextOfLatestToast());
        // The dropdown popup is never shown, so a throwaway `ListView` over the same adapter
        // serves as the parent the item-click listener expects.
        android.widget.ListView dropDown = new android.widget.ListView(dispute);
        dropDown.setAdapter(dispute.txtIssue.getAdapter());
        dispute.txtIssue.getOnItemClickListener().onItemClick(dropDown, null, 1, 1);
        assertEquals("2", dispute.tvIssueID.getText().toString());

        type(dispute, R.id.txtTransactionID, "R0000");
        dispute.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppRun.waitFor(() -> dispute.txtTransactionID.getError() != null));
        type(dispute, R.id.txtTransactionID, "R5001");
        dispute.findViewById(R.id.btnSubmit).performClick();
        // A lambda cannot assign a local, so this one-slot array carries the matching dialog out
        // of the stream through `peek`.
        android.app.Dialog[] shown = new android.app.Dialog[1];
        // Only a dialog with a complaint-number view counts. Other dialogs shown earlier, such as
        // progress dialogs, are skipped.
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.tvComplaintNumber) != null).peek(d -> shown[0] = d).count() > 0));
        android.app.Dialog dialog = shown[0];
        assertTrue(((TextView) dialog.findViewById(R.id.tvComplaintNumber)).getText().toString().startsWith("CMP"));
        // Pressing OK is what finishes the dispute screen, and `back` waits for that.
        dialog.findViewById(R.id.btnOK).performClick();
        back(dispute, summary);
        assertTrue(AppRun.waitFor(() -> rows(list).size() == 1));
        assertTrue(rows(list).get(0), rows(list).get(0).contains("Amount debited twice") && rows(list).get(0).contains("9811122233")
                && rows(list).get(0).contains(summary.getString(R.string.pending)));
    }

    /**
     * A distributor's fund transfer to member row 1, whose balance is ₹ 1500.00. Choosing deduct
     * hides the credit checkbox and refuses 2000, since 2000 > 1500. The message field keeps only
     * 30 of 35 typed words. Switching to add and sending 500 succeeds: the row then reads 2000.00
     * (1500 + 500), and customer 201 is stored at 19500.0.
     */
    @Test
    public void aDistributorCreditsAMemberAndCannotDeductMoreThanTheMemberHolds() throws Exception {
        login("9000011111", "distri123", "DT2001", "3");
        // The three extras choose the mode of the member list. The same combination is what the
        // settings tab sends for Add/Debit Fund.
        Intent start = new Intent(context, FundTransfer.class).putExtra("is_credit", true).putExtra("is_debit", true).putExtra("is_dmt_wallet", false);
        FundTransfer members = (FundTransfer) AppRun.start(start).get();
        AdapterView<?> list = members.findViewById(R.id.lvMemberList);
        assertTrue(AppRun.waitFor(() -> rows(list).size() == 2));
        list.performItemClick(null, 1, 1);
        FundTransferRequest request = next(FundTransferRequest.class);
        assertEquals("₹ 1500.00", request.txtBalance.getText().toString());
        request.txtSelectFunding.performClick();
        assertTrue(request.txtSelectFunding.isPopupShowing());
        // Tapping the field opened a real popup list, and Robolectric hands back the latest one so
        // an option can be clicked in it.
        android.widget.ListView options = org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        assertEquals(request.getString(R.string.deduct_funding), request.txtSelectFunding.getText().toString());
        assertEquals(View.GONE, request.cbIsCredit.getVisibility());
        type(request, R.id.txtAmount, "2000");
        request.btnSubmit.performClick();
        assertEquals(request.getString(R.string.amount_should_be_less_than_or_equal_to_balance), ShadowToast.getTextOfLatestToast());
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < 35; i++) words.append("word").append(i).append(' ');
        type(request, R.id.txtOptionalMessage, words.toString());
        assertEquals(30, request.txtOptionalMsg.getText().toString().trim().split("\\s+").length);

        // The funding type is set by text alone, with no popup. Submission goes by the field's
        // text, and the success below depends on that.
        type(request, R.id.txtSelectFunding, request.getString(R.string.add_funding));
        type(request, R.id.txtAmount, "500");
        request.btnSubmit.performClick();
        back(request, members);
        assertEquals(request.getString(R.string.fund_transfer_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.waitFor(() -> rows(list).size() == 2 && rows(list).get(1).contains("2000.00")));
        assertEquals(19500.0, server.store.user("customer_id", "201").getDouble("balance"), 0.001);
    }

    /**
     * Each package creation runs the same steps: a toast for a missing customer type, then a
     * confirm dialog. After the second package, named Gold, the list holds two rows and the add
     * button is gone.
     */
    @Test
    public void aPackageCreatedIsListedUntilTheLimitHidesTheAddButton() throws Exception {
        login("9000011111", "distri123", "DT2001", "3");
        Packages packages = open(Packages.class);
        AdapterView<?> list = packages.findViewById(R.id.lvPackages);
        assertTrue(AppRun.waitFor(() -> server.endpoints().contains("packages")));
        for (String name : new String[]{"Silver", "Gold"}) {
            packages.findViewById(R.id.fabAddPackage).performClick();
            CreatePackage create = next(CreatePackage.class);
            type(create, R.id.txtPackageName, name);
            create.findViewById(R.id.btnAdd).performClick();
            assertEquals(create.getString(R.string.please_select_customer_type), ShadowToast.getTextOfLatestToast());
            type(create, R.id.txtCustomerType, create.getString(R.string.retailer));
            create.findViewById(R.id.btnAdd).performClick();
            // Submitting shows a confirmation dialog first. Nothing is sent until its positive
            // button is pressed.
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            back(create, packages);
            assertEquals(create.getString(R.string.package_created_successfully), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(AppRun.waitFor(() -> rows(list).size() == 2));
        assertTrue(rows(list).get(1), rows(list).get(1).toLowerCase().contains("gold"));
        assertEquals(View.GONE, packages.findViewById(R.id.fabAddPackage).getVisibility());
    }

    /**
     * Checks that several read-only screens show server data: support contacts, operator care
     * numbers, commissions, bank details and rewards. With `CALL_PHONE` granted up front, tapping
     * the second sales number dials at once, and the shown "9000000003" gets a +91 prefix in
     * "tel:+919000000003". The WhatsApp link carries the number with the country code and no plus.
     */
    @Test
    public void theInformationScreensShowWhatTheServerHolds() throws Exception {
        login("9876543210", "secret123", "RT1001", "5");
        Support support = open(Support.class);
        assertTrue(AppRun.waitFor(() -> shows(support, "9000000003") && shows(support, "support@example.com") && shows(support, "12 Market Road")));
        shadowOf(support.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        support.salesSupport2.performClick();
        assertEquals("tel:+919000000003", shadowOf(support).getNextStartedActivity().getData().toString());
        support.whatsAppSupport.performClick();
        assertTrue(shadowOf(support).getNextStartedActivity().getData().toString().endsWith("phone=919000000004"));
        DTHCustomerCare care = open(DTHCustomerCare.class);
        assertTrue(AppRun.waitFor(() -> rows(care.findViewById(R.id.listView)).toString().contains("18007654321")));
        MyCommission commission = open(MyCommission.class);
        assertTrue(AppRun.waitFor(() -> rows(commission.findViewById(R.id.lvCommission)).toString().contains("Jio")));
        BankDetails details = open(BankDetails.class);
        assertTrue(AppRun.waitFor(() -> rows(details.findViewById(R.id.lvBankDetails)).toString().contains("SBIN0000456")));
        // Row 0 shows the localized Current account type, not a raw code from the server.
        assertTrue(rows(details.findViewById(R.id.lvBankDetails)).get(0).contains(details.getString(R.string.current)));
        Rewards rewards = open(Rewards.class);
        assertTrue(AppRun.waitFor(() -> shows(rewards, "35.50")));
        assertEquals(2, ((AdapterView<?>) rewards.findViewById(R.id.gvRewards)).getAdapter().getCount());
    }

    /**
     * The first tap on an operator row has no `CALL_PHONE` grant, so it only requests the
     * permission under code 6479. Robolectric records that request as an
     * `ACTION_REQUEST_PERMISSIONS` activity. Once the grant is in place, the result callback with
     * the same code must place the `ACTION_CALL` to the number shown in that row.
     */
    @Test
    public void anOperatorsCustomerCareIsCalledOnceTheCallPermissionIsGranted() throws Exception {
        login("9876543210", "secret123", "RT1001", "5");
        DTHCustomerCare care = open(DTHCustomerCare.class);
        AdapterView<?> list = care.findViewById(R.id.listView);
        assertTrue(AppRun.waitFor(() -> rows(list).toString().contains("18007654321")));
        View row = list.getAdapter().getView(0, null, list);
        row.performClick();
        assertEquals(6479, shadowOf(care).getLastRequestedPermission().requestCode);
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(care).getNextStartedActivity().getAction());
        shadowOf(care.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // Robolectric does not deliver permission results itself, so the test calls the callback
        // directly, with the request code the screen used.
        care.onRequestPermissionsResult(6479, new String[]{android.Manifest.permission.CALL_PHONE}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(care).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + ((TextView) row.findViewById(R.id.tvCustomerCare)).getText(), call.getData().toString());
    }

    /**
     * Full member-registration chain for a distributor. Mobile and email checks refuse values that
     * already exist. Setting either OTP field is enough to move on, with no button press. The form
     * shows a commission limit of 2.5% and the verified mobile. It refuses 3, above 2.5, and
     * accepts 2, after which the new member appears as the third, last row of the fund-transfer
     * list.
     */
    @Test
    public void aMemberRegisteredThroughTheVerificationChainCanBeCredited() throws Exception {
        login("9000011111", "distri123", "DT2001", "3");
        MobileVerification mobile = open(MobileVerification.class);
        type(mobile, R.id.txtMobileNumber, "9876543210");
        mobile.termsCheckBox.setChecked(true);
        mobile.sendButton.performClick();
        assertTrue(AppRun.waitFor(() -> mobile.getString(R.string.mobile_number_already_exists).equals(ShadowToast.getTextOfLatestToast())));
        type(mobile, R.id.txtMobileNumber, "9555512345");
        mobile.sendButton.performClick();
        VerifyFirebaseMobileOTP otp = next(VerifyFirebaseMobileOTP.class);
        // The phone OTP is produced asynchronously, so the test waits until a code exists before
        // typing it.
        assertTrue(AppRun.waitFor(() -> com.google.firebase.auth.PhoneAuthProvider.getLastCode() != null));
        otp.etOTP.setText(com.google.firebase.auth.PhoneAuthProvider.getLastCode());
        EmailVerification email = next(EmailVerification.class);
        type(email, R.id.txtEmailID, "asha@example.com");
        email.sendButton.performClick();
        assertTrue(AppRun.waitFor(() -> email.getString(R.string.email_id_already_exists).equals(ShadowToast.getTextOfLatestToast())));
        type(email, R.id.txtEmailID, "meera@example.com");
        email.sendButton.performClick();
        VerifyEmailOTP emailOtp = next(VerifyEmailOTP.class);
        // The screen keeps the expected code in its `otp` field, and entering it advances without
        // a submit.
        emailOtp.etOTP.setText(emailOtp.otp);
        MemberRegistration form = next(MemberRegistration.class);
        assertTrue(AppRun.waitFor(() -> form.commissionLayout.getVisibility() == View.VISIBLE));
        assertEquals("2.5%", form.commissionView.getText().toString());
        assertEquals("9555512345", form.mobileInput.getText().toString());
        type(form, R.id.txtAccountType, form.getString(R.string.retailer));
        type(form, R.id.txtFirstName, "Meera");
        type(form, R.id.txtLastName, "Joshi");
        type(form, R.id.txtBusinessName, "Meera Mobiles");
        type(form, R.id.txtBirthDate, "01/01/1990");
        type(form, R.id.txtAddress, "4 Station Road");
        type(form, R.id.txtPincode, "411001");
        type(form, R.id.txtCity, "Pune");
        type(form, R.id.txtTaluka, "Haveli");
        type(form, R.id.txtDistrict, "Pune");
        type(form, R.id.txtState, "Maharashtra");
        type(form, R.id.txtCommission, "3");
        form.registerButton.performClick();
        assertEquals(form.getString(R.string.commission_message), form.commissionInput.getError().toString());
        type(form, R.id.txtCommission, "2");
        form.registerButton.performClick();
        // Registration success is shown only by the form finishing. The member list below checks
        // what the server stored.
        assertTrue(AppRun.waitFor(form::isFinishing));

        Intent start = new Intent(context, FundTransfer.class).putExtra("is_credit", true).putExtra("is_debit", true).putExtra("is_dmt_wallet", false);
        FundTransfer members = (FundTransfer) AppRun.start(start).get();
        AdapterView<?> list = members.findViewById(R.id.lvMemberList);
        assertTrue(AppRun.waitFor(() -> rows(list).size() == 3));
        assertTrue(rows(list).get(2), rows(list).get(2).toLowerCase().contains("meera joshi"));
    }

    /**
     * Creates a package straight through the API, then edits its first operator's commission. 3 is
     * refused with the commission message and 2 is saved. The server then reports 2 for package
     * 1001. A retailer moved onto that package sees "2 %" in My Commission, and a 300 recharge
     * earns "6.00" (300 × 2 / 100).
     */
    @Test
    public void aPackagesCommissionIsEditedWithinTheDistributorsOwn() throws Exception {
        login("9000011111", "distri123", "DT2001", "3");
        // Calling the API directly skips the create screen. Whatever the server answers is
        // ignored, and the list fetch below proves the package exists.
        server.api.answer("save_package", new JSONObject().put("customer_id", "201")
                .put("comman_token", AppUtils.commanToken).put("package_name", "Silver").put("customer_type", "5"));
        Packages packages = open(Packages.class);
        AdapterView<?> list = packages.findViewById(R.id.lvPackages);
        assertTrue(AppRun.waitFor(() -> rows(list).size() == 1));
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnEdit).performClick();
        EditPackage edit = next(EditPackage.class);
        AdapterView<?> services = edit.findViewById(R.id.lvServices);
        assertTrue(AppRun.waitFor(() -> rows(services).size() == 2));
        services.getAdapter().getView(0, null, services).performClick();
        EditPackageDetails operators = next(EditPackageDetails.class);
        AdapterView<?> commissions = operators.findViewById(R.id.lvCommission);
        assertEquals(2, rows(commissions).size());
        commissions.getAdapter().getView(0, null, commissions).findViewById(R.id.btnEdit).performClick();
        EditCommission commission = next(EditCommission.class);
        type(commission, R.id.txtGivenCommission, "3");
        commission.findViewById(R.id.btnOk).performClick();
        assertEquals(commission.getString(R.string.commission_message), ((TextView) commission.findViewById(R.id.txtGivenCommission)).getError().toString());
        type(commission, R.id.txtGivenCommission, "2");
        commission.findViewById(R.id.btnOk).performClick();
        // Results are passed back up one level at a time: commission to operators, then operators
        // to the package screen. This follows the order in which each screen finishes.
        back(commission, operators);
        operators.findViewById(R.id.btnProceed).performClick();
        back(operators, edit);
        edit.findViewById(R.id.btnUpdate).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.waitFor(() -> edit.getString(R.string.package_updated_successfully).equals(ShadowToast.getTextOfLatestToast())));
        JSONObject details = new org.json.JSONArray(server.api.answer("get_package_details", new JSONObject().put("customer_id", "201")
                .put("comman_token", AppUtils.commanToken).put("package_id", "1001"))).getJSONObject(0);
        assertEquals("2", details.getString("commission_surcharge"));

        // a member on this package sees its commissions in My Commission and earns them on a recharge
        server.store.user("customer_id", "102").put("upline_id", "201").put("package_id", "1001");
        // Switching user just overwrites the stored credentials and the static session fields.
        login("9123456780", "retail456", "RT1002", "5");
        MyCommission mine = open(MyCommission.class);
        assertTrue(AppRun.waitFor(() -> rows(mine.findViewById(R.id.lvCommission)).toString().contains("Airtel")));
        assertTrue(rows(mine.findViewById(R.id.lvCommission)).get(0), rows(mine.findViewById(R.id.lvCommission)).get(0).contains("2 %"));
        assertEquals("1", server.api.answer("recharge", new JSONObject().put("customer_id", "102").put("comman_token", AppUtils.commanToken)
                .put("checkToken", "1").put("operator_id", "1").put("circle", "1").put("number", "9811100000").put("amount", "300")));
        assertEquals("6.00", server.store.transactions.get(server.store.transactions.size() - 1).getString("commission"));
    }

    /**
     * The image switch writes its new state to `image_pref` at once. The default passed to
     * `getBoolean` equals the old state, so a missing key fails the check. Saving Hindi stores
     * "hi" and closes the language screen.
     */
    @Test
    public void appSettingsTogglesAndTheChosenLanguageAreSaved() throws Exception {
        login("9876543210", "secret123", "RT1001", "5");
        AppSettings settings = open(AppSettings.class);
        boolean shown = settings.imageSwitch.isChecked();
        settings.imageSwitch.performClick();
        assertEquals(!shown, context.getSharedPreferences("image_pref", Context.MODE_PRIVATE).getBoolean("show_image", shown));
        SelectLanguage language = open(SelectLanguage.class);
        language.hindiButton.setChecked(true);
        language.saveButton.performClick();
        assertEquals("hi", context.getSharedPreferences("language_pref", Context.MODE_PRIVATE).getString("language_code", ""));
        assertTrue(language.isFinishing());
    }

    /**
     * Each help entry opens its next screen: recharge help, then DTH details with more than two
     * texts. FAQ has entries. The web screen loads the URL from its "Url" extra with JavaScript
     * enabled.
     */
    @Test
    public void helpGuidesFaqAndWebPagesOpenFromTheirEntries() throws Exception {
        login("9876543210", "secret123", "RT1001", "5");
        Help help = open(Help.class);
        help.findViewById(R.id.recharge_frame).performClick();
        HelpRecharge recharge = next(HelpRecharge.class);
        recharge.findViewById(R.id.dth_frame).performClick();
        HelpDetails details = next(HelpDetails.class);
        assertTrue(AppRun.texts(details).size() > 2);
        FAQ faq = open(FAQ.class);
        assertTrue(((AdapterView<?>) faq.findViewById(R.id.lvFAQ)).getAdapter().getCount() > 0);
        Intent page = new Intent(context, com.fennotro.WebViewActivity.class).putExtra("Title", "Terms").putExtra("Url", "http://localhost/terms");
        Activity web = AppRun.start(page).get();
        assertEquals("http://localhost/terms", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(((android.webkit.WebView) web.findViewById(R.id.webview)).getSettings().getJavaScriptEnabled());
    }

    /**
     * The distributor's settings tab shows entries only after `access_codes` has been fetched. Add
     * Debit Fund, Create Package and Member Registration all appear. Support opens its screen,
     * Rate App goes to the market page for this package, and Add Debit Fund starts `FundTransfer`
     * with `is_credit` set.
     */
    @Test
    public void aDistributorsSettingsTabShowsTheEntriesItsAccessCodesAllow() throws Exception {
        login("9000011111", "distri123", "DT2001", "3");
        HomeActivity home = (HomeActivity) AppRun.start(new Intent(context, HomeActivity.class)).get();
        // The bottom navigation view is static, so it is reached through the class, after the home
        // screen has started.
        HomeActivity.bottomNavigationView.setSelectedItemId(R.id.navigation_settings);
        assertTrue(AppRun.waitFor(() -> shows(home, context.getString(R.string.add_debit_fund))));
        assertTrue(server.endpoints().contains("access_codes"));
        assertTrue(shows(home, context.getString(R.string.create_package)));
        assertTrue(shows(home, context.getString(R.string.member_registration)));

        // Entries are found by visible label and clicked through their clickable container. `next`
        // consumes the Support launch, so the next check sees only the Rate App intent.
        clickable(home, context.getString(R.string.support)).performClick();
        next(Support.class);
        clickable(home, context.getString(R.string.rate_app)).performClick();
        assertEquals("market://details?id=" + context.getPackageName(), AppRun.nextStarted().getDataString());
        clickable(home, context.getString(R.string.add_debit_fund)).performClick();
        Intent fund = AppRun.nextStarted();
        assertEquals(FundTransfer.class.getName(), fund.getComponent().getClassName());
        assertTrue(fund.getBooleanExtra("is_credit", false));
    }
}
