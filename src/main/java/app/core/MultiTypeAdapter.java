/*
 * Builds list rows for one of four record kinds, fixed per adapter by the viewType given to the
 * constructor: notifications, question-and-answer entries, wallet transactions or profit records.
 * getView sends every position to the one builder for that kind. The builder inflates a new row
 * from layoutId, casts the item at that position to the matching record class and fills the row's
 * views from its fields. The same items list is kept here and handed to ArrayAdapter, so the row
 * count and the rows read one list. Notification and transaction rows draw a new random accent
 * colour each time they are built.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skyonlinerechargeservices.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Random;

import app.core.tasks.ImageLoadTask;
import app.reports.ui.ProfitRecord;

/**
 * Raw ArrayAdapter, so element types are not checked when items are added; every element must be
 * the class the chosen viewType casts to, or getView throws ClassCastException for that position.
 */
public final class MultiTypeAdapter extends ArrayAdapter {

    public final Context context;
    /**
     * The layout must hold every view id the chosen builder looks up; a missing id makes
     * findViewById return null and the following setter call throws.
     */
    public final int layoutId;
    public final ArrayList items;
    /**
     * Selects the row builder once for the adapter's life: 0 for notifications, 1 for questions, 2
     * for transactions, and any other value, negatives included, for profit records.
     */
    public final int viewType;

    /**
     * items goes to the superclass as well as this field, so getCount and the builders see the
     * same list.
     */
    public MultiTypeAdapter(Context context, int layoutId, ArrayList items, int viewType) {
        super(context, layoutId, items);
        this.viewType = viewType;
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView and parent are not used, so no row is recycled and each call inflates and
        // fills a new view, even for a position shown before.
        switch (viewType) {
            case 0:
                return getNotificationView(position);
            case 1:
                return getQuestionView(position);
            case 2:
                return getTransactionView(position);
            default:
                return getProfitView(position);
        }
    }

    private View getNotificationView(int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View row = inflater.inflate(layoutId, null);

        RoundRectView notifLayout = row.findViewById(R.id.notif_layout);
        View background = row.findViewById(R.id.background);
        ImageView imageView = row.findViewById(R.id.imageView);

        View verticalDivider = row.findViewById(R.id.vertical_divider);

        TextView tvNotificationDate = row.findViewById(R.id.tvNotificationDate);
        TextView tvNotificationTitle = row.findViewById(R.id.tvNotificationTitle);
        TextView tvNotificationBody = row.findViewById(R.id.tvNotificationBody);

        LinearLayout image_layout = row.findViewById(R.id.image_layout);
        View horizontalDivider = row.findViewById(R.id.horizontal_divider);

        ImageView ivNotificationImage = row.findViewById(R.id.ivNotificationImage);

        // imageUrl must be non-null, because equals is called on it below.
        NotificationItem notification = (NotificationItem) items.get(position);
        tvNotificationDate.setText(notification.date);
        tvNotificationTitle.setText(notification.title);
        tvNotificationBody.setText(AppUtils.toSpanned(notification.body));
        String imageUrl = notification.imageUrl;
        // An empty URL hides the whole image block. Otherwise the load is posted to the main
        // thread's queue, so it runs only after this getView call has returned, and the callback
        // receives the ImageView to fill.
        if (!imageUrl.equals("")) {
            ShareImageCallback callback = new ShareImageCallback(0, this, ivNotificationImage);
            new Handler(Looper.getMainLooper()).post(new ImageLoadTask(this, imageUrl, callback, 12));
        } else image_layout.setVisibility(View.GONE);

        // A new colour is drawn on every build, so an item can change colour when the list redraws
        // it; alpha 255 keeps it opaque, and each channel is 0 to 255 because nextInt(256)
        // excludes 256.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256),
                rnd.nextInt(256), rnd.nextInt(256));
        notifLayout.setBorderColor(color);
        background.setBackgroundColor(color);
        imageView.setColorFilter(color);
        verticalDivider.setBackgroundColor(color);
        horizontalDivider.setBackgroundColor(color);

        return row;
    }

    private View getQuestionView(int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View row = inflater.inflate(layoutId, null);
        TextView txtQ = row.findViewById(R.id.txtQ);
        TextView txtA = row.findViewById(R.id.txtA);
        TextView tvPosition = row.findViewById(R.id.tvPosition);

        // Positions are zero-based, so the first row is numbered 1.
        tvPosition.setText(Integer.toString(position + 1));
        NamedList question = (NamedList) items.get(position);
        txtQ.setText(question.name);
        // Answer lines are joined as HTML text: the <br> separator is added only once answer is
        // non-empty, so no break comes before the first text.
        String answer = "";

        for (String str : (ArrayList<String>) question.items) {
            if (!answer.equals(""))
                answer += "<br>";
            answer = ViewHelper.concat(answer, str);
        }

        // The branch lets API N and later call CompatUtils.toHtml, while older releases use the
        // one-argument Html.fromHtml, which is the only form they have.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtA.setText(CompatUtils.toHtml(answer));
        } else {
            txtA.setText(Html.fromHtml(answer));
        }

        return row;
    }

    private View getTransactionView(int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View row = inflater.inflate(layoutId, null);
        View view = row.findViewById(R.id.view);
        ImageView imageView = row.findViewById(R.id.imageView);
        TextView tvTransactionType = row.findViewById(R.id.tvTransactionType);
        TextView tvAmount = row.findViewById(R.id.tvAmount);
        TextView tvDate = row.findViewById(R.id.tvDate);
        TextView tvBalance = row.findViewById(R.id.tvBalance);
        TextView tvRechargeNumber = row.findViewById(R.id.tvRechargeNumber);
        TextView tvRemark = row.findViewById(R.id.tvRemark);

        // Both optional lines start hidden; only the recharge number can be shown again below, so
        // the remark stays hidden in this row.
        tvRechargeNumber.setVisibility(View.GONE);
        tvRemark.setVisibility(View.GONE);

        TransactionItem transaction = (TransactionItem) items.get(position);
        tvDate.setText(transaction.date);
        // compareTo returns 1 only for values above zero. A positive credit wins, even if the
        // debit is also positive. Otherwise a positive debit shows in red with a minus. When
        // neither is positive, the credit still shows in green with a plus, so credit 0.00 and
        // debit 0.00 give "+ ₹ 0.00". creditAmount and debitAmount must be non-null.
        if (transaction.creditAmount.compareTo(BigDecimal.ZERO) == 1) {
            tvAmount.setTextColor(context.getResources().getColor(R.color.green));
            tvAmount.setText("+ \u20B9 " + transaction.creditAmount.toPlainString());
        } else if (transaction.debitAmount.compareTo(BigDecimal.ZERO) == 1) {
            tvAmount.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            tvAmount.setText("- \u20B9 " + transaction.debitAmount.toPlainString());
        } else {
            tvAmount.setTextColor(context.getResources().getColor(R.color.green));
            tvAmount.setText("+ \u20B9 " + transaction.creditAmount.toPlainString());
        }
        // walletBalance must be non-null, since toPlainString is called on it.
        tvBalance.setText("\u20B9 " + transaction.walletBalance.toPlainString());

        // Only null keeps the line hidden; an empty string still makes it visible with no text.
        if (transaction.number != null) {
            tvRechargeNumber.setText(transaction.number);
            tvRechargeNumber.setVisibility(View.VISIBLE);
        }

        // Same per-build random accent as notification rows, shared by the side strip and the icon
        // tint, so both change together on a redraw.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        view.setBackgroundColor(color);
        imageView.setColorFilter(color);

        // type must be non-null. A value that matches no branch leaves the layout's default label
        // and icon, though the random tint is still applied. Several ids deliberately share a
        // label or icon, e.g. MENU_TWO and AEPS_COMMISSION both show "commission".
        String type = transaction.transactionType;
        // The type text is compared with each MenuIds constant's toString in order, and only the
        // first equal branch runs. Matching is exact and case-sensitive, so stray spaces or
        // different letter case fall through every branch.
        if (type.equals(MenuIds.MENU_ONE.toString())) {
            tvTransactionType.setText(R.string.recharge);
            imageView.setImageResource(R.drawable.ic_rupee);
        } else if (type.equals(MenuIds.MENU_TWO.toString())) {
            tvTransactionType.setText(R.string.commission);
            imageView.setImageResource(R.drawable.ic_discount);
        } else if (type.equals(MenuIds.FUND_REQUEST.toString())) {
            tvTransactionType.setText(R.string.fund_request);
            imageView.setImageResource(R.drawable.ic_baseline_add_circle_24);
        } else if (type.equals(MenuIds.FUND_TRANSFER.toString())) {
            tvTransactionType.setText(R.string.fund_transfer);
            imageView.setImageResource(R.drawable.ic_baseline_swap_horizontal_circle_24);
        } else if (type.equals(MenuIds.MANUAL.toString())) {
            tvTransactionType.setText(R.string.manual);
            imageView.setImageResource(R.drawable.ic_baseline_supervised_user_circle_24);
        } else if (type.equals(MenuIds.SURCHARGE.toString())) {
            tvTransactionType.setText(R.string.surcharge);
            imageView.setImageResource(R.drawable.ic_surcharge);
        } else if (type.equals(MenuIds.REFUND.toString())) {
            tvTransactionType.setText(R.string.refund);
            imageView.setImageResource(R.drawable.ic_refund);
        } else if (type.equals(MenuIds.CASHBACK.toString())) {
            tvTransactionType.setText(R.string.cashback);
            imageView.setImageResource(R.drawable.ic_gift);
        } else if (type.equals(MenuIds.REFUND_COMMISSION.toString())) {
            tvTransactionType.setText(R.string.refund_commission);
            imageView.setImageResource(R.drawable.ic_baseline_assignment_return_24);
        } else if (type.equals(MenuIds.REFUND_SURCHARGE.toString())) {
            tvTransactionType.setText(R.string.refund_surcharge);
            imageView.setImageResource(R.drawable.ic_baseline_assignment_returned_24);
        } else if (type.equals(MenuIds.DMT.toString())) {
            tvTransactionType.setText(R.string.dmt);
            imageView.setImageResource(R.drawable.ic_baseline_swap_horizontal_circle_24);
        } else if (type.equals(MenuIds.DMT_COMMISSION.toString())) {
            tvTransactionType.setText(R.string.dmt_commission);
            imageView.setImageResource(R.drawable.ic_discount);
        } else if (type.equals(MenuIds.DMT_ACTIVATION.toString())) {
            tvTransactionType.setText(R.string.dmt_activation);
            imageView.setImageResource(R.drawable.ic_baseline_supervised_user_circle_24);
        } else if (type.equals(MenuIds.DMT_REFUND.toString())) {
            tvTransactionType.setText(R.string.dmt_refund);
            imageView.setImageResource(R.drawable.ic_refund);
        } else if (type.equals(MenuIds.DMT_REFUND_COMMISSION.toString())) {
            tvTransactionType.setText(R.string.dmt_refund_commission);
            imageView.setImageResource(R.drawable.ic_baseline_assignment_return_24);
        } else if (type.equals(MenuIds.ACCOUNT_ACTIVATION.toString())) {
            tvTransactionType.setText(R.string.account_activation);
            imageView.setImageResource(R.drawable.ic_baseline_how_to_reg_24);
        } else if (type.equals(MenuIds.AEPS.toString()) ||
                type.equals(MenuIds.AEPS_ALT_ONE.toString()) ||
                type.equals(MenuIds.AEPS_ALT_TWO.toString())) {
            // Three separate AEPS ids end here, so all three give the same label and icon and the
            // row does not tell them apart.
            tvTransactionType.setText(R.string.aeps);
            imageView.setImageResource(R.drawable.ic_rupee_1);
        } else if (type.equals(MenuIds.AEPS_COMMISSION.toString())) {
            tvTransactionType.setText(R.string.commission);
            imageView.setImageResource(R.drawable.ic_discount);
        } else if (type.equals(MenuIds.SURCHARGE_ALT.toString())) {
            tvTransactionType.setText(R.string.surcharge);
            imageView.setImageResource(R.drawable.ic_surcharge);
        } else if (type.equals(MenuIds.SETTLEMENT.toString())) {
            tvTransactionType.setText(R.string.settlement);
            imageView.setImageResource(R.drawable.ic_outline_swap_vertical_circle_24);
        } else if (type.equals(MenuIds.AEPS_CREDIT.toString())) {
            tvTransactionType.setText(R.string.aeps_credit);
            imageView.setImageResource(R.drawable.ic_baseline_add_box_24);
        } else if (type.equals(MenuIds.ONLINE_PAYMENT.toString())) {
            tvTransactionType.setText(R.string.online_payment);
            imageView.setImageResource(R.drawable.ic_baseline_credit_card_24);
        } else if (type.equals(MenuIds.SHOPPING_PAYMENT.toString())) {
            tvTransactionType.setText(R.string.shopping_payment);
            imageView.setImageResource(R.drawable.ic_outline_shopping_cart_24);
        } else if (type.equals(MenuIds.INTERNAL_PAYMENT_TRANSFER.toString())) {
            tvTransactionType.setText(R.string.internal_payment_transfer);
            imageView.setImageResource(R.drawable.ic_internal_payment_transfer);
        } else if (type.equals(MenuIds.INTERNAL_PAYMENT_TRANSFER_CHARGES.toString())) {
            tvTransactionType.setText(R.string.internal_payment_transfer_charges);
            imageView.setImageResource(R.drawable.ic_charges);
        } else if (type.equals(MenuIds.DMT_SURCHARGE.toString())) {
            tvTransactionType.setText(R.string.dmt_surcharge);
            imageView.setImageResource(R.drawable.ic_surcharge);
        } else if (type.equals(MenuIds.PAN_APPLICATION.toString())) {
            tvTransactionType.setText(R.string.pan_application);
            imageView.setImageResource(R.drawable.ic_card);
        } else if (type.equals(MenuIds.REFUND_RECHARGE_PAYMENT.toString())) {
            tvTransactionType.setText(R.string.refund_recharge_payment);
            imageView.setImageResource(R.drawable.ic_baseline_directions_24);
        } else if (type.equals(MenuIds.UTI_CHARGES.toString())) {
            tvTransactionType.setText(R.string.uti_charges);
            imageView.setImageResource(R.drawable.ic_rupee);
        } else if (type.equals(MenuIds.UTI_CHARGES_REFUND.toString())) {
            tvTransactionType.setText(R.string.uti_charges_refund);
            imageView.setImageResource(R.drawable.ic_rupees_charge_back);
        } else if (type.equals(MenuIds.PAYMENT_GATEWAY_CHARGES.toString())) {
            tvTransactionType.setText(R.string.payment_gateway_charges);
            imageView.setImageResource(R.drawable.ic_charges);
        } else if (type.equals(MenuIds.MATM_TRANSACTION.toString())) {
            tvTransactionType.setText(R.string.matm_transaction);
            imageView.setImageResource(R.drawable.ic_cash_withdrawal);
        } else if (type.equals(MenuIds.MATM_COMMISSION.toString())) {
            tvTransactionType.setText(R.string.matm_commission);
            imageView.setImageResource(R.drawable.ic_discount);
        } else if (type.equals(MenuIds.MATM_SURCHARGE.toString())) {
            tvTransactionType.setText(R.string.matm_surcharge);
            imageView.setImageResource(R.drawable.ic_surcharge);
        } else if (type.equals(MenuIds.CANCELLATION_CHARGES.toString())) {
            tvTransactionType.setText(R.string.cancellation_charges);
            imageView.setImageResource(R.drawable.ic_charges);
        } else if (type.equals(MenuIds.REFER_INCOME.toString())) {
            tvTransactionType.setText(R.string.refer_income);
            imageView.setImageResource(R.drawable.ic_refer);
        } else if (type.equals(MenuIds.DMT_SURCHARGE_REFUND.toString())) {
            tvTransactionType.setText(R.string.dmt_surcharge_refund);
            imageView.setImageResource(R.drawable.ic_baseline_assignment_returned_24);
        } else if (type.equals(MenuIds.SHOPPING_PAYMENT_REFUND.toString())) {
            tvTransactionType.setText(R.string.shopping_payment_refund);
            imageView.setImageResource(R.drawable.ic_refund);
        } else if (type.equals(MenuIds.AEPS_REFUND.toString())) {
            tvTransactionType.setText(R.string.aeps_refund);
            imageView.setImageResource(R.drawable.ic_refund);
        } else if (type.equals(MenuIds.AEPS_COMMISSION_REFUND.toString())) {
            tvTransactionType.setText(R.string.aeps_commission_refund);
            imageView.setImageResource(R.drawable.ic_baseline_assignment_return_24);
        } else if (type.equals(MenuIds.AEPS_SURCHARGE_REFUND.toString())) {
            tvTransactionType.setText(R.string.aeps_surcharge_refund);
            imageView.setImageResource(R.drawable.ic_baseline_assignment_returned_24);
        } else if (type.equals(MenuIds.OFFER.toString())) {
            tvTransactionType.setText(R.string.offer);
            imageView.setImageResource(R.drawable.ic_offers);
        }
        // The row is returned whether or not a branch matched; the amount, balance and date set
        // above are filled either way.
        return row;
    }

    private View getProfitView(int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutId, null);

        ImageView image = view.findViewById(R.id.ivOperator);

        TextView number = view.findViewById(R.id.tvNumber);
        TextView operator = view.findViewById(R.id.tvOperator);
        TextView commission = view.findViewById(R.id.tvCommission);
        TextView amount = view.findViewById(R.id.tvAmount);
        TextView transactionId = view.findViewById(R.id.tvTransactionID);
        TextView dateTime = view.findViewById(R.id.tvDateTime);
        TextView tvCommissionLabel = view.findViewById(R.id.tvCommissionLabel);
        TextView customerName = view.findViewById(R.id.tvCustomerName);

        // The label comes from the commission string resource plus ": ", set the same way for
        // every record before the item is read.
        tvCommissionLabel.setText(context.getResources().getString(R.string.commission) + ": ");

        ProfitRecord record = (ProfitRecord) items.get(position);
        // imagePath is appended to the base URL even when empty, so records without an image pass
        // the bare base URL to loadImage. imagePath must be non-null, because equals is called on
        // it below.
        AppUtils.loadImage(context, image, ApiUrls.IMAGE_BASE_URL + record.imagePath);
        number.setText(record.number);
        operator.setText(record.operator);
        // amount and commission are concatenated as they are stored, with no rounding or number
        // formatting.
        amount.setText("\u20B9 " + record.amount);
        transactionId.setText("Tx. ID. " + record.transactionId);
        dateTime.setText(record.dateTime);
        commission.setText("\u20B9 " + record.commission);
        // The operator name shows only when the image path is empty, so rows with an image show
        // the image alone and rows without one show the name instead.
        boolean blank = (record.imagePath.equals(""));
        operator.setVisibility(blank ? View.VISIBLE : View.GONE);
        customerName.setText(record.customerName);
        return view;
    }
}
