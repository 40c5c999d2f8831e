package common;

/**
 * A paged report that can ask for its next page (offset = rows already shown).
 */
public interface ReportListener {
    void loadMore();
}
