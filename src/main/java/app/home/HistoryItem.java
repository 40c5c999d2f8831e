package app.home;

/**
 * One wrong-number (DTH) recharge complaint: operator icon path (relative to the base URL), the
 * right and wrong numbers, status code, reference number, description, admin remark and the
 * server's "yyyy-MM-dd HH:mm:ss" date.
 */
public final class HistoryItem {
    public final String imagePath;
    public final String rightNumber;
    public final String status;
    public final String referenceNumber;
    public final String description;
    public final String remark;
    public final String date;
    public final String wrongNumber;

    public HistoryItem(String imagePath, String rightNumber, String status, String referenceNumber,
                       String description, String remark, String date, String wrongNumber) {
        this.imagePath = imagePath;
        this.rightNumber = rightNumber;
        this.status = status;
        this.referenceNumber = referenceNumber;
        this.description = description;
        this.remark = remark;
        this.date = date;
        this.wrongNumber = wrongNumber;
    }
}
