package app.core;

import java.io.Serializable;

/**
 * One operator row of a package from GET_PACKAGE_DETAILS: the default commission (amount, mode,
 * commissionType) and the commission given on to members (commissionSurcharge, type,
 * isFlatPercent), which EditCommission changes.
 */
public final class CommissionDetail implements Serializable {
    public final String detailsId;
    public final String operatorName;
    public String status;
    public final String amount;
    public final String mode;
    public final String commissionType;
    public String commissionSurcharge;
    public String type;
    public String isFlatPercent;
    public final String imageName;

    public CommissionDetail(String detailsId, String operatorName, String status, String amount, String mode, String commissionType, String commissionSurcharge, String type, String isFlatPercent, String imageName) {
        this.detailsId = detailsId;
        this.operatorName = operatorName;
        this.status = status;
        this.amount = amount;
        this.mode = mode;
        this.commissionType = commissionType;
        this.commissionSurcharge = commissionSurcharge;
        this.type = type;
        this.isFlatPercent = isFlatPercent;
        this.imageName = imageName;
    }
}
