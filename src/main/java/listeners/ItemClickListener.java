package listeners;

import android.view.View;
import android.widget.AdapterView;

import app.core.KeyValue;

import com.fennotro.add_money.FundRequest;
import com.skyonlinerechargeservices.R;

/**
 * Picks from the fund request lists. Mode 0 (payment mode) keeps the mode's id in
 * paymentModeView, mode 1 the from-bank id in fromBankView, any other mode the to-bank id in
 * toBankView.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final FundRequest activity;
    public final int mode;

    public ItemClickListener(FundRequest activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        switch (this.mode) {
            case 0:
                activity.paymentModeView.setText(String.valueOf(paymentModeId(item.toString())));
                break;
            case 1:
                activity.fromBankView.setText(((KeyValue) item).key);
                break;
            default:
                activity.toBankView.setText(((KeyValue) item).key);
                break;
        }
    }

    /**
     * Server id of a payment mode, as FundRequest's checks read it: 1 cash, 2 cheque, 3 NEFT,
     * 4 RTGS, 5 IMPS (12-digit reference), 6 UPI (12-digit transaction id), 7 payment gateway,
     * 8 third-party app.
     */
    private int paymentModeId(String label) {
        if (label.equals(activity.getString(R.string.cheque))) {
            return 2;
        } else if (label.equals(activity.getString(R.string.neft))) {
            return 3;
        } else if (label.equals(activity.getString(R.string.rtgs))) {
            return 4;
        } else if (label.equals(activity.getString(R.string.imps))) {
            return 5;
        } else if (label.equals(activity.getString(R.string.upi))) {
            return 6;
        } else if (label.equals(activity.getString(R.string.payment_gateway))) {
            return 7;
        } else if (label.equals(activity.getString(R.string.third_party_app))) {
            return 8;
        }
        return 1;
    }
}
