package app.items;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an endless list: each loaded page is appended after the rows already shown.
 */
public final class HistoryList extends ItemGroup {
    public final ArrayList<Object> items = new ArrayList<>();

    public final void addItems(List<?> page) {
        if (page == null) {
            return;
        }
        int start = items.size();
        items.addAll(page);
        notifyInserted(start, page.size());
    }

    @Override
    public final int size() {
        return items.size();
    }

    @Override
    public final Object get(int position) {
        return items.get(position);
    }
}
