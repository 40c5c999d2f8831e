package app.core;

import java.io.Serializable;

/**
 * A UPI app offered for adding money (UPI_APPS reply): the app, its logo, its package, and the
 * payee it pays (UPI id, bank account id, bank name, account holder name).
 */
public class AppItem implements Serializable {
    public final String appName;
    public final String iconPath;
    public final String packageName;
    public final String upiId;
    public final String accountId;
    public final String bankName;
    public final String payeeName;

    public AppItem(String appName, String iconPath, String packageName, String upiId, String accountId, String bankName, String payeeName) {
        this.appName = appName;
        this.iconPath = iconPath;
        this.packageName = packageName;
        this.upiId = upiId;
        this.accountId = accountId;
        this.bankName = bankName;
        this.payeeName = payeeName;
    }
}
