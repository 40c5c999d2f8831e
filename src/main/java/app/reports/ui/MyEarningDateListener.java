/*
 * Writes a date picked in a DatePickerDialog into a MyEarning input field. Mode 0 fills
 * fromDateInput and any other mode fills toDateInput. The picked day, month and year go through a
 * dd/MM/yyyy parse with SimpleDateFormat and then through FormUtils.formatDate with the same
 * pattern. If parsing fails, the Date returned by ViewHelper.onDateParseError is formatted
 * instead.
 */
package app.reports.ui;

import app.core.ViewHelper;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.MyEarning;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import form.FormUtils;

public final class MyEarningDateListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final MyEarning target;

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        switch (mode) {
            case 0: {
                // The month from the picker counts from 0, so 1 is added; day 9 with month index 4
                // becomes "9/5/" followed by the year.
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

    public MyEarningDateListener(MyEarning myEarning, int mode) {
        this.mode = mode;
        this.target = myEarning;
    }
}
