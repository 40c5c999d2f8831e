/*
 * Copies a date chosen in a DatePickerDialog into a TodaysSalesReport input field. Mode 0 targets
 * fromDateInput and any other mode targets toDateInput. The picker values are built into a
 * day/month/year string, parsed with SimpleDateFormat as dd/MM/yyyy and formatted by
 * FormUtils.formatDate with that pattern. On a ParseException, ViewHelper.onDateParseError
 * provides the Date that is shown.
 */
package app.reports.ui;

import app.core.ViewHelper;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.TodaysSalesReport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import form.FormUtils;

public final class TodaysSalesReportDateListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final TodaysSalesReport target;

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        switch (mode) {
            case 0: {
                // Adding 1 turns the picker's zero-based month into a calendar month; day 2 with
                // month index 8 becomes "2/9/" plus the year.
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

    public TodaysSalesReportDateListener(TodaysSalesReport todaysSalesReport, int mode) {
        this.mode = mode;
        this.target = todaysSalesReport;
    }
}
