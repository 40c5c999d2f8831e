/*
 * Writes a date picked in a DatePickerDialog into a TransactionReport input field. Here mode 0
 * fills toDateInput and any other mode fills fromDateInput. The picked values are joined, parsed
 * as dd/MM/yyyy with SimpleDateFormat and formatted by FormUtils.formatDate with the same pattern.
 * A parse failure is passed to ViewHelper.onDateParseError, and the Date it returns is formatted
 * instead.
 */
package app.reports.ui;

import app.core.ViewHelper;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.TransactionReport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import form.FormUtils;

public final class TransactionReportDateListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final TransactionReport target;

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        switch (mode) {
            case 0: {
                // The picker month is zero-based, so month index 10 with day 15 gives "15/11/"
                // plus the year before parsing.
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
            default: {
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
        }
    }

    public TransactionReportDateListener(TransactionReport transactionReport, int mode) {
        this.mode = mode;
        this.target = transactionReport;
    }
}
