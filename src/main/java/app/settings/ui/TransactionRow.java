package app.settings.ui;

/**
 * A downline member that funds can be credited to or debited from (MEMBER_LIST / DMT_MEMBER_LIST).
 * id is the display id shown in the list; customerId is what the transfer is sent to.
 */
public final class TransactionRow {
    public final String customerId;
    public final String firstName;
    public final String lastName;
    public final String balance;
    public final String id;
    public final String businessName;
    public final String commissionType;
    public final String commission;
    public final String isPercent;
    public final String mobileNumber;

    public TransactionRow(String customerId, String firstName, String lastName, String balance, String id, String businessName, String commissionType, String commission, String isPercent, String mobileNumber) {
        this.customerId = customerId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.balance = balance;
        this.id = id;
        this.businessName = businessName;
        this.commissionType = commissionType;
        this.commission = commission;
        this.isPercent = isPercent;
        this.mobileNumber = mobileNumber;
    }
}
