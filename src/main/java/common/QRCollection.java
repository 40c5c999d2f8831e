package common;

import java.io.Serializable;

/**
 * One QR (UPI) collection of the QR collection report, passed to QRCollectionReportDetails as the
 * QR_COLLECTION extra. transactionDate is the server's "yyyy-MM-dd HH:mm:ss" text.
 */
public final class QRCollection implements Serializable {
    public final String amount;
    public final String transactionDate;
    public final String transactionId;
    public final String upiReferenceNumber;
    public final String customerName;
    public final String businessName;
    public final String displayId;

    public QRCollection(String amount, String transactionDate, String transactionId, String upiReferenceNumber,
                        String customerName, String businessName, String displayId) {
        this.amount = amount;
        this.transactionDate = transactionDate;
        this.transactionId = transactionId;
        this.upiReferenceNumber = upiReferenceNumber;
        this.customerName = customerName;
        this.businessName = businessName;
        this.displayId = displayId;
    }
}
