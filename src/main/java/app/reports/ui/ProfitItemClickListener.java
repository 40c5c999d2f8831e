/*
 * Handles every mode in one switch. Modes 5, 6, 7 and 8 act on the host screen themselves and
 * return early. Mode 3 and the default branch only build an Intent and fall through to the one
 * shared startActivity at the end. The activity must be the screen that belongs to the mode,
 * because each branch casts both the activity and the clicked item to that screen's types. A
 * mismatch throws ClassCastException at click time.
 */
package app.reports.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fennotro.reports.MyEarningDetails;
import com.fennotro.reports.WalletSummaryDetails;
import com.fennotro.settings.Dispute;
import com.fennotro.settings.FundTransfer;
import com.fennotro.settings.FundTransferRequest;
import com.fennotro.settings.MemberRegistration;
import com.skyonlinerechargeservices.R;

import androidx.appcompat.widget.ServerRequest;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.settings.ui.TransactionRow;

import listing.IssueItem;

import java.util.HashMap;

import java.io.Serializable;

/**
 * Row click of the earning and wallet lists. Modes 1 (MemberProfitReport) and 2 (MyEarning) open
 * MyEarningDetails with the picked ProfitRecord's fields; mode 3 (WalletSummary) opens
 * WalletSummaryDetails with the picked entry as the "Wallet" extra. Mode 5 (Dispute) keeps the
 * picked issue's id, 6 (FundTransfer) opens FundTransferRequest for the picked member (request
 * 555), 7 (FundTransferRequest) offers the advance box only for an addition, 8
 * (MemberRegistration) loads the packages of the picked account type.
 */
public final class ProfitItemClickListener implements AdapterView.OnItemClickListener {
    public final Activity activity;
    public final int mode;

    public ProfitItemClickListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the list's own adapter, so its type depends on the screen that
        // filled the list.
        Object item = parent.getItemAtPosition(position);
        Intent intent;
        switch (mode) {
            case 5: {
                Dispute dispute = (Dispute) activity;
                // Only shows the picked issue's id on the dispute screen; no new screen is opened.
                dispute.tvIssueID.setText(((IssueItem) item).id);
                return;
            }
            case 6: {
                FundTransfer fundTransfer = (FundTransfer) activity;
                TransactionRow row = (TransactionRow) item;
                intent = new Intent(activity, FundTransferRequest.class);
                intent.putExtra("ID", row.customerId);
                intent.putExtra("FirstName", row.firstName);
                intent.putExtra("LastName", row.lastName);
                intent.putExtra("Balance", row.balance);
                intent.putExtra("DisplayID", row.id);
                intent.putExtra("BusinessName", row.businessName);
                intent.putExtra("commission_type", row.commissionType);
                intent.putExtra("commission", row.commission);
                intent.putExtra("is_percent", row.isPercent);
                // The credit, debit and DMT-wallet flags come from the FundTransfer screen, not
                // from the row, so the request screen takes over the transfer type chosen there.
                intent.putExtra("is_credit", fundTransfer.isCredit);
                intent.putExtra("is_debit", fundTransfer.isDebit);
                intent.putExtra("is_dmt_wallet", fundTransfer.isDmtWallet);
                // Started for a result, so the outcome comes back to FundTransfer under request
                // code 555.
                fundTransfer.startActivityForResult(intent, 555);
                return;
            }
            case 7: {
                FundTransferRequest request = (FundTransferRequest) activity;
                // The check compares against the localised add_funding string, so it follows the
                // app's language. Any other choice hides the credit box.
                boolean adding = String.valueOf(item).equals(request.getResources().getString(R.string.add_funding));
                request.cbIsCredit.setVisibility(adding ? View.VISIBLE : View.GONE);
                // Unchecking when hiding keeps a credit flag from staying set after the user
                // switches from adding to another option.
                if (!adding) {
                    request.cbIsCredit.setChecked(false);
                }
                return;
            }
            case 8: {
                MemberRegistration registration = (MemberRegistration) activity;
                String accountType = String.valueOf(item);
                String customerType = "";
                // Maps the localised label to a type code: customer 6, retailer 5, distributor 4.
                // An unmatched label leaves the code empty, and that empty value is still sent.
                if (accountType.equals(registration.getResources().getString(R.string.customer))) {
                    customerType = "6";
                } else if (accountType.equals(registration.getResources().getString(R.string.retailer))) {
                    customerType = "5";
                } else if (accountType.equals(registration.getResources().getString(R.string.distributor))) {
                    customerType = "4";
                }
                // A new account type drops the package picked for the previous one.
                registration.packageInput.setText("");
                registration.packageIdView.setText("0");
                HashMap<String, String> params = new HashMap<>();
                params.put("customer_type", AppUtils.encrypt(customerType));
                // The state is set before the request goes out, so it is already in place when the
                // reply reaches registration, which is also passed as the request's callback.
                registration.requestState = registration.REQUEST_PACKAGE_LIST;
                new ServerRequest(registration, registration, ApiUrls.PACKAGE_LIST, params, registration, true).send();
                return;
            }
            case 3:
                intent = new Intent(activity, WalletSummaryDetails.class);
                // The whole picked row is passed as the extra, so it must be Serializable;
                // otherwise this cast fails.
                intent.putExtra("Wallet", (Serializable) item);
                break;
            default:
                // Covers modes 1 and 2, and any mode not listed above, by casting the item to
                // ProfitRecord.
                ProfitRecord record = (ProfitRecord) item;
                intent = new Intent(activity, MyEarningDetails.class);
                intent.putExtra(MyEarningDetails.MOBILE_NUMBER, record.number);
                intent.putExtra(MyEarningDetails.RECHARGE_AMOUNT, record.amount);
                intent.putExtra(MyEarningDetails.OPERATOR_ID, record.operatorId);
                intent.putExtra(MyEarningDetails.TRANSACTION_ID, record.transactionId);
                intent.putExtra(MyEarningDetails.COMMISSION, record.commission);
                intent.putExtra(MyEarningDetails.OPERATOR_NAME, record.operator);
                intent.putExtra(MyEarningDetails.SERVICE_TYPE, record.serviceType);
                intent.putExtra(MyEarningDetails.TRANSACTION_DATE, record.dateTime);
                intent.putExtra(MyEarningDetails.CUSTOMER_NAME, record.customerName);
                intent.putExtra(MyEarningDetails.OPERATOR_IMAGE, record.imagePath);
                break;
        }
        // Reached only by mode 3 and the default branch, because every other case returns before
        // this point.
        activity.startActivity(intent);
    }
}
