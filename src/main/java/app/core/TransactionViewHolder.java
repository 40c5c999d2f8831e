/*
 * Holds the four text views of a QR collection row, looked up once by id so binding does not
 * search the view each time.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import app.list.WrongRechargeBaseHolder;
import com.skyonlinerechargeservices.R;

public final class TransactionViewHolder extends WrongRechargeBaseHolder {
    public final TextView amountView;
    public final TextView customerNameView;
    public final TextView dateView;
    public final TextView referenceView;

    public TransactionViewHolder(View view) {
        super(view);
        // findViewById gives null for an id the inflated layout lacks, and setText on that view
        // would then fail.
        amountView = view.findViewById(R.id.tvAmount);
        customerNameView = view.findViewById(R.id.tvCustomerName);
        dateView = view.findViewById(R.id.tvTransactionDate);
        referenceView = view.findViewById(R.id.tvReferenceNo);
    }
}
