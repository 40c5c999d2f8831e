package app.sort;

/**
 * An item placed by its order field (see SortOrderComparator).
 */
public class SortItem {
    public int order;
}
