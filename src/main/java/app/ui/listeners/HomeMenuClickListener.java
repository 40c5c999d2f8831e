/*
 * Click handler for the home fragment's menu items, where the integer mode chosen at construction
 * picks the screen to open. Modes 0 to 3 start the add-money, transaction history, transaction
 * report and wallet summary activities. Any other value opens the news list and passes the
 * fragment's notifications along. Each start goes through the fragment's requireContext, so the
 * fragment must still be attached when the click arrives, or that call throws.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.fennotro.NewsList;
import com.fennotro.add_money.AddMoneyMenu1;
import com.fennotro.reports.TransactionHistory;
import com.fennotro.reports.TransactionReport;
import com.fennotro.reports.WalletSummary;
import com.fennotro.ui.HomeFragment;

public final class HomeMenuClickListener implements View.OnClickListener {
    // Selects which screen this listener opens
    public final int mode;
    public final HomeFragment fragment;

    public HomeMenuClickListener(HomeFragment homeFragment, int i) {
        this.mode = i;
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        HomeFragment homeFragment = this.fragment;
        switch (i) {
            case 0:
                homeFragment.startActivity(new Intent(homeFragment.requireContext(), AddMoneyMenu1.class));
                return;
            case 1:
                homeFragment.startActivity(new Intent(homeFragment.requireContext(), TransactionHistory.class));
                return;
            case 2:
                homeFragment.startActivity(new Intent(homeFragment.requireContext(), TransactionReport.class));
                return;
            case 3:
                homeFragment.startActivity(new Intent(homeFragment.requireContext(), WalletSummary.class));
                return;
            default:
                // This fallback covers every mode above 3 and any negative value; for example,
                // mode 7 and mode -1 both land here.
                Intent intent = new Intent(homeFragment.requireContext(), NewsList.class);
                intent.putExtra("NewsList", homeFragment.notifications);
                homeFragment.startActivity(intent);
                return;
        }
    }
}
