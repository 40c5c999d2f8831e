/*
 * Writes a date chosen in a DatePickerDialog into a date field of the activity this handler was
 * built with. The mode selects the activity type and field: 0 Registration, 1 UserRegistration, 2
 * FundRequest, 3 Profile, and any other value MemberRegistration. Every branch does the same round
 * trip: it builds a day/month/year string, parses it with dd/MM/yyyy, then passes the Date and the
 * same pattern to FormUtils.formatDate and puts the result in the field. The context must have the
 * type that matches the mode, or the cast throws ClassCastException.
 */
package app.adapter;

import app.core.ViewHelper;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.Registration;
import com.fennotro.UserRegistration;
import com.fennotro.add_money.FundRequest;
import com.fennotro.profile.Profile;
import com.fennotro.settings.MemberRegistration;

import form.FormUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateSetHandler implements DatePickerDialog.OnDateSetListener {
    public final AppCompatActivity context;
    public final int mode;

    public DateSetHandler(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.context = activity;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        String strH;
        switch (this.mode) {
            case 0:
                Registration registration = (Registration) this.context;
                Date date;
                try {
                    // The picker's month is zero-based, hence month + 1. For 5 March 2024 the
                    // picker passes year 2024, month 2 and day 5, which gives the string 5/3/2024.
                    // SimpleDateFormat parses single-digit day and month fields without complaint,
                    // so this becomes 5 March 2024.
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    // The string is built from picker values, so a parse failure is not expected
                    // here. If one happens, the Date comes from ViewHelper.handleParseError
                    // instead.
                    date = ViewHelper.handleParseError(e);
                }
                strH = FormUtils.formatDate("dd/MM/yyyy", date);
                registration.birthDateInput.setText(strH);
                break;
            case 1:
                UserRegistration userRegistration = (UserRegistration) this.context;
                Date date2;
                try {
                    date2 = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    date2 = ViewHelper.handleParseError(e);
                }
                strH = FormUtils.formatDate("dd/MM/yyyy", date2);
                userRegistration.birthDateInput.setText(strH);
                break;
            case 2:
                FundRequest fundRequest = (FundRequest) this.context;
                Date date3;
                try {
                    date3 = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    date3 = ViewHelper.handleParseError(e);
                }
                strH = FormUtils.formatDate("dd/MM/yyyy", date3);
                // Unlike the other branches, this one fills the payment date field rather than a
                // birth date.
                fundRequest.paymentDateInput.setText(strH);
                break;
            case 3:
                Profile profile = (Profile) this.context;
                Date date4;
                try {
                    date4 = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    date4 = ViewHelper.handleParseError(e);
                }
                strH = FormUtils.formatDate("dd/MM/yyyy", date4);
                profile.txtBirthDate.setText(strH);
                break;
            default:
                // Any mode outside 0 to 3 lands here, so an unexpected mode is treated as
                // MemberRegistration.
                MemberRegistration memberRegistration = (MemberRegistration) this.context;
                Date date5;
                try {
                    date5 = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    date5 = ViewHelper.handleParseError(e);
                }
                strH = FormUtils.formatDate("dd/MM/yyyy", date5);
                memberRegistration.birthDateInput.setText(strH);
                break;
        }
    }
}
