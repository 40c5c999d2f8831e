/*
 * Click handler for the profile fragment's menu, with the mode given at construction deciding the
 * action. Modes 0 to 3 open the profile, change-password, change-PIN and refer-and-earn screens,
 * and mode 4 shows a logout confirmation dialog. Any other mode sends a VIEW intent for the app's
 * market page. Every branch goes through the fragment's context or activity, so the fragment must
 * still be attached when the click arrives.
 */
package app.ui.listeners;

import app.adapter.ActionHandler;
import app.ui.FlowHandler;
import app.core.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fennotro.profile.ChangePIN;
import com.fennotro.profile.ChangePassword;
import com.fennotro.profile.Profile;
import com.fennotro.profile.ReferAndEarn;
import com.fennotro.ui.ProfileFragment;
import com.skyonlinerechargeservices.R;

import app.network.DialogMessage;
import app.network.DialogTitle;

import app.dialog.ConfirmDialog;
import app.dialog.DialogButton;

import app.style.Alignment;

public final class ProfileMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final ProfileFragment fragment;

    public ProfileMenuClickListener(ProfileFragment profileFragment, int i) {
        this.mode = i;
        this.fragment = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        Fragment fragment = this.fragment;
        switch (i) {
            case 0:
                fragment.startActivity(new Intent(fragment.requireContext(), Profile.class));
                return;
            case 1:
                fragment.startActivity(new Intent(fragment.requireContext(), ChangePassword.class));
                return;
            case 2:
                fragment.startActivity(new Intent(fragment.requireContext(), ChangePIN.class));
                return;
            case 3:
                fragment.startActivity(new Intent(fragment.requireContext(), ReferAndEarn.class));
                return;
            case 4:
                // Asks for confirmation before logging out
                FragmentActivity requireActivity = fragment.requireActivity();
                // The title, message and both buttons take their text from string resources before
                // the dialog is built, so the wording follows the device language.
                DialogTitle dialogTitle = new DialogTitle(fragment.getResources().getString(R.string.logout), Alignment.CENTER, 17);
                DialogMessage dialogMessage = new DialogMessage(fragment.getResources().getString(R.string.are_you_sure_you_want_to_logout));
                // The logout button carries an ActionHandler bound to this fragment with code 11,
                // while the button built next carries a FlowHandler with code 12. What each does
                // on press is defined in those classes.
                DialogButton dialogButton = new DialogButton(fragment.getResources().getString(R.string.logout), R.drawable.ic_baseline_power_settings_new_24, new ActionHandler(fragment, 11), 2);
                new ConfirmDialog(requireActivity, dialogTitle, dialogMessage, false, dialogButton, new DialogButton(fragment.getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new FlowHandler(fragment, 12), 2), -111, null).show();
                return;
            default:
                // Opens the app's store page
                Context requireContext = fragment.requireContext();
                fragment.requireActivity();
                String crashlyticsSetting = AppUtils.USE_CRASHLYTICS;
                try {
                    requireContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + requireContext.getPackageName())));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
