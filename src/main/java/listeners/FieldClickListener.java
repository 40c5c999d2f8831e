package listeners;

import android.app.DatePickerDialog;
import android.view.View;

import app.adapter.DateSetHandler;

import com.fennotro.add_money.FundRequest;

import java.util.Calendar;

/**
 * Taps on the fund request fields: modes 0 to 2 open the from-bank, to-bank and payment-mode
 * lists; any other mode opens the payment date picker (today first).
 */
public final class FieldClickListener implements View.OnClickListener {
    public final FundRequest activity;
    public final int mode;

    public FieldClickListener(FundRequest activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                activity.fromBankInput.showDropDown();
                break;
            case 1:
                activity.toBankInput.showDropDown();
                break;
            case 2:
                activity.paymentModeInput.showDropDown();
                break;
            default:
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(activity, new DateSetHandler(activity, 2), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
    }
}
