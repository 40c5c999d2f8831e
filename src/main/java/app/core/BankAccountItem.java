/*
 * Holds one saved bank account as final strings and is Serializable, so it can travel as an Intent
 * extra. ValueClickListener's mode 20 passes it as "Bank", with isEdit set to true, when opening
 * AddBank for a result.
 */
package app.core;

import java.io.Serializable;

/**
 * One of the user's bank accounts as BANK_LIST returns it; passed to AddBank as the "Bank" extra
 * for editing.
 */
public final class BankAccountItem implements Serializable {
    /**
     * Identifies this saved account, whereas bankId identifies the bank it belongs to.
     */
    public final String id;
    public final String accountHolderName;
    public final String bankId;
    public final String bankName;
    public final String accountType;
    public final String accountNumber;
    public final String ifscCode;
    public final String branch;
    public final String mobileNumber;

    public BankAccountItem(String id, String accountHolderName, String bankId, String bankName, String accountType, String accountNumber, String ifscCode, String branch, String mobileNumber) {
        this.id = id;
        this.accountHolderName = accountHolderName;
        this.bankId = bankId;
        this.bankName = bankName;
        this.accountType = accountType;
        this.accountNumber = accountNumber;
        this.ifscCode = ifscCode;
        this.branch = branch;
        this.mobileNumber = mobileNumber;
    }
}
