/*
 * Forwards every change of a SearchView's query text to the filter of the adapter it was built
 * with, creating that filter on first use. The mode decides which adapter class the stored adapter
 * is cast to and which FilterFactory constructor builds the filter. The adapter must match the
 * mode, or the cast throws ClassCastException. Filtering runs on each keystroke, and submitting
 * adds nothing.
 */
package app.reports.ui;

import android.widget.ArrayAdapter;
import android.widget.SearchView;

import filters.FilterFactory;

public final class FilterQueryTextListener implements SearchView.OnQueryTextListener {
    /**
     * Mode 0 expects a MemberAdapter; 1 and any other value expect a MultiTypeAdapter.
     */
    public final int mode;
    public final ArrayAdapter adapter;

    @Override
    public final boolean onQueryTextChange(String text) {
        switch (mode) {
            case 0: {
                MemberAdapter memberAdapter = (MemberAdapter) adapter;
                // The filter is stored on the adapter, so the adapter's getFilter returns this
                // same instance. Whichever of the two runs first decides which constructor built
                // it.
                if (memberAdapter.filter == null) {
                    memberAdapter.filter = new FilterFactory(memberAdapter);
                }
                memberAdapter.filter.filter(text);
                break;
            }
            case 1: {
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) adapter;
                if (multiTypeAdapter.filter == null) {
                    multiTypeAdapter.filter = new FilterFactory(multiTypeAdapter);
                }
                multiTypeAdapter.filter.filter(text);
                break;
            }
            default: {
                MultiTypeAdapter multiTypeAdapter2 = (MultiTypeAdapter) adapter;
                if (multiTypeAdapter2.filter == null) {
                    multiTypeAdapter2.filter = new FilterFactory(multiTypeAdapter2, 0);
                }
                multiTypeAdapter2.filter.filter(text);
                break;
            }
        }
        // Returning false leaves the SearchView to carry out its default handling.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String text) {
        return false;
    }

    public FilterQueryTextListener(ArrayAdapter arrayAdapter, int mode) {
        this.mode = mode;
        this.adapter = arrayAdapter;
    }
}
