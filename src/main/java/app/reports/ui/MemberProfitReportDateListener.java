/*
 * Writes a date picked in a DatePickerDialog into one of MemberProfitReport's date fields. Mode 0
 * fills fromDate and any other mode fills toDate. The picked parts are joined into a
 * day/month/year string, parsed with SimpleDateFormat and handed to FormUtils.formatDate with the
 * same dd/MM/yyyy pattern. If parsing fails, ViewHelper.onDateParseError supplies the Date that is
 * used instead.
 */
package app.reports.ui;

import app.core.ViewHelper;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.MemberProfitReport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import form.FormUtils;

public final class MemberProfitReportDateListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final MemberProfitReport report;

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        switch (mode) {
            case 0: {
                // DatePicker months start at 0, hence month + 1. For example, day 7 with month
                // index 0 gives "7/1/" plus the year, which the dd/MM/yyyy parser accepts despite
                // the single digits.
                String chosenDate = String.format("%s/%s/%s", day, (month + 1), year);
                Date date;
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(chosenDate);
                } catch (ParseException e) {
                    date = ViewHelper.onDateParseError(e);
                }
                report.fromDate.setText(FormUtils.formatDate("dd/MM/yyyy", date));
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
                report.toDate.setText(FormUtils.formatDate("dd/MM/yyyy", date));
                break;
            }
        }
    }

    public MemberProfitReportDateListener(MemberProfitReport memberProfitReport, int mode) {
        this.mode = mode;
        this.report = memberProfitReport;
    }
}
