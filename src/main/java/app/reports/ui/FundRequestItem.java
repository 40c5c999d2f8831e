package app.reports.ui;

import java.io.Serializable;

/**
 * One of the user's own fund requests (FundRequestSummary rows): amount, bank reference (UTR)
 * number, banks, request date as shown, and status code (FundRequestStatus).
 */
public final class FundRequestItem implements Serializable {
    public final String amount;
    public final String transactionNumber;
    public final String fromBank;
    public final String toBank;
    public final String requestDate;
    public final String status;

    public FundRequestItem(String amount, String transactionNumber, String fromBank, String toBank, String requestDate, String status) {
        this.amount = amount;
        this.transactionNumber = transactionNumber;
        this.fromBank = fromBank;
        this.toBank = toBank;
        this.requestDate = requestDate;
        this.status = status;
    }
}
