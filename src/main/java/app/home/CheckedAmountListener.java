/*
 * When the bound toggle becomes checked, reads the source pair's key as a decimal amount and
 * writes it, with trailing zeros dropped, into the amount view as plain text. Unchecking leaves
 * the view as it is.
 */
package app.home;

import android.widget.CompoundButton;
import android.widget.TextView;

import java.math.BigDecimal;

public final class CheckedAmountListener implements CompoundButton.OnCheckedChangeListener {

    public final TextView amountView;
    public final KeyValue source;

    public CheckedAmountListener(KeyValue source, TextView amountView) {
        this.source = source;
        this.amountView = amountView;
    }


    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        if (isChecked) {
            BigDecimal amount;
            try {
                amount = new BigDecimal(source.key.trim());
            } catch (Exception exception) {
                amount = BigDecimal.ZERO;
            }
            // Example: key " 150.50 " shows "150.5", and a key that fails to parse, or is null,
            // shows "0".
            String amountText = amount.stripTrailingZeros().toPlainString();
            amountView.setText(amountText);
        }
    }
}
