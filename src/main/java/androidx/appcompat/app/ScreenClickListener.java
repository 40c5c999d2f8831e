/*
 * Routes one click handler through a switch on mode, casting host to the screen or adapter that
 * the mode belongs to. Most branches just open a screen, a dropdown, the camera or a search field.
 * The language branch saves the choice in shared preferences and applies the locale, and the PIN
 * branch posts a server request. Two helpers are shared: openTerms serves both terms links and
 * showDatePicker both birth-date fields. Modes not listed fall to default and do nothing.
 */
package androidx.appcompat.app;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import app.adapter.ApiConfig;
import app.adapter.DateSetHandler;
import app.adapter.MultiTypeAdapter;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.ViewHelper;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.ChooseLanguage;
import com.fennotro.ForgotPIN;
import com.fennotro.LoginActivity;
import com.fennotro.UserRegistration;
import com.fennotro.WebViewActivity;
import com.fennotro.profile.CameraActivity;
import com.fennotro.profile.Profile;
import com.fennotro.settings.AddBank;
import com.fennotro.settings.CreatePackage;
import com.fennotro.settings.CustomerBanks;
import com.fennotro.settings.Dispute;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.FundTransfer;
import com.fennotro.settings.FundTransferRequest;
import com.fennotro.settings.MobileVerification;
import com.fennotro.settings.Packages;
import com.fennotro.settings.Support;
import com.skyonlinerechargeservices.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The app's shared click listener; mode picks the action, host is the screen or adapter that
 * created it:
 * 1 ChooseLanguage save, 2 ForgotPIN continue, 3 LoginActivity terms link, 4 UserRegistration
 * birth date, 12 VIP number enquiry (MultiTypeAdapter), 13 CameraActivity shutter, 14 Profile
 * birth date, 17 AddBank account types, 18 CustomerBanks add, 19 Dispute issues, 20
 * DisputeSummary new dispute, 21 FundTransfer search, 22 MobileVerification terms link, 23
 * Packages add, 24 FundTransferRequest funding.
 */
public final class ScreenClickListener implements View.OnClickListener {

    /**
     * Cast to a different type in each branch; a host that does not match the mode throws
     * ClassCastException.
     */
    public final Object host;
    public final int mode;

    /**
     * host and mode are fixed at construction, so one instance serves one kind of button.
     */
    public ScreenClickListener(Object host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 1: {
                ChooseLanguage activity = (ChooseLanguage) host;
                String code;
                // Radios are checked in the order English, Hindi, Marathi, so the first checked
                // one wins.
                if (activity.englishRadio.isChecked()) {
                    code = "en";
                } else if (activity.hindiRadio.isChecked()) {
                    code = "hi";
                } else if (activity.marathiRadio.isChecked()) {
                    code = "mr";
                } else {
                    // Nothing picked: nothing is saved.
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.select_language));
                    return;
                }
                // Mode 0 is Context.MODE_PRIVATE; apply writes to disk in the background, so
                // setLocale runs without waiting.
                SharedPreferences.Editor editor = activity.getSharedPreferences("language_pref", 0).edit();
                editor.putString("language_code", code);
                editor.apply();
                AppUtils.setLocale(activity, code);
                activity.finish();
                return;
            }
            case 2: {
                // The PIN is sent to the user's registered mobile number by SMS; the reply comes
                // back to ForgotPIN.onStateChanged.
                ForgotPIN activity = (ForgotPIN) host;
                // Sends an empty parameter map; the activity serves as both context and reply
                // callback.
                new ServerRequest(activity, activity, ApiUrls.FORGOT_PIN, new HashMap<String, String>(), activity, true).send();
                return;
            }
            case 3:
                openTerms((LoginActivity) host);
                return;
            case 4: {
                UserRegistration activity = (UserRegistration) host;
                // The DateSetHandler is built with mode 1 here and with mode 3 for Profile, one
                // mode per host type.
                showDatePicker(activity, activity.birthDateInput, new DateSetHandler(activity, 1));
                return;
            }
            case 12: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) host;
                // Starts Support from the adapter's context, since an adapter has no activity
                // methods of its own.
                adapter.context.startActivity(new Intent(adapter.context, Support.class));
                return;
            }
            case 13:
                ((CameraActivity) host).cameraView.takePicture();
                return;
            case 14: {
                Profile activity = (Profile) host;
                showDatePicker(activity, activity.txtBirthDate, new DateSetHandler(activity, 3));
                return;
            }
            case 17:
                ((AddBank) host).accountType.showDropDown();
                return;
            case 18: {
                CustomerBanks activity = (CustomerBanks) host;
                // Request code 1111 is also used by Packages; each activity only receives results
                // of its own requests.
                activity.startActivityForResult(new Intent(activity, AddBank.class), 1111);
                return;
            }
            case 19:
                ((Dispute) host).txtIssue.showDropDown();
                return;
            case 20: {
                DisputeSummary activity = (DisputeSummary) host;
                Intent intent = new Intent(activity, Dispute.class);
                // Passes the summary's isDMT flag on to Dispute; the result comes back with
                // request code 1234.
                intent.putExtra("isDMT", activity.isDMT);
                activity.startActivityForResult(intent, 1234);
                return;
            }
            case 21:
                ((FundTransfer) host).searchView.setIconified(false);
                return;
            case 22:
                openTerms((MobileVerification) host);
                return;
            case 23: {
                Packages activity = (Packages) host;
                // The result comes back to Packages with request code 1111 once CreatePackage
                // finishes.
                activity.startActivityForResult(new Intent(activity, CreatePackage.class), 1111);
                return;
            }
            case 24:
                ((FundTransferRequest) host).txtSelectFunding.showDropDown();
                return;
            default:
                return;
        }
    }

    /** Opens the terms and conditions page in WebViewActivity. */
    private static void openTerms(AppCompatActivity activity) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("Title", activity.getResources().getString(R.string.terms_and_conditions));
        intent.putExtra("Url", ApiConfig.TERMS_AND_CONDITIONS_URL);
        activity.startActivity(intent);
    }

    /**
     * Opens a date picker on the date already in the field (dd/MM/yyyy), or on today when the field
     * is empty; the handler writes the picked date back.
     */
    private static void showDatePicker(AppCompatActivity activity, EditText field, DateSetHandler handler) {
        // Defaults to now, which stays when the field is empty.
        Calendar calendar = Calendar.getInstance();
        String text = field.getText().toString().trim();
        if (!text.equals("")) {
            Date date;
            // When parsing fails, the date comes from ViewHelper.onDateParseError instead.
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(text);
            } catch (ParseException e) {
                date = ViewHelper.onDateParseError(e);
            }
            calendar.setTime(date);
        }
        // Calendar months are 0-based, as DatePickerDialog expects: 05/03/1990 opens on year 1990,
        // month 2, day 5.
        DatePickerDialog dialog = new DatePickerDialog(activity, handler, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Display is left to ViewHelper, which gets both the picker and its dialog.
        ViewHelper.showDatePicker(dialog.getDatePicker(), dialog);
    }
}
