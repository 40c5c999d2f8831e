/*
 * An immutable, serializable earning row of ten display-ready strings, set once by the constructor
 * and read straight from its public final fields. Being Serializable, a row can be passed wherever
 * Java serialization is used, such as an Intent extra.
 */
package app.reports.ui;

import java.io.Serializable;

/**
 * One earning row (MyEarning, MemberProfitReport): amounts already formatted for display.
 */
public final class ProfitRecord implements Serializable {
    public final String number;
    public final String amount;
    public final String operatorId;
    public final String transactionId;
    public final String commission;
    public final String operator;
    public final String serviceType;
    public final String dateTime;
    public final String customerName;
    public final String imagePath;

    /**
     * Arguments are positional in field order, and all of them are Strings, so swapped arguments
     * still compile; none is checked, so a null argument stays null.
     */
    public ProfitRecord(String number, String amount, String operatorId, String transactionId, String commission,
                        String operator, String serviceType, String dateTime, String customerName, String imagePath) {
        this.number = number;
        this.amount = amount;
        this.operatorId = operatorId;
        this.transactionId = transactionId;
        this.commission = commission;
        this.operator = operator;
        this.serviceType = serviceType;
        this.dateTime = dateTime;
        this.customerName = customerName;
        this.imagePath = imagePath;
    }
}
