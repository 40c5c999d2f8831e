/*
 * Places a date chosen in a DatePickerDialog into one of WalletSummary's input fields. Mode 0
 * fills fromDateInput and any other mode fills toDateInput. The day, month and year are parsed as
 * dd/MM/yyyy by SimpleDateFormat and formatted again with that pattern through
 * FormUtils.formatDate. When parsing throws, the Date from ViewHelper.onDateParseError is used.
 */
package app.reports.ui;

import app.core.ViewHelper;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.WalletSummary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import form.FormUtils;

public final class WalletSummaryDateListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final WalletSummary target;

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        switch (mode) {
            case 0: {
                // One is added because DatePicker months run from 0; day 20 with month index 5
                // becomes "20/6/" plus the year.
                String chosenDate = String.format("%s/%s/%s", day, (month + 1), year);
                Date date;
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(chosenDate);
                } catch (ParseException e) {
                    date = ViewHelper.onDateParseError(e);
                }
                target.fromDateInput.setText(FormUtils.formatDate("dd/MM/yyyy", date));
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
                target.toDateInput.setText(FormUtils.formatDate("dd/MM/yyyy", date));
                break;
            }
        }
    }

    public WalletSummaryDateListener(WalletSummary walletSummary, int mode) {
        this.mode = mode;
        this.target = walletSummary;
    }
}
