/*
 * Re-runs the WalletSummary search whenever the checked radio button changes, by simulating a
 * click on its search button, so results follow the new choice.
 */
package app.reports.ui;

import android.widget.RadioGroup;

import com.fennotro.reports.WalletSummary;

public final class WalletSummaryRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final WalletSummary summary;

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        summary.searchButton.performClick();
    }

    public WalletSummaryRadioListener(WalletSummary walletSummary) {
        this.summary = walletSummary;
    }
}
