/*
 * Keeps the plans ViewPager in step with the tab bar: selecting a tab moves the pager to the tab's
 * index. Reselect and unselect do nothing.
 */
package app.home;

import com.google.android.material.tabs.TabLayout;
import com.fennotro.home.MobilePlansActivity;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final MobilePlansActivity activity;

    public TabSelectionListener(MobilePlansActivity mobilePlansActivity) {
        this.activity = mobilePlansActivity;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Tab indexes map one to one onto pager pages, so tabs and pages must be in the same
        // order.
        this.activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
