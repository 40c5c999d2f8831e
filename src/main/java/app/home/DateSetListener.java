/*
 * Takes the date chosen in a DatePickerDialog, rebuilds it as a Date, and writes it into the bound
 * EditText through FormUtils.formatDate with the dd/MM/yyyy pattern.
 */
package app.home;

import app.core.ViewHelper;
import form.FormUtils;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final EditText editText;

    public DateSetListener(EditText editText){
        this.editText = editText;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Date date;
        try {
            // The picker passes a zero-based month, hence month + 1. For example, day 5 with month
            // index 2 is parsed from "5/3/" followed by the year.
            date = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
        } catch (ParseException e) {
            date = ViewHelper.onDateParseError(e);
        }
        String value = FormUtils.formatDate("dd/MM/yyyy" , date);
        editText.setText(value);
    }
}
