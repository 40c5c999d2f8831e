package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyonlinerechargeservices.R;

import app.list.WrongRechargeBaseHolder;

/**
 * Row views are looked up once, when the holder is built, so binding does not repeat findViewById.
 * The layout must contain all eight ids, or the matching fields are null.
 */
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
        this.operatorImage = (ImageView) view.findViewById(R.id.ivOperator);
        this.referenceNumber = (TextView) view.findViewById(R.id.tvReferenceNumber);
        this.status = (TextView) view.findViewById(R.id.tvStatus);
        this.wrongNumber = (TextView) view.findViewById(R.id.tvWrongNumber);
        this.rightNumber = (TextView) view.findViewById(R.id.tvRightNumber);
        this.description = (TextView) view.findViewById(R.id.tvDescription);
        this.remark = (TextView) view.findViewById(R.id.tvRemark);
        this.date = (TextView) view.findViewById(R.id.tvDate);
    }
}
