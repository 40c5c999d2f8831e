package app.home;

import java.io.Serializable;

/** One VIP number on sale: its price and the discount that the row adds back as the old price. */
public final class PlanDetailItem implements Serializable {
    public final String number;
    public final String amount;
    public final String totalAmount;

    public PlanDetailItem(String number, String amount, String totalAmount) {
        this.number = number;
        this.amount = amount;
        this.totalAmount = totalAmount;
    }
}
