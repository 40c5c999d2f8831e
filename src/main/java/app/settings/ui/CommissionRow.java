package app.settings.ui;

/**
 * One operator commission from commissionsUrl: mode is commission or surcharge, type percent or
 * flat.
 */
public final class CommissionRow {
    public final String operator;
    public final String serviceType;
    public final String amount;
    public final String mode;
    public final String type;
    public final String operatorId;
    public final String image;

    public CommissionRow(String operator, String serviceType, String amount, String mode, String type, String operatorId, String image) {
        this.operator = operator;
        this.serviceType = serviceType;
        this.amount = amount;
        this.mode = mode;
        this.type = type;
        this.operatorId = operatorId;
        this.image = image;
    }
}
