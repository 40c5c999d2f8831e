/*
 * An immutable, serializable dispute row whose six string fields are set once by the constructor
 * and read directly.
 */
package app.settings.ui;

import java.io.Serializable;

/** One raised dispute as DISPUTE_SUMMARY lists it. */
public final class DisputeItem implements Serializable {
    public final String recordId;
    public final String message;
    public final String status;
    public final String adminRemark;
    public final String date;
    public final String complaintNumber;

    /**
     * All arguments are Strings taken in field order and none is checked, so a null argument stays
     * null.
     */
    public DisputeItem(String recordId, String message, String status, String adminRemark, String date, String complaintNumber) {
        this.recordId = recordId;
        this.message = message;
        this.status = status;
        this.adminRemark = adminRemark;
        this.date = date;
        this.complaintNumber = complaintNumber;
    }
}
