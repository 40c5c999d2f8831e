/*
 * Binds either QR collection rows or wrong-recharge history rows into list holders, and bind
 * reformats amounts, dates and status values for display. Dates in both kinds go from year-first
 * 24-hour text to day-first 12-hour text with an AM/PM marker, and a date that fails to parse
 * leaves the date view empty.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.ValueClickListener;

import app.home.HistoryItem;
import app.home.WrongRechargeViewHolder;
import app.list.AdapterCallback;
import app.list.WrongRechargeBaseHolder;
import common.QRCollection;
import com.fennotro.home.DTHWrongRechargeList;
import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Mode is fixed by the constructor: 0 binds QRCollection into qr_collection_view and 1 binds
 * HistoryItem into incorrect_recharge_view; bind, createHolder and isForItem must agree on it.
 */
public final class StatusListAdapter extends AdapterCallback {
    public final Context context;
    public final int mode;

    /**
     * Read only in mode 1, where it is cast to DTHWrongRechargeList to look up colors.
     */
    public final Activity activity;
    public final int layoutId;

    /**
     * The activity parameter's type selects this constructor; only it guarantees the
     * DTHWrongRechargeList cast that mode 1 performs in bind.
     */
    public StatusListAdapter(DTHWrongRechargeList activity, Context context) {
        mode = 1;
        this.activity = activity;
        this.context = context;
        layoutId = R.layout.incorrect_recharge_view;
    }

    /**
     * Same parameter types as the other constructor in reverse order; this one is for QR
     * collection rows.
     */
    public StatusListAdapter(Context context, Activity activity) {
        this.mode = 0;
        this.context = context;
        this.activity = activity;
        this.layoutId = R.layout.qr_collection_view;
    }

    @Override
    public final void bind(WrongRechargeBaseHolder holder, Object obj) {
        String string = "";
        switch (this.mode) {
            case 0:
                TransactionViewHolder holderCopy = (TransactionViewHolder) holder;
                QRCollection item = (QRCollection) obj;
                BigDecimal amount;
                // An amount that BigDecimal cannot parse shows as 0.
                try {
                    amount = new BigDecimal(item.amount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }
                // Trailing zeros are dropped without scientific notation: "150.00" shows "150" and
                // "1.50" shows "1.5".
                holderCopy.amountView.setText(amount.stripTrailingZeros().toPlainString());
                holderCopy.customerNameView.setText(item.customerName);
                try {
                    // hh with aa gives 12-hour time, so 14:30:00 becomes 02:30:00 PM; only
                    // ParseException is caught here, unlike the history branch, which catches any
                    // Exception.
                    string = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.transactionDate));
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
                holderCopy.dateView.setText(string);
                holderCopy.referenceView.setText(item.upiReferenceNumber);
                // A row click goes to ValueClickListener with code 7, this adapter and the bound
                // item.
                holderCopy.itemView.setOnClickListener(new ValueClickListener(7, this, item));
                break;
            default:
                WrongRechargeViewHolder holderCopy2 = (WrongRechargeViewHolder) holder;
                HistoryItem item2 = (HistoryItem) obj;
                // The image URL is ApiUrls.BASE_URL followed directly by imagePath, with no
                // separator added.
                AppUtils.loadImage(this.context, holderCopy2.operatorImage, ApiUrls.BASE_URL + item2.imagePath);
                holderCopy2.referenceNumber.setText(item2.referenceNumber);
                holderCopy2.wrongNumber.setText(item2.wrongNumber);
                holderCopy2.rightNumber.setText(item2.rightNumber);
                holderCopy2.description.setText(item2.description);
                holderCopy2.remark.setText(item2.remark);
                try {
                    string = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item2.date));
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                holderCopy2.date.setText(string);
                // Status is compared as text: APPROVED shows green, REJECTED and FAILED dark red,
                // PROCESSING yellow, and "0" a gray request label.
                if (item2.status.equals(FundRequestStatus.APPROVED.toString())) {
                    holderCopy2.status.setTextColor(((DTHWrongRechargeList) this.activity).getResources().getColor(R.color.green));
                    holderCopy2.status.setText(R.string.approved);
                    return;
                } else if (item2.status.equals(FundRequestStatus.REJECTED.toString())) {
                    holderCopy2.status.setTextColor(((DTHWrongRechargeList) this.activity).getResources().getColor(android.R.color.holo_red_dark));
                    holderCopy2.status.setText(R.string.rejected);
                    return;
                } else if (item2.status.equals(FundRequestStatus.PROCESSING.toString())) {
                    holderCopy2.status.setTextColor(((DTHWrongRechargeList) this.activity).getResources().getColor(R.color.yellow));
                    holderCopy2.status.setText(R.string.processing);
                    return;
                } else if (item2.status.equals(FundRequestStatus.FAILED.toString())) {
                    holderCopy2.status.setTextColor(((DTHWrongRechargeList) this.activity).getResources().getColor(android.R.color.holo_red_dark));
                    holderCopy2.status.setText(R.string.failed);
                    return;
                } else if (item2.status.equals("0")) {
                    holderCopy2.status.setTextColor(((DTHWrongRechargeList) this.activity).getResources().getColor(R.color.gray));
                    holderCopy2.status.setText(R.string.request);
                    return;
                } else {
                    // Any other status leaves the status view as the holder last showed it, which
                    // for a recycled holder is the previous row's text and color.
                    return;
                }
        }
    }

    @Override
    public final WrongRechargeBaseHolder createHolder(ViewGroup viewGroup) {
        // Inflating with attachToRoot false leaves adding the row to the list itself.
        return switch (mode) {
            case 0 ->
                    new TransactionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
            default ->
                    new WrongRechargeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
        };
    }

    @Override
    public final boolean isForItem(Object obj) {
        // Returns false for null and for items of the other mode.
        return switch (mode) {
            case 0 -> obj instanceof QRCollection;
            default -> obj instanceof HistoryItem;
        };
    }
}
