/*
 * Date-set callback for MemberCreditDebit, built the same way as the payment transfer report's
 * listener. The picked date is turned into text, parsed, formatted again and written to one of the
 * screen's two date fields.
 */
package app.reports.ui;

import app.core.ViewHelper;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.MemberCreditDebit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import form.FormUtils;

/**
 * Writes a picked date (dd/MM/yyyy) into the MemberCreditDebit from field for mode 0, or its to field for
 * any other mode.
 */
public final class MemberDatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final MemberCreditDebit report;

    public MemberDatePickerListener(MemberCreditDebit report, int mode) {
        this.mode = mode;
        this.report = report;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // Month is 0-based in DatePicker, so it is shifted by one. The day and month stay unpadded
        // here, for example day 7 of month index 0 gives "7/1/" and the year.
        String chosenDate = String.format("%s/%s/%s", day, (month + 1), year);
        Date date;
        try {
            // Formatting the parsed Date below again with dd/MM/yyyy writes padded two-digit day
            // and month into the field.
            date = new SimpleDateFormat("dd/MM/yyyy").parse(chosenDate);
        } catch (ParseException e) {
            date = ViewHelper.onDateParseError(e);
        }
        if (mode == 0) {
            report.fromDate.setText(FormUtils.formatDate("dd/MM/yyyy", date));
        } else {
            report.toDate.setText(FormUtils.formatDate("dd/MM/yyyy", date));
        }
    }
}
