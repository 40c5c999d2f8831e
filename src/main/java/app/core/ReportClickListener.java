/*
 * Click handler for a transaction row in MultiTypeAdapter. Mode 0 opens TransactionHistoryDetails
 * with the whole Transaction and an isReportView flag taken from the adapter's host. Any other
 * mode opens Dispute and passes only the transaction id.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import app.adapter.MultiTypeAdapter;
import com.fennotro.reports.TransactionHistoryDetails;
import com.fennotro.settings.Dispute;

public final class ReportClickListener implements View.OnClickListener {

    public final int mode;
    public final MultiTypeAdapter account;
    public final Transaction transaction;

    public ReportClickListener(MultiTypeAdapter account, Transaction transaction, int mode) {
        this.mode = mode;
        this.account = account;
        this.transaction = transaction;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Transaction transaction = this.transaction;
        MultiTypeAdapter account = this.account;
        // The mode is fixed at construction, so one listener always opens the same screen.
        switch (mode) {
            case 0:
                Intent intent = new Intent(account.context, TransactionHistoryDetails.class);
                intent.putExtra("Transaction", transaction);
                // host must be a Boolean, or this cast throws.
                intent.putExtra("isReportView", (Boolean) account.host);
                account.context.startActivity(intent);
                break;
            default:
                intent = new Intent(account.context, Dispute.class);
                intent.putExtra("TransactionID", transaction.transactionId);
                account.context.startActivity(intent);
        }
    }
}
