package listing;

/**
 * A dispute issue from DISPUTE_ISSUE_LIST; the drop-down shows its text.
 */
public final class IssueItem {
    public final String id;
    public final String issue;

    public IssueItem(String id, String issue) {
        this.id = id;
        this.issue = issue;
    }

    @Override
    public String toString() {
        return issue;
    }
}
