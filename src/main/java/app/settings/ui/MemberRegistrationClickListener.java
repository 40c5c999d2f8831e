/*
 * Handles three kinds of click on the member registration form, chosen by mode. Mode 0 opens the
 * account type drop-down. Mode 1 shows a dialog listing packageList; choosing an entry writes its
 * text in bold into packageInput and its id into packageIdView. Any other mode opens a date picker
 * set from birthDateInput, and its result goes to a DateSetHandler bound to the same screen.
 */
package app.settings.ui;

import app.adapter.DateSetHandler;
import app.core.ViewHelper;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fennotro.settings.MemberRegistration;
import com.skyonlinerechargeservices.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class MemberRegistrationClickListener
        implements View.OnClickListener {

    public final int mode;

    public final MemberRegistration screen;

    public MemberRegistrationClickListener(
            MemberRegistration screen,
            int mode) {

        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {

        switch (mode) {

            case 0: {
                // Show the drop-down options
                screen.accountTypeInput.showDropDown();
                break;
            }

            case 1: {

                final MemberRegistration activity = screen;

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle(R.string.select_package);

                ListView listViewItems = new ListView(activity);
                // The list shows each entry through its toString; the click handler below also
                // needs each entry to be a PackageItem.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, activity.packageList);
                listViewItems.setAdapter(adapter);
                dialogBuilder.setView(listViewItems);

                final Dialog dialog = dialogBuilder.create();
                // A failure while showing the dialog is printed, and the item listener is still
                // attached afterwards.
                try {

                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                listViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                        String value = adapter.getItemAtPosition(position).toString();
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(value);
                        // The bold span covers the whole chosen text, from index 0 to its length.
                        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        activity.packageInput.setText(spannableStringBuilder);
                        // This cast requires every packageList entry to be a PackageItem.
                        activity.packageIdView.setText(((PackageItem) adapter.getItemAtPosition(position)).id);
                        // The dialog closes only after both fields are set.
                        dialog.dismiss();
                    }
                });
                break;
            }

            default: {

                final MemberRegistration activity = screen;

                // With an empty birth date field, the picker opens on today's date.
                Calendar calendar = Calendar.getInstance();

                if (!ViewHelper.textEquals(activity.birthDateInput, ""))

                {
                    Date dt;

                    try {
                        // The text must be in day/month/year form, so "05/03/1990" opens the
                        // picker on 5 March 1990. Calendar's zero-based month matches what
                        // DatePickerDialog expects. On a parse failure, the date comes from
                        // ViewHelper.onDateParseError.
                        dt = new SimpleDateFormat("dd/MM/yyyy").parse(activity.birthDateInput.getText().toString().trim());
                    } catch (ParseException pe) {
                        dt = ViewHelper.onDateParseError(pe);
                    }
                    calendar.setTime(dt);
                }

                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dlg =
                        new DatePickerDialog(activity, new DateSetHandler(activity, 4), year, month, day);

                ViewHelper.showDatePicker(dlg.getDatePicker(), dlg);
                break;
            }
        }
    }
}
