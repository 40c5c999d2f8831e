/*
 * Immutable, serializable value object for one OTT plan that keeps every field as the string it
 * was given, so amounts and day counts must be parsed before any arithmetic.
 */
package app.core;

import java.io.Serializable;

/** One OTT subscription plan (OTT_PLANS data[]): plan_id, planCode, duration, duration_in_days, amount. */
public class OttPlan implements Serializable {

    public final String planId;
    public final String planCode;
    public final String duration;
    public final String days;
    public final String amount;

    public OttPlan(String planId, String planCode, String duration, String days, String amount) {
        this.planId = planId;
        this.planCode = planCode;
        this.duration = duration;
        this.days = days;
        this.amount = amount;
    }
}
