package filters;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import app.core.MemberRow;
import app.reports.ui.MemberAdapter;
import app.reports.ui.MultiTypeAdapter;
import app.settings.ui.CommissionRow;
import app.settings.ui.TransactionRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Search filter for the app's list adapters. It keeps a copy of the adapter's rows as they were
 * when the filter was made and, for each query, shows the rows whose texts contain the query
 * (case-insensitive); an empty query shows them all. The constructor picks the row kind:
 * (MemberAdapter) member maps, (MultiTypeAdapter) MemberRow, (adapter, 0) TransactionRow,
 * (MultiTypeAdapter, null) CommissionRow, (adapter, 3) a fixed choice list that always shows every
 * item, (adapter, 4) plain text suggestions.
 */
public final class FilterFactory extends Filter {

    public static final int MEMBER_MAP = 1, MEMBER_ROW = 2, COMMISSION_ROW = 5;
    public static final int TRANSACTION_ROW = 0, ALL_CHOICES = 3, TEXT = 4;

    public final ArrayAdapter adapter;
    public final int mode;
    public final ArrayList original;

    public FilterFactory(MemberAdapter adapter) {
        this(adapter, adapter.items, MEMBER_MAP);
    }

    public FilterFactory(MultiTypeAdapter adapter) {
        this(adapter, adapter.items, MEMBER_ROW);
    }

    public FilterFactory(MultiTypeAdapter adapter, String unused) {
        this(adapter, adapter.items, COMMISSION_ROW);
    }

    public FilterFactory(ArrayAdapter adapter, int mode) {
        this(adapter, null, mode);
    }

    private FilterFactory(ArrayAdapter adapter, List rows, int mode) {
        this.adapter = adapter;
        this.mode = mode;
        this.original = new ArrayList();
        if (rows != null) {
            original.addAll(rows);
        } else {
            for (int i = 0; i < adapter.getCount(); i++) {
                original.add(adapter.getItem(i));
            }
        }
    }

    /** The texts of one row that a query is matched against. */
    private String[] textsOf(Object row) {
        switch (mode) {
            case MEMBER_MAP: {
                HashMap map = (HashMap) row;
                return new String[]{str(map.get("member_name")), str(map.get("mobile_number")), str(map.get("customer_display_id")), str(map.get("business_name"))};
            }
            case MEMBER_ROW: {
                MemberRow r = (MemberRow) row;
                return new String[]{r.firstName + " " + r.lastName, r.displayId, r.mobileNumber, r.businessName};
            }
            case TRANSACTION_ROW: {
                TransactionRow r = (TransactionRow) row;
                return new String[]{r.firstName + " " + r.lastName, r.id, r.mobileNumber, r.businessName};
            }
            case COMMISSION_ROW: {
                CommissionRow r = (CommissionRow) row;
                return new String[]{r.operator, r.serviceType};
            }
            default:
                return new String[]{str(row)};
        }
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList matches = new ArrayList();
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        for (Object row : original) {
            if (mode == ALL_CHOICES || query.isEmpty()) {
                matches.add(row);
                continue;
            }
            for (String text : textsOf(row)) {
                if (text != null && text.toLowerCase(Locale.ROOT).contains(query)) {
                    matches.add(row);
                    break;
                }
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.addAll((ArrayList) results.values);
        adapter.notifyDataSetChanged();
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return str(resultValue);
    }
}
