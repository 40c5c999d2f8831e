/*
 * Filters the commission list of a MyCommission screen whenever a chip in a ChipGroup becomes
 * checked. The chip's text is compared with each row's serviceType, and the matching rows are
 * collected into a new list. A new MultiTypeAdapter over that list then replaces the screen's list
 * adapter, and the screen's empty view appears when nothing matches. A chip with empty text shows
 * the full commission list unfiltered.
 */
package app.settings.ui;

import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.settings.MyCommission;
import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

import app.reports.ui.MultiTypeAdapter;

public final class CommissionChipListener
        implements ChipGroup.OnCheckedChangeListener {

    public final MyCommission commissionScreen;

    public CommissionChipListener(MyCommission screen) {
        commissionScreen = screen;
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, int checkedId) {

        // When no chip is checked, the lookup finds no view and the current list is left as it is.
        TextView chip = group.findViewById(checkedId);

        if (chip != null) {

            String selectedCategory = chip.getText().toString();

            // Filter the commissions by the selected chip
            ArrayList arrayList = new ArrayList();
            ArrayList list;

            MyCommission screen = commissionScreen;

            if (!selectedCategory.equals("")) {

                ArrayList all = screen.commissions;

                for (int j = 0; j < all.size(); j++) {
                    CommissionRow row = (CommissionRow) all.get(j);
                    // Exact, case-sensitive match; every element of commissions must be a
                    // CommissionRow for the cast above.
                    if (row.serviceType.equals(selectedCategory)) {
                        arrayList.add(row);
                    }
                }

                list = arrayList;

            } else {
                list = screen.commissions;
            }

            // Show the filtered list
            MultiTypeAdapter adapter = new MultiTypeAdapter(screen, screen, R.layout.list_item_commission, list, 2);
            screen.commissionList.setAdapter(adapter);
            screen.commissionList.setEmptyView(screen.emptyView);
        }
    }
}
