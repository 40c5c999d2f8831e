package app.settings.ui;

/**
 * One company bank account of the bank-details screen: bank name, account number, holder,
 * account type code, branch, IFSC and logo path ("" when the server sends none).
 */
public final class BankDetailItem {
    public final String bankName;
    public final String accountNumber;
    public final String accountHolder;
    public final String accountType;
    public final String branch;
    public final String ifsc;
    public final String logo;

    public BankDetailItem(String bankName, String accountNumber, String accountHolder, String accountType,
                          String branch, String ifsc, String logo) {
        this.bankName = bankName;
        this.accountNumber = accountNumber;
        this.accountHolder = accountHolder;
        this.accountType = accountType;
        this.branch = branch;
        this.ifsc = ifsc;
        this.logo = logo;
    }
}
