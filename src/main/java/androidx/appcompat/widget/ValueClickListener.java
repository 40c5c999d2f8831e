/*
 * Maps a click to one action chosen by the mode fixed at construction. onClick casts owner to the
 * adapter or screen that mode expects and value to the clicked item. It then starts the next
 * screen, hands a result back to a picker's caller through returnResult, or dismisses a dialog.
 * The casts rely on each caller pairing a mode with matching owner and value types; a mismatch
 * throws ClassCastException only when the view is clicked.
 */
package androidx.appcompat.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.adapter.MultiTypeAdapter;
import app.core.AppItem;
import app.core.AppUtils;
import app.core.BankAccountItem;
import app.core.BitFlags;
import app.core.Circle;
import app.core.DthBoxPackage;
import app.core.MemberRow;
import app.core.OperatorItem;
import app.core.OttPlan;
import app.core.ServiceStatus;
import app.core.State;
import app.core.StatusListAdapter;
import app.home.BillingUnit;
import app.home.SetTopBox;
import app.reports.ui.MemberAdapter;
import com.fennotro.add_money.AddMoney;
import com.fennotro.add_money.AddMoneyPaymentOption1;
import com.fennotro.add_money.FundRequest;
import com.fennotro.add_money.SelectUPIApp;
import com.fennotro.add_money.hdfc_bank.AddMoneyHDFCBank;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.Service;
import com.fennotro.reports.MemberProfitReport;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.reports.MemberTransactionHistoryDetails;
import com.fennotro.reports.QRCollectionReportDetails;
import com.fennotro.reports.WalletTopup;
import com.fennotro.settings.AddBank;
import com.fennotro.settings.Dispute;
import com.fennotro.settings.SelectLanguage;
import com.skyonlinerechargeservices.R;

import common.QRCollection;

import java.util.HashMap;

/**
 * The app's merged click listener: one mode per caller, the owner is the adapter or screen and
 * value the clicked item (or dialog).
 * Picker rows (app.adapter.MultiTypeAdapter) hand the picked item back to the screen that
 * started the picker (setResult + finish): 9 billing unit, 10 circle, 11 DTH box package,
 * 12 OTT plan, 13 operator, 15 set-top box. 16 state goes on to the operator picker of that state.
 * 4 add-money option, 5 payment-gateway operator, 6 UPI app, 14 service, 19 member row and 20
 * bank "edit" open the next screen. 7 QR collection row opens its details, 18 calls the member,
 * 24 saves the chosen language. 3, 17, 22 and 25 close their dialog (22 also its screen).
 */
public final class ValueClickListener implements View.OnClickListener {
    /**
     * Picks the branch of onClick and never changes, so one listener always does the same thing.
     */
    public final int mode;
    /**
     * The adapter or activity that made the listener; each branch casts it to a different type.
     */
    public final Object owner;
    /**
     * The clicked row's item, or the Dialog, TextView or SharedPreferences that some modes need
     * instead.
     */
    public final Object value;

    public ValueClickListener(int mode, Object owner, Object value) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    /** Ends the picker screen with its result. */
    private static void returnResult(Activity activity, Intent result) {
        // The result is set before finish so that it is in place when the activity finishes and
        // goes back to the caller's onActivityResult.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    @Override
    public final void onClick(View view) {
        // Every case returns, so none falls through into the default branch, which dismisses value
        // as a Dialog.
        switch (mode) {
            case 4: {
                Activity activity = (Activity) ((MultiTypeAdapter) owner).host;
                ServiceStatus option = (ServiceStatus) value;
                // The bank-transfer entry is the one added by AddMoneyMenu1 under this label
                if (option.serviceName.equals(activity.getResources().getString(R.string.bank_transfer_request))) {
                    // The match is on the displayed name, so any option whose serviceName equals
                    // that label goes to FundRequest, whatever its other fields.
                    activity.startActivity(new Intent(activity, FundRequest.class));
                } else {
                    // Every other option carries its ServiceStatus on to the payment-option
                    // screen.
                    activity.startActivity(new Intent(activity, AddMoneyPaymentOption1.class).putExtra("ServiceStatus", option));
                }
                return;
            }
            case 5: {
                Activity activity = (Activity) ((MultiTypeAdapter) owner).host;
                HashMap<String, String> operator = (HashMap<String, String>) value;
                String operatorId = operator.get("operator_id");
                Intent intent;
                // The ids are numeric constants turned into text, so the reply's operator_id must
                // match exactly; a padded "07" would not match 7 and would fall to AddMoney.
                if (operatorId.equals(String.valueOf(OperatorItem.upiAppsId))) {
                    // Passes false for isDMT, whereas mode 6 forwards the isDmt flag held by the
                    // SelectUPIApp screen.
                    intent = new Intent(activity, SelectUPIApp.class).putExtra("isDMT", false);
                } else if (operatorId.equals(String.valueOf(OperatorItem.hdfcIntentId))) {
                    intent = new Intent(activity, AddMoneyHDFCBank.class);
                } else {
                    intent = new Intent(activity, AddMoney.class);
                }
                activity.startActivity(intent);
                return;
            }
            case 6: {
                // The host is cast to SelectUPIApp rather than Activity because its isDmt flag is
                // copied into the AddMoney intent.
                SelectUPIApp activity = (SelectUPIApp) ((MultiTypeAdapter) owner).host;
                Intent intent = new Intent(activity, AddMoney.class);
                intent.putExtra("UPIApp", (AppItem) value);
                intent.putExtra("isDMT", activity.isDmt);
                activity.startActivity(intent);
                return;
            }
            case 7: {
                // Mode 7's owner is a StatusListAdapter, not a MultiTypeAdapter. The intent is
                // built with its context but started from its activity.
                StatusListAdapter adapter = (StatusListAdapter) owner;
                Intent intent = new Intent(adapter.context, QRCollectionReportDetails.class);
                intent.putExtra(QRCollectionReportDetails.QR_COLLECTION, (QRCollection) value);
                adapter.activity.startActivity(intent);
                return;
            }
            case 9: {
                BillingUnit unit = (BillingUnit) value;
                // Only the unit's code goes back, under "UnitID"; the caller gets no other field
                // of the unit.
                returnResult((Activity) ((MultiTypeAdapter) owner).host, new Intent().putExtra("UnitID", unit.code));
                return;
            }
            case 10: {
                Circle circle = (Circle) value;
                returnResult((Activity) ((MultiTypeAdapter) owner).host,
                        new Intent().putExtra("CircleID", circle.id).putExtra("CircleName", circle.name));
                return;
            }
            case 11: {
                DthBoxPackage boxPackage = (DthBoxPackage) value;
                returnResult((Activity) ((MultiTypeAdapter) owner).host, new Intent()
                        .putExtra("Name", boxPackage.name).putExtra("Amount", boxPackage.amount)
                        .putExtra("Key", boxPackage.key).putExtra("Description", boxPackage.description));
                return;
            }
            case 12:
                returnResult((Activity) ((MultiTypeAdapter) owner).host, new Intent().putExtra("Plan", (OttPlan) value));
                return;
            case 13: {
                SelectOperator activity = (SelectOperator) ((MultiTypeAdapter) owner).host;
                OperatorItem operator = (OperatorItem) value;
                // getCallingActivity is non-null only when the picker was started for a result, as
                // mode 16 does. In that case the chosen operator goes straight back to the caller.
                if (activity.getCallingActivity() != null) {
                    returnResult(activity, new Intent().putExtra("OperatorID", operator.id).putExtra("OperatorName", operator.name));
                } else if (activity.serviceStatus != null) {
                    // Opened from a home tile: go on to the service's own screen with the operator
                    Intent source = activity.getIntent();
                    // Prepaid, the service whose id equals FLAG_ONE's text, has its own screen;
                    // every other service shares Service.
                    Class<?> screen = activity.serviceStatus.serviceId.equals(BitFlags.FLAG_ONE.toString()) ? MobilePrepaid.class : Service.class;
                    Intent intent = new Intent(activity, screen);
                    intent.putExtra("ServiceStatus", activity.serviceStatus);
                    intent.putExtra("OperatorID", operator.id);
                    intent.putExtra("OperatorName", operator.name);
                    // Number and Amount are copied only as a pair; if the picker was opened with
                    // just one of them, it is dropped.
                    if (source.hasExtra("Number") && source.hasExtra("Amount")) {
                        intent.putExtra("Number", source.getStringExtra("Number"));
                        intent.putExtra("Amount", source.getStringExtra("Amount"));
                    }
                    activity.startActivity(intent);
                }
                // When the picker has neither a caller nor a serviceStatus, the click does
                // nothing.
                return;
            }
            case 14: {
                Activity activity = (Activity) ((MultiTypeAdapter) owner).host;
                // This starts SelectOperator without asking for a result, so its
                // getCallingActivity is null and mode 13 there takes the service-screen branch.
                activity.startActivity(new Intent(activity, SelectOperator.class).putExtra("ServiceStatus", (ServiceStatus) value));
                return;
            }
            case 15: {
                SetTopBox box = (SetTopBox) value;
                returnResult((Activity) ((MultiTypeAdapter) owner).host,
                        new Intent().putExtra("Name", box.name).putExtra("BoxID", box.id));
                return;
            }
            case 16: {
                com.fennotro.home.SelectState activity = (com.fennotro.home.SelectState) ((MultiTypeAdapter) owner).host;
                State state = (State) value;
                Intent intent = new Intent(activity, SelectOperator.class);
                intent.putExtra("ServiceStatus", activity.serviceStatus);
                intent.putExtra("isStateView", true);
                intent.putExtra("StateID", state.id);
                intent.putExtra("changeOperator", activity.changeOperator);
                // Started for a result, so SelectOperator's mode 13 returns the chosen operator to
                // this screen through returnResult rather than opening a service screen.
                activity.startActivityForResult(intent, 8888);
                return;
            }
            case 18: {
                MemberAdapter adapter = (MemberAdapter) owner;
                // The trimmed number is stored on the adapter rather than in a local, so code
                // outside this click can read it after the permission request completes.
                adapter.pendingNumber = ((TextView) value).getText().toString().trim();
                // The check runs against the report activity. Without CALL_PHONE this click only
                // requests the permission and does not dial.
                if (ContextCompat.checkSelfPermission(adapter.report, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    adapter.dialNumber(adapter.pendingNumber);
                } else {
                    ActivityCompat.requestPermissions(adapter.report, new String[]{Manifest.permission.CALL_PHONE}, 6479);
                }
                return;
            }
            case 19: {
                // Mode 19's owner is app.reports.ui.MultiTypeAdapter, a different class from the
                // app.adapter one used by the other modes. It exposes the screen as activity
                // rather than host.
                MemberTransactionHistory activity = (MemberTransactionHistory) ((app.reports.ui.MultiTypeAdapter) owner).activity;
                Class<?> screen;
                // The profit flag is tested first, so when both flags are set the profit report
                // screen is opened.
                if (activity.isProfitReport) {
                    screen = MemberProfitReport.class;
                } else if (activity.isWalletTopupReport) {
                    screen = WalletTopup.class;
                } else {
                    screen = MemberTransactionHistoryDetails.class;
                }
                activity.startActivity(new Intent(activity, screen).putExtra("Details", (MemberRow) value));
                return;
            }
            case 20: {
                Activity activity = (Activity) ((MultiTypeAdapter) owner).host;
                Intent intent = new Intent(activity, AddBank.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("Bank", (BankAccountItem) value);
                // The bank's detail screen is opened in edit mode and for a result, so this screen
                // gets control back once AddBank finishes.
                activity.startActivityForResult(intent, 1111);
                return;
            }
            // The dialog is dismissed first, then the Dispute screen sets RESULT_OK before
            // finishing, in the same order returnResult uses.
            case 22:
                ((Dialog) value).dismiss();
                ((Dispute) owner).setResult(android.app.Activity.RESULT_OK);
                ((Dispute) owner).finish();
                return;
            case 24: {
                SelectLanguage activity = (SelectLanguage) owner;
                String code;
                // The first checked button wins, in the order English, Hindi, Marathi. If none is
                // checked, a toast is shown, nothing is saved and the screen stays open.
                if (activity.englishButton.isChecked()) {
                    code = "en";
                } else if (activity.hindiButton.isChecked()) {
                    code = "hi";
                } else if (activity.marathiButton.isChecked()) {
                    code = "mr";
                } else {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.select_language));
                    return;
                }
                activity.selectedLanguage = code;
                // The code is written to the given preferences under "language_code" with apply,
                // which saves in the background. The locale is then set and the screen closed.
                SharedPreferences.Editor editor = ((SharedPreferences) value).edit();
                editor.putString("language_code", code);
                editor.apply();
                AppUtils.setLocale(activity, code);
                activity.finish();
                return;
            }
            // Any mode without its own case lands here, not only the three named, and must pass a
            // Dialog as value.
            default:
                // 3, 17 and 25: the dialog's OK / close button
                ((Dialog) value).dismiss();
        }
    }
}
