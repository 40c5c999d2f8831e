/*
 * Array adapter over list_item rows that shows each item's text in the txt view. Its filter comes
 * from FilterFactory: filterType 0 passes 3 to it, and any other value passes 4. Each getFilter
 * call creates a new filter bound to this adapter.
 */
package app.settings.ui;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

import filters.FilterFactory;

public final class SearchAdapter extends ArrayAdapter {

    public final int filterType;

    public SearchAdapter(Context context,
                         ArrayList data,
                         int type) {

        super(context,
                R.layout.list_item,
                R.id.txt,
                data);

        this.filterType = type;
    }

    @Override
    public final Filter getFilter() {

        switch (filterType) {
            case 0:
                return new FilterFactory(this, 3);
            default:
                return new FilterFactory(this, 4);
        }
    }

}
