/*
 * Serializable holder of a plan's description, recharge amount and validity, kept as strings and
 * fixed at construction.
 */
package app.core;

import java.io.Serializable;

public final class MobilePlanDetails implements Serializable {
    public final String description, rechargeAmount, validity;

    public MobilePlanDetails(String description, String rechargeAmount, String validity) {
        this.description = description;
        this.rechargeAmount = rechargeAmount;
        this.validity = validity;
    }

    @Override
    public String toString() {
        // The builder ends with "validity='", and appendTwo is given the validity and the closing
        // "'}".
        return ViewHelper.appendTwo(new StringBuilder("MobilePlanDetails{description='").append(description)
                .append("', rechargeAmount='").append(rechargeAmount).append("', validity='"), validity, "'}");
    }
}
