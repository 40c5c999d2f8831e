/*
 * Click handler for settings list items, bound at construction to the settings fragment, one
 * CodeLabel item and a mode. Mode 0 matches the item's label against the help, support, FAQ,
 * privacy policy, rate app, app settings and terms resources. Any other mode matches wallet and
 * business entries such as fund transfer, commission, banks, packages and rewards. A matched label
 * gives an intent that the fragment starts, rate app sends a market VIEW intent directly, and an
 * unknown label does nothing.
 */
package app.ui.listeners;

import app.adapter.ApiConfig;
import app.core.AppUtils;
import app.core.CodeLabel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fennotro.WebViewActivity;
import com.fennotro.home.RTToRTTransfer;
import com.fennotro.settings.AppSettings;
import com.fennotro.settings.BankDetails;
import com.fennotro.settings.CustomerBanks;
import com.fennotro.settings.DTHCustomerCare;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.FAQ;
import com.fennotro.settings.FundTransfer;
import com.fennotro.settings.Help;
import com.fennotro.settings.MobileVerification;
import com.fennotro.settings.MyCommission;
import com.fennotro.settings.Packages;
import com.fennotro.settings.Rewards;
import com.fennotro.settings.Support;
import com.fennotro.ui.SettingsFragment;
import com.skyonlinerechargeservices.R;

public final class SettingsMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final SettingsFragment fragment;
    /**
     * Only this item's label is read, and it is compared with localized string resources, so
     * labels must be built from the same resources to match.
     */
    public final CodeLabel item;

    public SettingsMenuClickListener(SettingsFragment settingsFragment, CodeLabel codeLabel, int i) {
        this.mode = i;
        this.fragment = settingsFragment;
        this.item = codeLabel;
    }

    // Opens the screen that matches the clicked item's label
    @Override
    public final void onClick(View view) {
        int i = this.mode;
        CodeLabel codeLabel = this.item;
        SettingsFragment settingsFragment = this.fragment;
        switch (i) {
            case 0:
                Intent intent = null;
                // The checks run in order and the first equal label wins; if two resources had the
                // same text, the earlier branch would always be taken.
                if (codeLabel.label.equals(settingsFragment.getResources().getString(R.string.help))) {
                    intent = new Intent(settingsFragment.requireContext(), Help.class);
                } else if (codeLabel.label.equals(settingsFragment.getResources().getString(R.string.support))) {
                    intent = new Intent(settingsFragment.requireContext(), Support.class);
                } else if (codeLabel.label.equals(settingsFragment.getResources().getString(R.string.faq))) {
                    intent = new Intent(settingsFragment.requireContext(), FAQ.class);
                } else if (codeLabel.label.equals(settingsFragment.getResources().getString(R.string.privacy_policy))) {
                    // Privacy policy and terms both reuse WebViewActivity and differ only in the
                    // Title and Url extras they pass.
                    intent = new Intent(settingsFragment.requireContext(), WebViewActivity.class);
                    intent.putExtra("Title", settingsFragment.getResources().getString(R.string.privacy_policy));
                    intent.putExtra("Url", ApiConfig.PRIVACY_POLICY_URL);
                } else if (codeLabel.label.equals(settingsFragment.getResources().getString(R.string.rate_app))) {
                    // Rate app returns from inside its branch instead of setting intent, because
                    // the market intent is started on the context and its failure is caught right
                    // here. A missing store app only prints the stack trace.
                    Context requireContext = settingsFragment.requireContext();
                    settingsFragment.requireActivity();
                    String crashlyticsSetting = AppUtils.USE_CRASHLYTICS;
                    try {
                        requireContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + requireContext.getPackageName())));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (codeLabel.label.equals(settingsFragment.getResources().getString(R.string.app_settings))) {
                    intent = new Intent(settingsFragment.requireContext(), AppSettings.class);
                } else if (codeLabel.label.equals(settingsFragment.getResources().getString(R.string.terms_and_conditions))) {
                    intent = new Intent(settingsFragment.requireContext(), WebViewActivity.class);
                    intent.putExtra("Title", settingsFragment.getResources().getString(R.string.terms_and_conditions));
                    intent.putExtra("Url", ApiConfig.TERMS_AND_CONDITIONS_URL);
                } else {
                    // An unknown label returns here, so startActivity below is never reached with
                    // a null intent.
                    return;
                }
                // This line is reached only after one of the branches above has set intent.
                settingsFragment.startActivity(intent);
                return;
            default:
                Intent intent2 = null;
                // This branch covers every nonzero mode, for example 1 or -3.
                if (codeLabel.label.equals(settingsFragment.getResources().getString(R.string.add_debit_fund))) {
                    Intent intent3 = new Intent(settingsFragment.requireContext(), FundTransfer.class);
                    // FundTransfer receives the fragment's debitFundEnabled and debitFundOverride
                    // fields as is_credit and is_debit, read at click time. is_dmt_wallet is
                    // always false on this path.
                    intent3.putExtra("is_credit", settingsFragment.debitFundEnabled);
                    intent3.putExtra("is_debit", settingsFragment.debitFundOverride);
                    intent3.putExtra("is_dmt_wallet", false);
                    intent2 = intent3;
                } else if (codeLabel.label.equals(settingsFragment.getResources().getString(R.string.my_commission))) {
                    intent2 = new Intent(settingsFragment.requireContext(), MyCommission.class);
                } else if (codeLabel.label.equals(settingsFragment.getResources().getString(R.string.bank_details))) {
                    intent2 = new Intent(settingsFragment.requireContext(), BankDetails.class);
                } else if (codeLabel.label.equals(settingsFragment.getResources().getString(R.string.member_registration))) {
                    intent2 = new Intent(settingsFragment.requireContext(), MobileVerification.class);
                } else if (codeLabel.label.equals(settingsFragment.getResources().getString(R.string.dispute_settlement))) {
                    intent2 = new Intent(settingsFragment.requireContext(), DisputeSummary.class);
                } else if (codeLabel.label.equals(settingsFragment.getResources().getString(R.string.customer_care))) {
                    intent2 = new Intent(settingsFragment.requireContext(), DTHCustomerCare.class);
                } else if (codeLabel.label.equals(settingsFragment.getResources().getString(R.string.add_bank))) {
                    intent2 = new Intent(settingsFragment.requireContext(), CustomerBanks.class);
                } else if (codeLabel.label.equals(settingsFragment.getResources().getString(R.string.create_package))) {
                    Intent intent4 = new Intent(settingsFragment.requireContext(), Packages.class);
                    // Packages gets packageCreationEnabled and packageCreationOverride as
                    // is_create_package and is_edit_package. They are also read when the click
                    // happens, so changes to those fields after the listener is built are seen.
                    intent4.putExtra("is_create_package", settingsFragment.packageCreationEnabled);
                    intent4.putExtra("is_edit_package", settingsFragment.packageCreationOverride);
                    intent2 = intent4;
                } else if (codeLabel.label.equals(settingsFragment.getResources().getString(R.string.rewards))) {
                    intent2 = new Intent(settingsFragment.requireContext(), Rewards.class);
                } else if (codeLabel.label.equals(settingsFragment.getResources().getString(R.string.internal_payment_transfer))) {
                    intent2 = new Intent(settingsFragment.requireContext(), RTToRTTransfer.class);
                } else {
                    // Labels outside this list do nothing, which also covers labels from mode 0's
                    // list when they appear under another mode.
                    return;
                }
                // intent2 is non-null here because every branch that falls through to this line
                // assigns it.
                settingsFragment.startActivity(intent2);
                return;
        }
    }
}
