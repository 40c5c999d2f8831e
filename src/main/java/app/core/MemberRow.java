package app.core;

import java.io.Serializable;

/**
 * One downline member of the member list (MemberTransactionHistory), handed to the member report
 * screens as their "Details" extra.
 */
public final class MemberRow implements Serializable {
    public final String customerId;
    public final String firstName;
    public final String lastName;
    public final String displayId;
    public final String businessName;
    public final String mobileNumber;

    public MemberRow(String customerId, String firstName, String lastName, String displayId, String businessName, String mobileNumber) {
        this.customerId = customerId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayId = displayId;
        this.businessName = businessName;
        this.mobileNumber = mobileNumber;
    }
}
