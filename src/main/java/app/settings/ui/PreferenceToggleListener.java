/*
 * Saves a switch's new state to SharedPreferences under a key chosen by toggleType, then shows a
 * toast with the new on or off state. Types 0 to 3 write show_image, login_using_fingerprint,
 * validate_pin and ift_pin, and any other value writes login_pin. Every write uses commit, so it
 * is stored synchronously before the toast appears.
 */
package app.settings.ui;

import app.core.AppUtils;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.fennotro.settings.AppSettings;
import com.skyonlinerechargeservices.R;

public final class PreferenceToggleListener
        implements CompoundButton.OnCheckedChangeListener {

    /**
     * Selects which preference key is written and which pair of messages is shown.
     */
    public final int toggleType;

    public final AppSettings settings;

    /**
     * Preferences store shared by every toggle type.
     */
    public final SharedPreferences preferences;

    public PreferenceToggleListener(AppSettings settings,
                            SharedPreferences preferences,
                            int toggleType) {

        this.toggleType = toggleType;
        this.settings = settings;
        this.preferences = preferences;
    }

    @Override
    public final void onCheckedChanged(
            CompoundButton buttonView,
            boolean isChecked) {

        AppSettings activity = settings;
        SharedPreferences prefs = preferences;

        switch (toggleType) {

            case 0: {

                SharedPreferences.Editor editor = prefs.edit();
                // Stored as true when the switch is checked and false when cleared.
                editor.putBoolean("show_image", isChecked);
                // commit blocks until the value is written.
                editor.commit();

                AppUtils.showToast(
                        activity,
                        activity.getResources().getString(
                                isChecked
                                        ? R.string.popup_image_is_now_on
                                        : R.string.popup_image_is_now_off
                        )
                );
                break;
            }

            case 1: {

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("login_using_fingerprint", isChecked);
                editor.commit();

                AppUtils.showToast(
                        activity,
                        activity.getResources().getString(
                                isChecked
                                        ? R.string.login_using_fingerprint_is_now_on
                                        : R.string.login_using_fingerprint_is_now_off
                        )
                );
                break;
            }

            case 2: {

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("validate_pin", isChecked);
                editor.commit();

                AppUtils.showToast(
                        activity,
                        activity.getResources().getString(
                                isChecked
                                        ? R.string.validate_pin_is_now_on
                                        : R.string.validate_pin_is_now_off
                        )
                );
                break;
            }

            case 3: {

                SharedPreferences.Editor editor = prefs.edit();
                // Stored under its own key, but the toast below uses the validate_pin on and off
                // messages.
                editor.putBoolean("ift_pin", isChecked);
                editor.commit();

                AppUtils.showToast(
                        activity,
                        activity.getResources().getString(
                                isChecked
                                        ? R.string.validate_pin_is_now_on
                                        : R.string.validate_pin_is_now_off
                        )
                );
                break;
            }

            // Any toggleType above 3, or negative, writes login_pin.
            default: {

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("login_pin", isChecked);
                editor.commit();

                AppUtils.showToast(
                        activity,
                        activity.getResources().getString(
                                isChecked
                                        ? R.string.login_pin_is_now_on
                                        : R.string.login_pin_is_now_off
                        )
                );
                break;
            }
        }
    }
}
