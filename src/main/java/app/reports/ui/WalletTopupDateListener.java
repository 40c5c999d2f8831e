/*
 * Writes a date picked in a DatePickerDialog into a WalletTopup field. Mode 0 fills fromDate and
 * any other mode fills toDate. The picker values are joined, parsed as dd/MM/yyyy with
 * SimpleDateFormat and formatted by FormUtils.formatDate with that pattern. If parsing fails, the
 * Date returned by ViewHelper.onDateParseError is formatted instead.
 */
package app.reports.ui;

import app.core.ViewHelper;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.WalletTopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import form.FormUtils;

public final class WalletTopupDateListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final WalletTopup target;

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        switch (mode) {
            case 0: {
                // DatePicker months count from 0, so 1 is added; day 12 with month index 1 becomes
                // "12/2/" followed by the year.
                String chosenDate = String.format("%s/%s/%s", day, (month + 1), year);
                Date date;
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(chosenDate);
                } catch (ParseException e) {
                    date = ViewHelper.onDateParseError(e);
                }
                target.fromDate.setText(FormUtils.formatDate("dd/MM/yyyy", date));
                break;
            }
            default: {
                String chosenDate = String.format("%s/%s/%s", day, (month + 1), year);
                Date date;
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(chosenDate);
                } catch (ParseException e) {
                    date = ViewHelper.onDateParseError(e);
                }
                target.toDate.setText(FormUtils.formatDate("dd/MM/yyyy", date));
                break;
            }
        }
    }

    public WalletTopupDateListener(WalletTopup walletTopup, int mode) {
        this.mode = mode;
        this.target = walletTopup;
    }
}
