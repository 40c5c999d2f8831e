/*
 * Puts a date chosen in a DatePickerDialog into a MemberTransactionHistoryDetails input field.
 * Mode 0 fills fromDateInput and every other mode fills toDateInput. The day, month and year are
 * joined into a string, parsed as dd/MM/yyyy and formatted again through FormUtils.formatDate with
 * that pattern. A ParseException is handed to ViewHelper.onDateParseError, whose returned Date is
 * what gets formatted.
 */
package app.reports.ui;

import app.core.ViewHelper;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.MemberTransactionHistoryDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import form.FormUtils;

public final class MemberTransactionHistoryDetailsDateListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final MemberTransactionHistoryDetails target;

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        switch (mode) {
            case 0: {
                // The picker's month is zero-based, so month index 11 becomes 12 here;
                // single-digit day or month values, such as "3/4/" plus the year, still parse
                // under dd/MM/yyyy.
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

    public MemberTransactionHistoryDetailsDateListener(MemberTransactionHistoryDetails memberTransactionHistoryDetails, int mode) {
        this.mode = mode;
        this.target = memberTransactionHistoryDetails;
    }
}
