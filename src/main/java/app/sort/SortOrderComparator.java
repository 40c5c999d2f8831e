/*
 * Orders SortItem objects by ascending order value by returning the difference of the two. Orders
 * 2 and 5 give -3, which puts the first item first.
 */
package app.sort;

import java.io.Serializable;
import java.util.Comparator;

public final class SortOrderComparator implements Serializable, Comparator {

    @Override
    public final int compare(Object objA, Object objB) {
        SortItem a = (SortItem) objA;
        SortItem b = (SortItem) objB;
        return a.order - b.order;
    }
}
