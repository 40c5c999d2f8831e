/*
 * Holds the views of one wrong-recharge history row: operator image, reference number, status,
 * wrong and right numbers, description, remark and date. Each view is looked up once in the
 * constructor, so binding code can set them directly.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyonlinerechargeservices.R;

import app.list.WrongRechargeBaseHolder;

public final class WrongRechargeViewHolder extends WrongRechargeBaseHolder {
    public final ImageView operatorImage;
    public final TextView referenceNumber;
    public final TextView status;
    public final TextView wrongNumber;
    public final TextView rightNumber;
    public final TextView description;
    public final TextView remark;
    public final TextView date;

    public WrongRechargeViewHolder(View view) {
        super(view);
        // The row layout must contain every one of these ids; a missing id leaves its field null.
        this.operatorImage = view.findViewById(R.id.ivOperator);
        this.referenceNumber = view.findViewById(R.id.tvReferenceNumber);
        this.status = view.findViewById(R.id.tvStatus);
        this.wrongNumber = view.findViewById(R.id.tvWrongNumber);
        this.rightNumber = view.findViewById(R.id.tvRightNumber);
        this.description = view.findViewById(R.id.tvDescription);
        this.remark = view.findViewById(R.id.tvRemark);
        this.date = view.findViewById(R.id.tvDate);
    }
}
