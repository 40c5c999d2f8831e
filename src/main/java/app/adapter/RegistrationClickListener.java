/*
 * Handles clicks on Registration by mode. Mode 0 opens WebViewActivity with the
 * terms-and-conditions title and URL, mode 1 drops down the account-type list, and any other mode
 * opens a date picker for the birth date. The picker starts on today's date or on the date already
 * entered. DateSetHandler in mode 0 writes the chosen date back into birthDateInput.
 */
package app.adapter;

import app.util.UrlConstants;

import app.core.ViewHelper;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import com.fennotro.Registration;
import com.fennotro.WebViewActivity;
import com.skyonlinerechargeservices.R;

import form.FormUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class RegistrationClickListener implements View.OnClickListener {
    public final Registration registration;

    public RegistrationClickListener(Registration registration, int i) {
        // mode is declared below the constructor, but it is still a final field assigned here.
        this.mode = i;
        this.registration = registration;
    }

    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        Registration registration = this.registration;
        switch (i) {
            case 0:
                Intent intent = new Intent(registration, (Class<?>) WebViewActivity.class);
                intent.putExtra("Title", registration.getResources().getString(R.string.terms_and_conditions));
                intent.putExtra("Url", UrlConstants.TERMS_URL);
                registration.startActivity(intent);
                break;
            case 1:
                registration.accountTypeInput.showDropDown();
                break;
            default:
                // Open the picker on the date already entered, if any
                Calendar calendar = Calendar.getInstance();
                // An empty field keeps the current date from Calendar.getInstance(). Text that
                // does not match dd/MM/yyyy fails to parse, and the calendar is then set to
                // whatever ViewHelper.handleParseError returns.
                if (!FormUtils.textEquals(registration.birthDateInput, "")) {
                    Date date;
                    try {
                        date = new SimpleDateFormat("dd/MM/yyyy").parse(registration.birthDateInput.getText().toString().trim());
                    } catch (ParseException e) {
                        date = ViewHelper.handleParseError(e);
                    }
                    calendar.setTime(date);
                }
                // MONTH is zero-based, which is what DatePickerDialog expects.
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // DateSetHandler mode 0 casts its context to Registration, so this activity must
                // be passed as the context.
                DatePickerDialog datePickerDialog = new DatePickerDialog(registration, new DateSetHandler(registration, 0), year, month, day);
                ViewHelper.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
                break;
        }
    }
}
