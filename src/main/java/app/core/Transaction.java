/*
 * Immutable, serializable record of one transaction whose fields are all strings; two constructors
 * cover rows with and without a customer name, and the shorter one fills the name with an empty
 * string.
 */
package app.core;

import java.io.Serializable;

/**
 * One recharge or bill payment from the transaction history (TRANSACTION_HISTORY_URL or
 * MEMBER_TRANSACTION_REPORT rows), passed to the details and receipt screens as the
 * "Transaction" extra.
 */
public final class Transaction implements Serializable {
    public final String operatorName;
    public final String number;
    public final String status;
    public final String amount;
    public final String transactionId;
    public final String date;
    public final String operatorReference;
    public final String service;
    public final String message;
    public final String operatorImage;
    public final String consumerName;
    public final String optional1Name;
    public final String optional2Name;
    public final String optional3Name;
    public final String optional4Name;

    /**
     * Argument order matters: consumerName sits between operatorImage and the four optional
     * values, and optional1 to optional4 are stored in optional1Name to optional4Name.
     */
    public Transaction(String operatorName, String number, String status, String amount, String transactionId,
                       String date, String operatorReference, String service, String message, String operatorImage,
                       String consumerName, String optional1, String optional2, String optional3, String optional4) {
        this.operatorName = operatorName;
        this.number = number;
        this.status = status;
        this.amount = amount;
        this.transactionId = transactionId;
        this.date = date;
        this.operatorReference = operatorReference;
        this.service = service;
        this.message = message;
        this.operatorImage = operatorImage;
        this.consumerName = consumerName;
        this.optional1Name = optional1;
        this.optional2Name = optional2;
        this.optional3Name = optional3;
        this.optional4Name = optional4;
    }

    /** A member transaction row carries no customer name. */
    public Transaction(String operatorName, String number, String status, String amount, String transactionId,
                       String date, String operatorReference, String service, String message, String operatorImage,
                       String optional1, String optional2, String optional3, String optional4) {
        // Passes an empty string rather than null as consumerName, so code reading a member row's
        // name gets empty text. Both constructors take only Strings and differ by one argument, so
        // the argument count alone picks which one a call reaches.
        this(operatorName, number, status, amount, transactionId, date, operatorReference, service, message,
                operatorImage, "", optional1, optional2, optional3, optional4);
    }
}
