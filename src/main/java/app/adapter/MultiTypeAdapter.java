/*
 * Binds rows for many unrelated list screens through one ArrayAdapter. The viewType fixed at
 * construction selects one branch of getView. That branch inflates layoutResId, casts the item at
 * the position to the model it expects and fills the views. Most branches also cast host to one
 * specific screen class for resources or flags, so items, layout and host must all match the
 * viewType. Taps go to small listener objects that receive this adapter, the item or some views,
 * and an integer. bindTransactionView turns a ledger map into signed balance text, and
 * onStateChanged reports the result of marking a member transaction paid.
 */
package app.adapter;

import app.util.UrlConstants;

import app.core.ActionCodes;
import app.core.ApiUrls;
import app.core.AppItem;
import app.core.AppUtils;
import app.core.BankAccountItem;
import app.core.BooleanValues;
import app.core.Circle;
import app.core.DthBoxPackage;
import app.core.FundRequestStatus;
import app.core.HtmlImageGetter;
import app.core.KeyValue2;
import app.core.MenuClickListener;
import app.core.MenuIds;
import app.core.MobilePlanDetails;
import app.core.OperatorItem;
import app.core.OttPlan;
import app.core.PackageInfo2;
import app.core.ReportClickListener;
import app.core.RequestCodes2;
import app.core.ServiceStatus;
import app.core.State;
import app.core.StateCodes;
import app.core.StatusCallback;
import app.core.TextHolder;
import app.core.Transaction;
import app.home.BillingUnit;
import app.home.CheckedAmountListener;
import app.home.KeyValue;
import app.home.PlanDetailItem;
import app.home.PlanResultClickListener;
import app.home.ServiceField;
import app.home.SetTopBox;
import app.reports.ui.FundRequestItem;
import app.reports.ui.MemberCreditDebitClickListener;
import app.settings.ui.BankDetailItem;
import app.settings.ui.DisputeItem;
import app.settings.ui.PackageActionListener;
import app.settings.ui.PackageGroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.add_money.AddMoneyMenu1;
import com.fennotro.home.SelectOTTPlan;
import com.fennotro.reports.FundRequestSummary;
import com.fennotro.reports.InternalPaymentTransferReport;
import com.fennotro.reports.MemberCreditDebit;
import com.fennotro.reports.WalletTopup;
import com.fennotro.settings.BankDetails;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.EditPackage;
import com.fennotro.settings.Packages;
import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

import form.FormUtils;
import ui.ViewUtils;

/**
 * Extends ArrayAdapter<Object> so one class can serve lists of unrelated model types. It
 * implements StatusCallback so a listener can report the outcome of a mark-as-paid request back
 * through onStateChanged.
 */
public final class MultiTypeAdapter extends ArrayAdapter<Object> implements StatusCallback {

    public static final int TYPE_NONE = 0;
    /**
     * Selects the getView branch. The values 0 to 26 each have their own case or helper. Any other
     * value, negatives included, falls to bindPackageNameView and then needs a Packages host.
     */
    public final int viewType;
    public final Context context;
    /**
     * Layout inflated for every row. It has to contain every view id that the chosen branch looks
     * up, because findViewById returns null for an absent id and the setText that follows would
     * then throw.
     */
    public final int layoutResId;
    /**
     * The same list is handed to the ArrayAdapter constructor, so the base class counts rows from
     * it while getView reads it by position. Each element is cast to the model type of the current
     * viewType, such as TextHolder, ServiceStatus, HashMap, JSONObject or PackageGroup.
     */
    public final ArrayList items;
    /**
     * Screen that owns the list, typed Object so that either constructor can store it. Branches
     * and onStateChanged cast it to the screen class they need, so it must be an instance of that
     * class for the chosen viewType, or a ClassCastException is thrown while binding.
     */
    public final Object host;

    /**
     * Shortcut for the plain transaction list: viewType is fixed at 4 and the layout at
     * list_item_transaction. The Boolean stored as host is never read by the viewType 4 branch.
     */
    public MultiTypeAdapter(Context context, ArrayList items, Boolean host) {
        super(context, R.layout.list_item_transaction, items);
        this.viewType = 4;
        this.context = context;
        this.layoutResId = R.layout.list_item_transaction;
        this.items = items;
        this.host = host;
    }

    /**
     * General constructor. The caller chooses the layout, the viewType and the host, and must keep
     * all three consistent, since the branch that viewType selects assumes both the layout's ids
     * and the host's class.
     */
    public MultiTypeAdapter(Object host, Context context, int layoutResourceId, ArrayList items, int viewType) {
        super(context, layoutResourceId, items);
        this.viewType = viewType;
        this.host = host;
        this.context = context;
        this.layoutResId = layoutResourceId;
        this.items = items;
    }

    /**
     * Handles the reply to a mark-as-paid request. Nothing happens when error is true, and only
     * the results "1", "2" and "3" produce a toast; any other string is ignored silently. The host
     * must be a MemberCreditDebit for the success path.
     */
    @Override
    public final void onStateChanged(String result, boolean error) {
        if (!error) {
            // String.valueOf('1') yields the one-character string "1", so this is a plain string
            // comparison. result must not be null, or equals would throw before any toast is
            // shown.
            if (result.equals(String.valueOf('1'))) {
                // After the success toast, the host report is loaded again with Boolean.TRUE. The
                // failure and not-found results only show their toast and leave the list as it is.
                Toast.makeText(context, R.string.transaction_marked_paid_successfully, Toast.LENGTH_LONG).show();
                ((MemberCreditDebit) host).loadReport(Boolean.TRUE);
            } else if (result.equals(String.valueOf('2'))) {
                Toast.makeText(context, R.string.failed_to_mark_transaction_as_paid, Toast.LENGTH_LONG).show();
            } else if (result.equals(String.valueOf('3'))) {
                Toast.makeText(context, R.string.transaction_not_found, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the row for one position. convertView is never reused: each call inflates a new view
     * from layoutResId with no parent, so nothing from a previously shown row leaks in. The cost
     * is that every bind creates new views and new listener objects. Types 21, 22, 25, 26 and the
     * default delegate to private helpers.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // viewType is final, so every position of one adapter goes through the same branch. A list
        // is therefore always of a single row kind, and getItemViewType is not overridden.
        switch (viewType) {
            case 0: {
                // Inflating with a null parent means the root's XML layout_width and layout_height
                // are not turned into LayoutParams. The list view supplies default params for the
                // row instead.
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView textView = view.findViewById(R.id.tvNews);
                View v = view.findViewById(R.id.view);
                try {
                    // The image getter is bound to the text view so that images referenced in the
                    // HTML can be drawn into it. The HTML text comes from the TextHolder at this
                    // position.
                    HtmlImageGetter imageGetter = new HtmlImageGetter(context, textView);
                    // The Html.fromHtml overload that takes flags exists only from API 24 onward.
                    // Older devices use the overload without flags; FROM_HTML_MODE_LEGACY keeps
                    // newer devices on the same legacy rendering.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        textView.setText(Html.fromHtml(((TextHolder) items.get(position)).text, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
                    } else {
                        textView.setText(Html.fromHtml(((TextHolder) items.get(position)).text, imageGetter, null));
                    }
                } catch (Exception e) {
                    // Any failure while casting or parsing the HTML is only logged. The text view
                    // stays as inflated, and the row still gets its colored bar below.
                    e.printStackTrace();
                }
                // A new Random on each call gives the bar view an opaque color with random red,
                // green and blue values in 0..255. Because rows are rebuilt on every getView, the
                // same item can change color when it scrolls back into view.
                Random rnd = new Random();
                v.setBackgroundColor(Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)));
                break;
            }
            case 1: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                ImageView imageView1 = view.findViewById(R.id.imageView);
                TextView textView1 = view.findViewById(R.id.textView);
                // Payment option rows. The host must be an AddMoneyMenu1, which is used only to
                // read the localized bank transfer label for the comparison below.
                final ServiceStatus paymentRequest = (ServiceStatus) items.get(position);
                textView1.setText(paymentRequest.serviceName);
                String bankTransferRequest = ((AddMoneyMenu1) host).getResources().getString(R.string.bank_transfer_request);
                // An option whose name equals that label gets a local vector icon tinted with
                // color_1. Every other option loads a remote icon from PAYMENT_ICON_URL followed
                // by its imagePath.
                if (paymentRequest.serviceName.equals(bankTransferRequest)) {
                    imageView1.setImageResource(R.drawable.ic_outline_account_balance_24);
                    imageView1.setColorFilter(ContextCompat.getColor(context, R.color.color_1));
                } else {
                    AppUtils.loadImage(context, imageView1, ApiUrls.PAYMENT_ICON_URL + paymentRequest.imagePath);
                }
                // The listener receives the integer 4, this adapter and the tapped ServiceStatus.
                // Most of the selection rows below follow the same pattern, each with its own
                // integer and its own model object.
                view.setOnClickListener(new androidx.appcompat.widget.ValueClickListener(4, this, paymentRequest));
                break;
            }
            case 2: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                ImageView operatorImage2 = view.findViewById(R.id.imageView);
                TextView operatorName2 = view.findViewById(R.id.textView);
                TextView operatorRemark2 = view.findViewById(R.id.tvRemark);
                // Operator rows use a plain HashMap keyed by operator_name, operator_remark and
                // operator_image. A key that is absent yields null, which TextView.setText shows
                // as empty text.
                HashMap<String, String> operator2 = (HashMap<String, String>) items.get(position);
                operatorName2.setText(operator2.get("operator_name"));
                operatorRemark2.setText(operator2.get("operator_remark"));
                AppUtils.loadImage(context, operatorImage2, ApiUrls.OPERATOR_IMAGE_URL + operator2.get("operator_image"));
                view.setOnClickListener(new androidx.appcompat.widget.ValueClickListener(5, this, operator2));
                break;
            }
            case 3: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                ImageView imageView = view.findViewById(R.id.ivAppLogo);
                TextView name = view.findViewById(R.id.tvAppName);
                // App rows build their icon URL from UrlConstants.APP_IMAGE_BASE_URL rather than
                // ApiUrls, so the base URL for this row type lives in a different class.
                AppItem app = (AppItem) items.get(position);
                name.setText(app.appName);
                AppUtils.loadImage(context, imageView, UrlConstants.APP_IMAGE_BASE_URL + app.iconPath);
                view.setOnClickListener(new androidx.appcompat.widget.ValueClickListener(6, this, app));
                ViewUtils.setupClick(view);
                break;
            }
            case 4: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                ImageView operatorImage;
                TextView transactionStatus, transactionNumber, transactionAmount, operatorName, transactionDate, transactionID;
                TextView disputeButton;
                operatorImage = view.findViewById(R.id.ivOperator);
                transactionStatus = view.findViewById(R.id.tvStatus);
                transactionNumber = view.findViewById(R.id.tvNumber);
                transactionAmount = view.findViewById(R.id.tvAmount);
                operatorName = view.findViewById(R.id.tvOperator);
                transactionDate = view.findViewById(R.id.tvDate);
                transactionID = view.findViewById(R.id.tvTransactionID);
                disputeButton = view.findViewById(R.id.tvDispute);
                // The dispute button is hidden on every row, yet a listener is still attached to
                // it below. That listener can only be reached if something makes the button
                // visible again.
                disputeButton.setVisibility(View.GONE);

                // Transaction fields are copied straight into the views. The ID gets a "Tx. ID "
                // prefix, and the operator icon comes from OPERATOR_IMAGE_URL followed by
                // operatorImage.
                final Transaction transaction = (Transaction) items.get(position);
                transactionNumber.setText(transaction.number);
                transactionAmount.setText(transaction.amount);
                transactionID.setText("Tx. ID " + transaction.transactionId);
                transactionDate.setText(transaction.date);
                operatorName.setText(transaction.operatorName);
                AppUtils.loadImage(context, operatorImage, ApiUrls.OPERATOR_IMAGE_URL + transaction.operatorImage);

                // Status codes map to a label and color pair. ACTION_ONE is success in green, TWO
                // failed in red, THREE pending in yellow, FOUR refund in blue and FIVE request in
                // gray. The status background drawable and the ID text color follow the same
                // color. Any other code leaves all three as inflated, and a null status would
                // throw on equals.
                if (transaction.status.equals(ActionCodes.ACTION_ONE.toString())) {
                    FormUtils.setStatus(context, R.color.green, transactionStatus, R.string.success);
                    transactionStatus.setBackground(context.getDrawable(R.drawable.green_background));
                    transactionID.setTextColor(context.getResources().getColor(R.color.green));
                } else if (transaction.status.equals(ActionCodes.ACTION_TWO.toString())) {
                    FormUtils.setStatus(context, android.R.color.holo_red_dark, transactionStatus, R.string.failed);
                    transactionStatus.setBackground(context.getDrawable(R.drawable.red_background));
                    transactionID.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                } else if (transaction.status.equals(ActionCodes.ACTION_THREE.toString())) {
                    FormUtils.setStatus(context, R.color.yellow, transactionStatus, R.string.pending);
                    transactionStatus.setBackground(context.getDrawable(R.drawable.yellow_background));
                    transactionID.setTextColor(context.getResources().getColor(R.color.yellow));
                } else if (transaction.status.equals(ActionCodes.ACTION_FOUR.toString())) {
                    FormUtils.setStatus(context, R.color.blue, transactionStatus, R.string.refund);
                    transactionStatus.setBackground(context.getDrawable(R.drawable.blue_background));
                    transactionID.setTextColor(context.getResources().getColor(R.color.blue));
                } else if (transaction.status.equals(ActionCodes.ACTION_FIVE.toString())) {
                    FormUtils.setStatus(context, R.color.gray, transactionStatus, R.string.request);
                    transactionStatus.setBackground(context.getDrawable(R.drawable.gray_background));
                    transactionID.setTextColor(context.getResources().getColor(R.color.gray));
                }

                // Both listeners receive the same Transaction. The integer 0 goes with a tap on
                // the row and 1 with a tap on the dispute button, which is how the two actions
                // differ.
                view.setOnClickListener(new ReportClickListener(this, transaction, 0));
                disputeButton.setOnClickListener(new ReportClickListener(this, transaction, 1));
                ViewUtils.setupClick(view, disputeButton);
                break;
            }
            case 5: {
                ChipGroup chipGroup;
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView planAmount = view.findViewById(R.id.tvPlanAmount);
                TextView description = view.findViewById(R.id.tvDescription);
                TextView name2 = view.findViewById(R.id.tvPlanName);
                chipGroup = view.findViewById(R.id.chipGroup);
                // Plan rows built from a ServiceField. type goes to the description and name to
                // the title, and each KeyValue in values becomes one chip.
                ServiceField mobilePlan = (ServiceField) items.get(position);
                description.setText(mobilePlan.type);
                name2.setText(mobilePlan.name);
                chipGroup.removeAllViews();
                // One chip is inflated per value from validity_view and added to the group in list
                // order. An empty values list leaves the group empty and the amount view as
                // inflated.
                for (int j = 0; j < mobilePlan.values.size(); j++) {
                    Chip chip = (Chip) LayoutInflater.from(context).inflate(R.layout.validity_view, null);
                    KeyValue validity = (KeyValue) mobilePlan.values.get(j);
                    chip.setText(validity.value);
                    // The listener is attached before setChecked is called on the first chip, so
                    // checking that chip fires the listener once. It receives that value and the
                    // amount view, so the amount view starts out filled from the first value
                    // rather than empty.
                    chip.setOnCheckedChangeListener(new CheckedAmountListener(validity, planAmount));
                    if (j == 0) {
                        chip.setChecked(true);
                    }
                    chipGroup.addView(chip);
                }

                // The row click gets the live chip group together with the name, description and
                // amount views. The listener therefore sees whichever chip is checked at the
                // moment of the tap.
                view.setOnClickListener(new PlanResultClickListener(this, chipGroup, name2, description, planAmount));
                ViewUtils.setupClick(view);
                break;
            }
            case 6: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView planAmount = view.findViewById(R.id.tvPlanAmount);
                TextView description = view.findViewById(R.id.tvDescription);
                TextView validity2 = view.findViewById(R.id.tvValidity);
                // Mobile plan rows. The description and recharge amount come straight from
                // MobilePlanDetails, and the validity line is prefixed with "Validity: ".
                final MobilePlanDetails mobilePlanDetails = (MobilePlanDetails) items.get(position);
                description.setText(mobilePlanDetails.description);
                planAmount.setText(mobilePlanDetails.rechargeAmount);
                validity2.setText("Validity: " + mobilePlanDetails.validity);

                // The picker listener is given the three filled text views and the integer 1
                // rather than the MobilePlanDetails itself.
                view.setOnClickListener(new androidx.appcompat.app.PickerRowClickListener(this, description, validity2, planAmount, 1));
                ViewUtils.setupClick(view);
                break;
            }
            case 7: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView planAmount = view.findViewById(R.id.tvPlanAmount);
                TextView description = view.findViewById(R.id.tvDescription);
                // KeyValue2 rows swap the usual placement: the key is written into the amount view
                // and the value into the description view.
                KeyValue2 circle = (KeyValue2) items.get(position);
                description.setText(circle.value);
                planAmount.setText(circle.key);

                // The click passes the two filled views and the integer 3 to MenuClickListener, so
                // the selection travels as the row's displayed text.
                view.setOnClickListener(new MenuClickListener(this, planAmount, description, 3));
                ViewUtils.setupClick(view);
                break;
            }
            case 8: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView txt1 = view.findViewById(R.id.txt1);
                TextView txt2 = view.findViewById(R.id.txt2);

                // Billing unit rows show a title and a subtitle. The click passes the BillingUnit
                // itself with the integer 9.
                BillingUnit billingUnit = (BillingUnit) items.get(position);
                txt1.setText(billingUnit.title);
                txt2.setText(billingUnit.subtitle);

                view.setOnClickListener(new androidx.appcompat.widget.ValueClickListener(9, this, billingUnit));
                ViewUtils.setupClick(view);
                break;
            }
            case 9: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView tvCircle = view.findViewById(R.id.tvCircle);

                // Circle rows show only the name and pass the Circle with 10 on click.
                Circle circle = (Circle) items.get(position);
                tvCircle.setText(circle.name);

                view.setOnClickListener(new androidx.appcompat.widget.ValueClickListener(10, this, circle));
                ViewUtils.setupClick(view);
                break;
            }
            case 10: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView name2 = view.findViewById(R.id.tvName);
                TextView description = view.findViewById(R.id.tvDescription);
                TextView amount = view.findViewById(R.id.tvAmount);

                // DTH box package rows show name, description and amount exactly as given, with no
                // number formatting. The click passes the package with 11.
                DthBoxPackage dthBoxPackage = (DthBoxPackage) items.get(position);
                name2.setText(dthBoxPackage.name);
                description.setText(dthBoxPackage.description);
                amount.setText(dthBoxPackage.amount);

                view.setOnClickListener(new androidx.appcompat.widget.ValueClickListener(11, this, dthBoxPackage));
                ViewUtils.setupClick(view);
                break;
            }
            case 11: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView planCode = view.findViewById(R.id.tvPlanCode);
                TextView duration = view.findViewById(R.id.tvDuration);
                TextView amount = view.findViewById(R.id.tvAmount);

                OttPlan ottPlan = (OttPlan) items.get(position);
                planCode.setText(ottPlan.planCode);
                // The duration text is built as the duration, then the day count and the localized
                // word for days in square brackets. The host must be a SelectOTTPlan to supply
                // that word.
                duration.setText(ottPlan.duration + " [" + ottPlan.days + " " + ((SelectOTTPlan) host).getResources().getString(R.string.days) + "]");
                amount.setText(ottPlan.amount);

                view.setOnClickListener(new androidx.appcompat.widget.ValueClickListener(12, this, ottPlan));
                ViewUtils.setupClick(view);
                break;
            }
            case 12: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                ImageView operatorImage = view.findViewById(R.id.operator_image);
                TextView operator_name = view.findViewById(R.id.tvOperator);

                // Operator rows take a remote icon from OPERATOR_IMAGE_URL followed by the item's
                // icon path. The OperatorItem and 13 go to the click listener.
                OperatorItem operatorItem = (OperatorItem) items.get(position);
                operator_name.setText(operatorItem.name);
                AppUtils.loadImage(context, operatorImage, ApiUrls.OPERATOR_IMAGE_URL + operatorItem.icon);

                view.setOnClickListener(new androidx.appcompat.widget.ValueClickListener(13, this, operatorItem));
                ViewUtils.setupClick(view);
                break;
            }
            case 13: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                ImageView operatorImage = view.findViewById(R.id.operator_image);
                TextView serviceName = view.findViewById(R.id.tvOperator);

                // Same view ids as the operator row, but filled from a ServiceStatus with its icon
                // under PAYMENT_ICON_URL. The click passes the item and 14.
                ServiceStatus serviceStatus = (ServiceStatus) items.get(position);
                serviceName.setText(serviceStatus.serviceName);
                AppUtils.loadImage(context, operatorImage, ApiUrls.PAYMENT_ICON_URL + serviceStatus.imagePath);

                view.setOnClickListener(new androidx.appcompat.widget.ValueClickListener(14, this, serviceStatus));
                ViewUtils.setupClick(view);
                break;
            }
            case 14: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView name2 = view.findViewById(R.id.tvName);
                TextView description = view.findViewById(R.id.tvDescription);

                // Set-top box rows show name and description, and the click carries the SetTopBox
                // with 15.
                SetTopBox setTopBox = (SetTopBox) items.get(position);
                name2.setText(setTopBox.name);
                description.setText(setTopBox.description);

                view.setOnClickListener(new androidx.appcompat.widget.ValueClickListener(15, this, setTopBox));
                ViewUtils.setupClick(view);
                break;
            }
            case 15: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView tvState = view.findViewById(R.id.tvState);

                // State rows show the name only and pass the State with 16 on click.
                State state = (State) items.get(position);
                tvState.setText(state.name);

                view.setOnClickListener(new androidx.appcompat.widget.ValueClickListener(16, this, state));
                ViewUtils.setupClick(view);
                break;
            }
            case 16: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView number = view.findViewById(R.id.tvNumber);
                TextView tvAmount = view.findViewById(R.id.tvAmount);
                TextView tvRupeeTotal = view.findViewById(R.id.tvRupeeTotal);
                TextView tvTotalAmount = view.findViewById(R.id.tvTotalAmount);
                TextView tvDiscount = view.findViewById(R.id.tvDiscount);
                TextView tvEnquiry = view.findViewById(R.id.tvEnquiry);
                TextView tvBookNow = view.findViewById(R.id.tvBookNow);

                // Both the rupee sign and the total are drawn with a strike-through line, because
                // they stand for the undiscounted price next to the plain amount.
                tvRupeeTotal.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvTotalAmount.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                final PlanDetailItem planDetailItem = (PlanDetailItem) items.get(position);
                number.setText(planDetailItem.number);
                BigDecimal baseAmount;
                try {
                    // An amount that is absent or not numeric becomes zero instead of throwing, so
                    // the row still renders. stripTrailingZeros then shows 200.00 as 200.
                    baseAmount = new BigDecimal(planDetailItem.amount);
                } catch (Exception e) {
                    baseAmount = BigDecimal.ZERO;
                }

                // Formatting amount.
                tvAmount.setText(baseAmount.stripTrailingZeros().toPlainString());

                BigDecimal totalAmount;
                try {
                    totalAmount = new BigDecimal(planDetailItem.totalAmount);
                } catch (Exception e) {
                    totalAmount = BigDecimal.ZERO;
                }

                // Only a positive total is shown, and what appears is amount plus total, struck
                // through. For example, amount 200 with total 50 shows 200 and a struck 250. A
                // zero, negative or unparsable total hides both the rupee sign and the struck
                // value.
                if (totalAmount.compareTo(BigDecimal.ZERO) == 1) {
                    tvTotalAmount.setText(baseAmount.add(totalAmount).stripTrailingZeros().toPlainString());
                } else {
                    tvRupeeTotal.setVisibility(View.GONE);
                    tvTotalAmount.setVisibility(View.GONE);
                }

                // Calculating the percentage discount.
                BigDecimal discount = (baseAmount.signum() == 0) ? BigDecimal.ZERO
                        : totalAmount.divide(baseAmount, totalAmount.scale() + 2, RoundingMode.HALF_UP);
                // The quotient keeps two more decimal places than totalAmount, a zero amount gives
                // 0%, and intValue drops any fraction. Example: a totalAmount of 50.00 over an
                // amount of 200.00 gives 0.2500, which times 100 is 25 and shows as "25% OFF".
                discount = discount.multiply(new BigDecimal(100));

                // With no positive total the quotient is zero, so the view still reads "0% OFF".
                // intValue truncates toward zero, so a computed 12.99 shows as 12.
                tvDiscount.setText(discount.intValue() + "% OFF");

                // Book now passes the number view and the formatted amount view with 4. The
                // enquiry listener gets only this adapter and 12, with no item data.
                tvBookNow.setOnClickListener(new MenuClickListener(this, number, tvAmount, 4));
                tvEnquiry.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(this, 12));
                ViewUtils.setupClick(tvBookNow, tvEnquiry);
                break;
            }
            case 17: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView amount2 = view.findViewById(R.id.tvAmount);
                TextView transaction_number = view.findViewById(R.id.tvTransactionNumber);
                TextView from_bank = view.findViewById(R.id.tvFromBank);
                TextView to_bank = view.findViewById(R.id.tvToBank);
                TextView status2 = view.findViewById(R.id.tvStatus);
                TextView request_date = view.findViewById(R.id.tvRequestDate);

                // Fund request rows need a FundRequestSummary host for their colors. The amount is
                // prefixed with the rupee sign and shown exactly as the string arrives, without
                // parsing.
                final FundRequestItem fundRequestItem = (FundRequestItem) items.get(position);
                amount2.setText("₹ " + fundRequestItem.amount);
                transaction_number.setText("Tx. No. " + fundRequestItem.transactionNumber);
                from_bank.setText(fundRequestItem.fromBank);
                to_bank.setText(fundRequestItem.toBank);
                request_date.setText(fundRequestItem.requestDate);

                // Status strings are compared with FundRequestStatus values: approved is green,
                // rejected red, processing yellow and failed red. Any other value leaves the
                // status view untouched.
                if (fundRequestItem.status.equals(FundRequestStatus.APPROVED.toString())) {
                    status2.setTextColor(((FundRequestSummary) host).getResources().getColor(R.color.green));
                    status2.setText(R.string.approved);
                } else if (fundRequestItem.status.equals(FundRequestStatus.REJECTED.toString())) {
                    status2.setTextColor(((FundRequestSummary) host).getResources().getColor(android.R.color.holo_red_dark));
                    status2.setText(R.string.rejected);
                } else if (fundRequestItem.status.equals(FundRequestStatus.PROCESSING.toString())) {
                    status2.setTextColor(((FundRequestSummary) host).getResources().getColor(R.color.yellow));
                    status2.setText(R.string.processing);
                } else if (fundRequestItem.status.equals(FundRequestStatus.FAILED.toString())) {
                    status2.setTextColor(((FundRequestSummary) host).getResources().getColor(android.R.color.holo_red_dark));
                    status2.setText(R.string.failed);
                }
                break;
            }
            case 18: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView amount2 = view.findViewById(R.id.tvAmount);
                TextView transaction_number = view.findViewById(R.id.tvTransactionNumber);
                TextView from_bank = view.findViewById(R.id.tvFromBank);
                TextView to_bank = view.findViewById(R.id.tvToBank);
                TextView status2 = view.findViewById(R.id.tvStatus);
                TextView request_date = view.findViewById(R.id.tvRequestDate);
                RelativeLayout toLayout = view.findViewById(R.id.toLayout);

                TextView tv2 = view.findViewById(R.id.tv1);

                // Every text view starts cleared. A JSON failure part-way through then leaves
                // blanks instead of whatever text the layout holds.
                amount2.setText("");
                transaction_number.setText("");
                from_bank.setText("");
                to_bank.setText("");
                status2.setText("");
                request_date.setText("");

                // Internal transfer rows read a JSONObject. getString throws JSONException for any
                // required key that is absent, which jumps to the outer catch and leaves the
                // remaining views blank.
                JSONObject transaction2 = (JSONObject) items.get(position);

                try {
                    String transferDateStr = transaction2.getString("transfer_date");
                    String downlineId = transaction2.getString("transferer_id");
                    // txn_id is the only optional key. When it is absent, the transaction number
                    // view stays empty.
                    String txID = (transaction2.has("txn_id"))
                            ? transaction2.getString("txn_id") : "";
                    String amountStr = transaction2.getString("amount");
                    String status = transaction2.getString("status");
                    String uplineCustomer = transaction2.getString("transferer");
                    String downlineCustomerId = transaction2.getString("downline_id");
                    String downlineCustomer = transaction2.getString("receiver");

                    BigDecimal amount22;
                    try {
                        amount22 = new BigDecimal(amountStr);
                    } catch (Exception e) {
                        amount22 = BigDecimal.ZERO;
                    }

                    // Formatting amount.
                    amount2.setText("₹ " + amount22.stripTrailingZeros().toPlainString());

                    String formatted = "";

                    try {
                        // Timestamps in yyyy-MM-dd HH:mm:ss form are shown again as day/month/year
                        // with a 12-hour clock and an AM/PM marker. Both formats use the device's
                        // default locale and time zone. A parse failure is logged and the date
                        // view stays empty.
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date transferDate = simpleDateFormat1.parse(transferDateStr);

                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        formatted = simpleDateFormat2.format(transferDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    request_date.setText(formatted);

                    if (!txID.equals("")) {
                        transaction_number.setText("Tx. No. " + txID);
                    }
                    // The destination block is hidden on every transfer row. The counterpart's
                    // name goes into the from_bank view instead.
                    toLayout.setVisibility(View.GONE);

                    // Only status "1" counts as credit. Every other value, including unknown ones,
                    // is shown as a red debit.
                    if (status.equals("1")) {
                        status2.setTextColor(((InternalPaymentTransferReport) host).getResources().getColor(R.color.green));
                        status2.setText(R.string.credit);
                    } else {
                        status2.setTextColor(((InternalPaymentTransferReport) host).getResources().getColor(android.R.color.holo_red_dark));
                        status2.setText(R.string.debit);
                    }

                    // Three cases follow from comparing the two ids with AppUtils.customerId. If
                    // the transferer is someone else, the label says who credited or debited, and
                    // the name is ADMIN for transferer id "1" or the transferer's name otherwise.
                    // If both ids match, break leaves the switch at once, so from_bank stays empty
                    // and the label keeps its layout text. Otherwise the label says to or from
                    // whom, and the receiver's name is shown.
                    if (!downlineId.equals(AppUtils.customerId)) {
                        tv2.setText(status.equals("1") ? "Credited by:" : "Debited by:");
                        downlineCustomer = downlineId.equals("1") ? "ADMIN" : uplineCustomer;
                    } else if (downlineCustomerId.equals(AppUtils.customerId)) {
                        break;
                    } else {
                        tv2.setText(status.equals("1") ? "Credited to:" : "Debited from:");
                    }

                    from_bank.setText(downlineCustomer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 19: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView memberName = view.findViewById(R.id.tvMemberName);
                TextView amount = view.findViewById(R.id.tvAmount);
                TextView date = view.findViewById(R.id.tvDate);
                TextView status = view.findViewById(R.id.tvStatus);
                TextView businessName = view.findViewById(R.id.txtBusinessName);
                TextView mobileNumber = view.findViewById(R.id.txtMobileNumber);
                Button btnMarkPaid = view.findViewById(R.id.btnMarkPaid);

                // Business name, mobile number and the mark-paid button all start hidden. The two
                // text views are still filled below and the button still gets its listener.
                businessName.setVisibility(View.GONE);
                mobileNumber.setVisibility(View.GONE);
                btnMarkPaid.setVisibility(View.GONE);

                final HashMap<String, String> transaction3 = (HashMap<String, String>) items.get(position);
                memberName.setText(transaction3.get("member_name"));
                date.setText(transaction3.get("date"));
                // The host must be a MemberCreditDebit: it supplies the rupee string here and the
                // selfReport flag below.
                amount.setText(((MemberCreditDebit) host).getResources().getString(R.string.rupee) + " " + transaction3.get("amount"));

                int color;
                // Status "1" means credit in green; any other value means debit in holo red. The
                // map must contain a status key, because a null from get would make equals throw.
                if (transaction3.get("status").equals("1")) {
                    status.setText(R.string.credit);
                    color = R.color.green;
                } else {
                    status.setText(R.string.debit);
                    color = android.R.color.holo_red_dark;
                }
                status.setTextColor(ContextCompat.getColor(context, color));

                businessName.setText(transaction3.get("business_name"));
                mobileNumber.setText(transaction3.get("mobile_number"));

                // Row taps are wired only when selfReport is false. On a self report the row has
                // no click listener at all.
                if (!((MemberCreditDebit) host).selfReport) {
                    view.setOnClickListener(new MemberCreditDebitClickListener(this, transaction3, 0));
                    ViewUtils.setupClick(view);
                }
                // Action 0 is the row tap and action 1 the mark-paid button, and both carry the
                // same map.
                btnMarkPaid.setOnClickListener(new MemberCreditDebitClickListener(this, transaction3, 1));
                break;
            }
            case 20: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView todaysSale = view.findViewById(R.id.tvTodaysSale);
                ImageView ivOperator = view.findViewById(R.id.ivOperator);
                TextView tvOperatorName = view.findViewById(R.id.tvOperator);

                // Sales rows show the operator name and icon. The amount string is parsed, a value
                // that is absent or bad shows as zero, and it is formatted to two decimals with
                // HALF_UP rounding.
                HashMap<String, String> transaction4 = (HashMap<String, String>) items.get(position);
                tvOperatorName.setText(transaction4.get("operator_name"));

                AppUtils.loadImage(context, ivOperator, ApiUrls.OPERATOR_IMAGE_URL + transaction4.get("icon"));

                BigDecimal totalSale;
                try {
                    totalSale = new BigDecimal(transaction4.get("amount"));
                } catch (Exception e) {
                    totalSale = BigDecimal.ZERO;
                }

                // Formatting amount.
                FormUtils.setScaledAmount(totalSale, 2, RoundingMode.HALF_UP, todaysSale);
                break;
            }
            // Types 21, 22, 25 and 26 and the default are handled by helpers, each of which
            // inflates and returns its own view.
            case 21:
                view = bindTransactionView(position);
                break;
            case 22:
                view = bindWalletTopupView(position);
                break;
            case 23: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView bankName = view.findViewById(R.id.tvBankName);
                TextView accountNumber = view.findViewById(R.id.tvAccNo);
                TextView accountHolder = view.findViewById(R.id.tvAccHolder);
                TextView tvAccTypeLabel = view.findViewById(R.id.tvAccTypeLabel);
                TextView accountType = view.findViewById(R.id.tvAccType);
                TextView tvBranchLabel = view.findViewById(R.id.tvBranchLabel);
                TextView branch = view.findViewById(R.id.tvBranch);
                TextView ifsc = view.findViewById(R.id.tvIFSCCode);
                ImageButton shareButton = view.findViewById(R.id.imgBtnShare);
                ImageView logo = view.findViewById(R.id.ivLogo);

                // Both labels are the localized strings with a colon appended. The host must be
                // BankDetails to supply them.
                tvAccTypeLabel.setText(((BankDetails) host).getResources().getString(R.string.account_type) + ":");
                tvBranchLabel.setText(((BankDetails) host).getResources().getString(R.string.branch) + ":");

                final BankDetailItem bankDetailItem = (BankDetailItem) items.get(position);
                bankName.setText(bankDetailItem.bankName);
                accountNumber.setText(bankDetailItem.accountNumber);
                accountHolder.setText(bankDetailItem.accountHolder);
                // Account type STATE_ONE shows saving and STATE_TWO shows current. Any other code
                // leaves the type view as inflated, unlike the type 24 branch, which clears it.
                if (bankDetailItem.accountType.equals(StateCodes.STATE_ONE.toString())) {
                    accountType.setText(R.string.saving);
                } else if (bankDetailItem.accountType.equals(StateCodes.STATE_TWO.toString())) {
                    accountType.setText(R.string.current);
                }

                branch.setText(bankDetailItem.branch);
                ifsc.setText(bankDetailItem.ifsc);

                String url = bankDetailItem.logo;
                // The literal string "null" is treated the same as an empty path and hides the
                // logo. Any other path loads the logo from BANK_LOGO_URL followed by that path.
                if (url.equals("null") || url.equals("")) {
                    logo.setVisibility(View.GONE);
                } else {
                    AppUtils.loadImage(context, logo, ApiUrls.BANK_LOGO_URL + url);
                }

                // The share button receives the item and the account type view with the integer 7.
                shareButton.setOnClickListener(new MenuClickListener(this, bankDetailItem, accountType, 7));
                ViewUtils.setupClick(shareButton);
                break;
            }
            case 24: {
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView accountHolderName = view.findViewById(R.id.tvAccountHolderName);
                TextView bank = view.findViewById(R.id.tvBank);
                TextView accountType = view.findViewById(R.id.tvAccountType);
                TextView accountNumber = view.findViewById(R.id.tvAccountNumber);
                TextView ifsc = view.findViewById(R.id.tvIFSCCode);
                TextView branch = view.findViewById(R.id.tvBranch);
                TextView mobileNumber = view.findViewById(R.id.tvMobileNumber);
                Button btnEdit = view.findViewById(R.id.btnEdit);

                final BankAccountItem bankAccountItem = (BankAccountItem) items.get(position);

                accountHolderName.setText(bankAccountItem.accountHolderName);
                bank.setText(bankAccountItem.bankName);
                // Same account type mapping as type 23, except that an unknown code explicitly
                // clears the view.
                if (bankAccountItem.accountType.equals(StateCodes.STATE_ONE.toString())) {
                    accountType.setText(R.string.saving);
                } else if (bankAccountItem.accountType.equals(StateCodes.STATE_TWO.toString())) {
                    accountType.setText(R.string.current);
                } else {
                    accountType.setText("");
                }
                accountNumber.setText(bankAccountItem.accountNumber);
                ifsc.setText(bankAccountItem.ifscCode);
                branch.setText(bankAccountItem.branch);
                mobileNumber.setText(bankAccountItem.mobileNumber);
                // Only the edit button is clickable. It carries the BankAccountItem with 20.
                btnEdit.setOnClickListener(new androidx.appcompat.widget.ValueClickListener(20, this, bankAccountItem));
                ViewUtils.setupClick(btnEdit);
                break;
            }
            case 25:
                view = bindDisputeView(position);
                break;
            case 26:
                view = bindPackageItemView(position);
                break;
            default:
                view = bindPackageNameView(position);
                break;
        }

        return view;
    }

    /**
     * Builds one wallet ledger row from a HashMap of strings. Every detail section is hidden
     * first; then transaction_type picks one section to show and decides the signed change, the
     * opening balance and the closing balance. Closing is usually wallet_balance, except that
     * recharge-type rows adjust it by commission or surcharge. Opening is closing minus the
     * change. The headline amount is unsigned, numeric keys that are absent become zero, and
     * transaction_type must be present.
     */
    private View bindTransactionView(int position) {
        TextView operator_label, status, tvNumber, amount, operator, transactionDate, transactionType, referenceNo, commission, balance, balance_label, opening_balance, closing_balance;
        TextView commissionRupee, tvCustomerName;

        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        status = view.findViewById(R.id.tvStatus);
        amount = view.findViewById(R.id.tvRechargeAmount);

        ImageView operatorImage = view.findViewById(R.id.ivOperator);
        tvNumber = view.findViewById(R.id.tvNumber);
        operator = view.findViewById(R.id.tvOperator);
        transactionDate = view.findViewById(R.id.tvRechargeDate);
        operator_label = view.findViewById(R.id.tvCommissionLabel);
        commission = view.findViewById(R.id.tvCommission);
        transactionType = view.findViewById(R.id.tvApiMessage);
        referenceNo = view.findViewById(R.id.tvReferenceNo);
        opening_balance = view.findViewById(R.id.tvOpeningBalance);
        balance = view.findViewById(R.id.tvBalance);
        closing_balance = view.findViewById(R.id.tvClosingBalance);

        RelativeLayout operator_view = view.findViewById(R.id.operator_view);

        RelativeLayout fund_request_view = view.findViewById(R.id.fund_request_view);
        RelativeLayout fund_transfer_view = view.findViewById(R.id.fund_transfer_view);

        TextView tvFundRequestDate = view.findViewById(R.id.tvFundRequestDate);
        TextView tvFundTransferDate = view.findViewById(R.id.tvFundTransferDate);

        balance_label = view.findViewById(R.id.tvBalanceLabel);
        tvCustomerName = view.findViewById(R.id.tvCustomerName);
        commissionRupee = view.findViewById(R.id.tvCommissionRupee);

        RelativeLayout cashback_view = view.findViewById(R.id.cashback_view);
        TextView tvCashbackDate = view.findViewById(R.id.tvCashbackDate);

        RelativeLayout account_activation_view = view.findViewById(R.id.account_activation_view);
        TextView tvActivationDate = view.findViewById(R.id.tvActivationDate);

        RelativeLayout manual_view = view.findViewById(R.id.manual_view);
        TextView tvManualDate = view.findViewById(R.id.tvManualDate);

        RelativeLayout commission_view = view.findViewById(R.id.commission_view);
        TextView tvCommissionDate = view.findViewById(R.id.tvCommissionDate);

        RelativeLayout surcharge_view = view.findViewById(R.id.surcharge_view);
        TextView tvSurchargeDate = view.findViewById(R.id.tvSurchargeDate);

        RelativeLayout refund_commission_view = view.findViewById(R.id.refund_commission_view);
        TextView tvRefundCommissionDate = view.findViewById(R.id.tvRefundCommissionDate);

        RelativeLayout refund_surcharge_view = view.findViewById(R.id.refund_surcharge_view);
        TextView tvRefundSurchargeDate = view.findViewById(R.id.tvRefundSurchargeDate);

        RelativeLayout aeps_credit_view = view.findViewById(R.id.aeps_credit_view);
        TextView tvAEPSCreditDate = view.findViewById(R.id.tvAEPSCreditDate);

        RelativeLayout online_payment_view = view.findViewById(R.id.online_payment_view);
        TextView tvOPDate = view.findViewById(R.id.tvOPDate);

        RelativeLayout shopping_payment_view = view.findViewById(R.id.shopping_payment_view);
        TextView tvSPDate = view.findViewById(R.id.tvSPDate);

        RelativeLayout ift_charges_view = view.findViewById(R.id.ift_charges_view);
        TextView tvIFTChargesDate = view.findViewById(R.id.tvIFTChargesDate);

        RelativeLayout ift_view = view.findViewById(R.id.ift_view);
        TextView tvIFTDate = view.findViewById(R.id.tvIFTDate);

        RelativeLayout pan_application_view = view.findViewById(R.id.pan_application_view);
        TextView tvApplicationDate = view.findViewById(R.id.tvApplicationDate);

        RelativeLayout refund_online_payment_view = view.findViewById(R.id.refund_online_payment_view);
        TextView tvRefundOPDate = view.findViewById(R.id.tvRefundOPDate);

        RelativeLayout form_charge_view = view.findViewById(R.id.form_charge_view);
        TextView tvFormChargeDate = view.findViewById(R.id.tvFormChargeDate);

        RelativeLayout form_charge_refund_view = view.findViewById(R.id.form_charge_refund_view);
        TextView tvFormChargeRefundDate = view.findViewById(R.id.tvFormChargeRefundDate);

        RelativeLayout pg_charges_view = view.findViewById(R.id.pg_charges_view);
        TextView tvPGChargesDate = view.findViewById(R.id.tvPGChargesDate);

        TextView commissionLabel1 = view.findViewById(R.id.tvCommissionLabel1);
        TextView commissionLabel2 = view.findViewById(R.id.tvCommissionLabel2);

        RelativeLayout offer_view = view.findViewById(R.id.roffer_view);
        TextView tvOfferDate = view.findViewById(R.id.tvROfferDate);

        LinearLayout offerCommissionLayout = view.findViewById(R.id.offerCommissionLayout);
        TextView offerCommission = view.findViewById(R.id.tvOfferCommission);
        // The offer commission line starts hidden on every row.
        offerCommissionLayout.setVisibility(View.GONE);

        // Values are read once, up front. HashMap.get returns null for an absent key, and each
        // BigDecimal parse below turns such a null into zero through its catch block.
        final HashMap<String, String> transactionItem = (HashMap<String, String>) items.get(position);

        String walletId = transactionItem.get("wallet_id");
        String creditAmountStr = transactionItem.get("credit_amount");
        String debitAmountStr = transactionItem.get("debit_amount");
        String walletBalanceStr = transactionItem.get("wallet_balance");
        String transactionType2 = transactionItem.get("transaction_type");
        String fundRequestId = transactionItem.get("fund_request_id");
        String fundTransferId = transactionItem.get("fund_transfer_id");
        String rechargeId = transactionItem.get("recharge_id");
        String commissionStr = transactionItem.get("commission");
        String surchargeStr = transactionItem.get("surcharge");

        String operatorId = transactionItem.get("operator_id");
        String number = transactionItem.get("number");
        String rechargeAmountStr = transactionItem.get("recharge_amount");
        String rechargeDateStr = transactionItem.get("recharge_date");
        String operatorName = transactionItem.get("operator_name");
        String rechargeStatus = transactionItem.get("recharge_status");
        String apiMessage = transactionItem.get("api_message");
        String operatorReference = transactionItem.get("operator_reference");
        String requestDateStr = transactionItem.get("request_date");
        String requestAmountStr = transactionItem.get("request_amount");
        String utrNumber = transactionItem.get("utr_number");
        String requestStatus = transactionItem.get("request_status");
        String transferDateStr = transactionItem.get("transfer_date");
        String transferAmountStr = transactionItem.get("transfer_amount");
        String transferStatus = transactionItem.get("transfer_status");
        String downlineId = transactionItem.get("downline_id");
        String customerName = transactionItem.get("member_name");
        String operatorImagePath = transactionItem.get("operator_image");
        String createdAt = transactionItem.get("created_at");
        String rofferStr = transactionItem.get("roffer");

        // Every type-specific section is hidden first. Exactly one of them ends up visible for a
        // recognized type, and none for an unrecognized one.
        operator_view.setVisibility(View.GONE);
        fund_request_view.setVisibility(View.GONE);
        fund_transfer_view.setVisibility(View.GONE);
        cashback_view.setVisibility(View.GONE);
        account_activation_view.setVisibility(View.GONE);
        manual_view.setVisibility(View.GONE);
        commission_view.setVisibility(View.GONE);
        surcharge_view.setVisibility(View.GONE);
        refund_surcharge_view.setVisibility(View.GONE);
        refund_commission_view.setVisibility(View.GONE);
        aeps_credit_view.setVisibility(View.GONE);
        online_payment_view.setVisibility(View.GONE);
        shopping_payment_view.setVisibility(View.GONE);
        ift_charges_view.setVisibility(View.GONE);
        ift_view.setVisibility(View.GONE);
        pan_application_view.setVisibility(View.GONE);
        refund_online_payment_view.setVisibility(View.GONE);
        form_charge_view.setVisibility(View.GONE);
        form_charge_refund_view.setVisibility(View.GONE);
        pg_charges_view.setVisibility(View.GONE);
        offer_view.setVisibility(View.GONE);

        // Amount shown in the row and the reference number for it.
        BigDecimal currencyDecimal = BigDecimal.ZERO;
        // currencyDecimal starts at zero and reference starts empty, so an unrecognized type shows
        // 0 with no reference.
        String reference = "";

        BigDecimal walletBalance;
        try {
            // Most branches show this value as the closing balance and derive the opening balance
            // backwards from it. A bad value becomes zero.
            walletBalance = new BigDecimal(walletBalanceStr);
        } catch (Exception e) {
            walletBalance = BigDecimal.ZERO;
        }

        // MENU_ONE and MENU_THREE rows are operator transactions with a surcharge or a commission.
        // cashback becomes the signed wallet change, and balance2 the derived closing balance.
        if (transactionType2.equals(MenuIds.MENU_ONE.toString()) || transactionType2.equals(MenuIds.MENU_THREE.toString())) {
            operator_view.setVisibility(View.VISIBLE);

            BigDecimal amount3;
            try {
                amount3 = new BigDecimal(rechargeAmountStr);
            } catch (Exception e) {
                amount3 = BigDecimal.ZERO;
            }
            // The date defaults to the current time, so a ParseException leaves the device's
            // current time in the row instead of failing.
            Date date2 = new Date();
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date2 = sdf1.parse(rechargeDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            transactionDate.setText(simpleDateFormat.format(date2));
            AppUtils.loadImage(context, operatorImage, ApiUrls.OPERATOR_IMAGE_URL + operatorImagePath);
            tvNumber.setText(number);
            operator.setText(operatorName);
            transactionType.setText(apiMessage);
            BigDecimal cashback;

            BigDecimal commissionBigDecimal;
            try {
                commissionBigDecimal = new BigDecimal(commissionStr);
            } catch (Exception e) {
                commissionBigDecimal = BigDecimal.ZERO;
            }

            BigDecimal surchargeBigDecimal;
            try {
                surchargeBigDecimal = new BigDecimal(surchargeStr);
            } catch (Exception e) {
                surchargeBigDecimal = BigDecimal.ZERO;
            }

            BigDecimal rofferBigDecimal;
            try {
                rofferBigDecimal = new BigDecimal(rofferStr);
            } catch (Exception e) {
                rofferBigDecimal = BigDecimal.ZERO;
            }

            BigDecimal balance2 = BigDecimal.ZERO;

            // A positive surcharge takes precedence. The label reads surcharge in red, and
            // cashback starts as amount plus surcharge. MENU_ONE lowers the closing balance by the
            // surcharge and MENU_THREE raises it. Example: amount 100, surcharge 2 and wallet 500
            // under MENU_ONE give cashback 102 and balance2 498.
            if (surchargeBigDecimal.compareTo(BigDecimal.ZERO) == 1) {
                offerCommissionLayout.setVisibility(View.GONE);
                operator_label.setText(R.string.surcharge);
                FormUtils.setScaledAmount(surchargeBigDecimal, 2, RoundingMode.HALF_UP, commission);
                cashback = amount3.add(surchargeBigDecimal);

                if (transactionType2.equals(MenuIds.MENU_ONE.toString())) {
                    balance2 = walletBalance.subtract(surchargeBigDecimal);
                } else if (transactionType2.equals(MenuIds.MENU_THREE.toString())) {
                    balance2 = walletBalance.add(surchargeBigDecimal);
                }

                commissionRupee.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                commission.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            } else {
                // Without a surcharge, commission and offer amounts are shown in green and
                // subtracted, so cashback = amount - commission - roffer. MENU_ONE adds both back
                // to the closing balance and MENU_THREE takes them off. Example: amount 100,
                // commission 2, roffer 1 and wallet 497 under MENU_ONE give cashback 97 and
                // balance2 500.
                operator_label.setText(R.string.commission);
                FormUtils.setScaledAmount(commissionBigDecimal, 2, RoundingMode.HALF_UP, commission);
                FormUtils.setScaledAmount(rofferBigDecimal, 2, RoundingMode.HALF_UP, offerCommission);

                cashback = amount3.subtract(commissionBigDecimal).subtract(rofferBigDecimal);

                if (transactionType2.equals(MenuIds.MENU_ONE.toString())) {
                    balance2 = walletBalance.add(commissionBigDecimal).add(rofferBigDecimal);
                } else if (transactionType2.equals(MenuIds.MENU_THREE.toString())) {
                    balance2 = walletBalance.subtract(commissionBigDecimal).subtract(rofferBigDecimal);
                }

                commissionRupee.setTextColor(context.getResources().getColor(R.color.green));
                commission.setTextColor(context.getResources().getColor(R.color.green));
            }

            // The recharge status sets the sign of cashback. Success and pending always negate it,
            // so the row shows a debit. Failed and refund negate it for MENU_ONE and leave it
            // positive for MENU_THREE. Any other status zeroes it, and ACTION_FIVE also gets the
            // request label.
            if (rechargeStatus.equals(ActionCodes.ACTION_ONE.toString())) {
                status.setTextColor(context.getResources().getColor(R.color.green));
                status.setText(R.string.success);
                cashback = cashback.multiply(new BigDecimal(-1));
            } else if (rechargeStatus.equals(ActionCodes.ACTION_TWO.toString())) {
                FormUtils.setStatus(context, android.R.color.holo_red_dark, status, R.string.failed);
                if (transactionType2.equals(MenuIds.MENU_ONE.toString())) {
                    cashback = cashback.multiply(new BigDecimal(-1));
                } else if (!transactionType2.equals(MenuIds.MENU_THREE.toString())) {
                    cashback = BigDecimal.ZERO;
                }
            } else if (rechargeStatus.equals(ActionCodes.ACTION_THREE.toString())) {
                status.setTextColor(context.getResources().getColor(R.color.yellow));
                status.setText(R.string.pending);
                cashback = cashback.multiply(new BigDecimal(-1));
            } else if (rechargeStatus.equals(ActionCodes.ACTION_FOUR.toString())) {
                FormUtils.setStatus(context, R.color.blue, status, R.string.refund);
                if (transactionType2.equals(MenuIds.MENU_ONE.toString())) {
                    cashback = cashback.multiply(new BigDecimal(-1));
                } else if (!transactionType2.equals(MenuIds.MENU_THREE.toString())) {
                    cashback = BigDecimal.ZERO;
                }
            } else {
                if (rechargeStatus.equals(ActionCodes.ACTION_FIVE.toString())) {
                    FormUtils.setStatus(context, R.color.gray, status, R.string.request);
                }
                cashback = BigDecimal.ZERO;
            }

            // Formatting balance.
            FormUtils.setScaledAmount(balance2.subtract(cashback), 2, RoundingMode.HALF_UP, opening_balance);
            // Opening, set one line up, is balance2 minus the signed cashback, and closing is
            // balance2; both are shown to two decimals. Continuing the commission example with
            // success: cashback becomes -97, so opening shows 597.00 and closing shows 500.00.
            FormUtils.setScaledAmount(balance2, 2, RoundingMode.HALF_UP, closing_balance);

            // A positive change is formatted with a "+" prefix and a CR suffix in green. Zero
            // shows as 0.00 in green, and a negative change gets a DR suffix in red. resolveColor
            // also receives the balance label view along with the color.
            if (cashback.compareTo(BigDecimal.ZERO) == 1) {
                balance.setText(FormUtils.formatAmount(cashback, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
            } else if (cashback.compareTo(BigDecimal.ZERO) == 0) {
                balance.setText(cashback.setScale(2, RoundingMode.HALF_UP).toPlainString());
                balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
            } else if (cashback.compareTo(BigDecimal.ZERO) == -1) {
                balance.setText(FormUtils.formatAmount(cashback, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                balance.setTextColor(FormUtils.resolveColor(context.getResources(), android.R.color.holo_red_dark, balance_label, context, android.R.color.holo_red_dark));
            }

            // The headline amount is the recharge amount itself, unsigned, and the reference is
            // the operator reference.
            currencyDecimal = amount3;
            reference = operatorReference;
        } else if (transactionType2.equals(MenuIds.FUND_REQUEST.toString())) {
            fund_request_view.setVisibility(View.VISIBLE);

            BigDecimal amount4;
            try {
                amount4 = new BigDecimal(requestAmountStr);
            } catch (Exception e) {
                amount4 = BigDecimal.ZERO;
            }

            Date date3 = new Date();
            try {
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date3 = sdf2.parse(requestDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvFundRequestDate.setText(simpleDateFormat.format(date3));

            BigDecimal income = BigDecimal.ZERO;

            if (requestStatus.equals(FundRequestStatus.APPROVED.toString())) {
                FormUtils.setStatus(context, R.color.green, status, R.string.approved);
                income = amount4;
            } else if (requestStatus.equals(FundRequestStatus.REJECTED.toString())) {
                status.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                status.setText(R.string.rejected);
            } else if (requestStatus.equals(FundRequestStatus.PROCESSING.toString())) {
                status.setTextColor(context.getResources().getColor(R.color.yellow));
                status.setText(R.string.processing);
            } else if (requestStatus.equals(FundRequestStatus.FAILED.toString())) {
                status.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                status.setText(R.string.failed);
            }

            // Formatting balance.
            FormUtils.setScaledAmount(walletBalance.subtract(income), 2, RoundingMode.HALF_UP, opening_balance);
            // Closing is wallet_balance as given, and opening backs the income out of it. Example:
            // an approved request of 1000 with wallet 1500 shows opening 500.00.
            FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

            if (income.compareTo(BigDecimal.ZERO) == 1) {
                balance.setText(FormUtils.formatAmount(income, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
            } else if (income.compareTo(BigDecimal.ZERO) == 0) {
                balance.setText(income.setScale(2, RoundingMode.HALF_UP).toPlainString());
                balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
            } else if (income.compareTo(BigDecimal.ZERO) == -1) {
                balance.setText(FormUtils.formatAmount(income, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                balance_label.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                balance.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            }

            // The UTR number is the reference shown for fund requests.
            currencyDecimal = amount4;
            reference = utrNumber;
        } else {
            // None of the remaining types shows a reference, because reference is reset to empty
            // after this chain.
            if (transactionType2.equals(MenuIds.FUND_TRANSFER.toString())) {
                fund_transfer_view.setVisibility(View.VISIBLE);

                BigDecimal amount5;
                try {
                    amount5 = new BigDecimal(transferAmountStr);
                } catch (Exception e) {
                    amount5 = BigDecimal.ZERO;
                }

                Date date4 = new Date();
                try {
                    SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date4 = sdf3.parse(transferDateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                tvFundTransferDate.setText(simpleDateFormat.format(date4));
                tvCustomerName.setText(customerName);

                BigDecimal income = BigDecimal.ZERO;

                // The direction comes from transfer_status and downline_id together. TRUE_VALUE is
                // labelled credit and counts as income when downline_id equals
                // AppUtils.customerId, and as an outflow otherwise. FALSE_VALUE is labelled debit
                // and reverses that rule. Example: TRUE_VALUE, amount 300 and a different downline
                // give income -300, so opening is the wallet plus 300. Any other status leaves
                // income at zero and sets no status label.
                if (transferStatus.equals(BooleanValues.TRUE_VALUE.toString())) {
                    FormUtils.setStatus(context, R.color.green, status, R.string.credit);
                    income = (downlineId.equals(AppUtils.customerId)) ? amount5 : amount5.multiply(new BigDecimal(-1));
                } else if (transferStatus.equals(BooleanValues.FALSE_VALUE.toString())) {
                    FormUtils.setStatus(context, android.R.color.holo_red_dark, status, R.string.debit);
                    income = (!downlineId.equals(AppUtils.customerId)) ? amount5 : amount5.multiply(new BigDecimal(-1));
                }

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(income), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (income.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(income, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (income.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(income.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (income.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(income, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance_label.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                    balance.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                }

                currencyDecimal = amount5;
            } else if (transactionType2.equals(MenuIds.MANUAL.toString())) {
                BigDecimal creditAmount;
                try {
                    creditAmount = new BigDecimal(creditAmountStr);
                } catch (Exception e) {
                    creditAmount = BigDecimal.ZERO;
                }

                BigDecimal debitAmount;
                try {
                    debitAmount = new BigDecimal(debitAmountStr);
                } catch (Exception e) {
                    debitAmount = BigDecimal.ZERO;
                }

                BigDecimal income;

                if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                    status.setTextColor(context.getResources().getColor(R.color.green));
                    status.setText(context.getResources().getString(R.string.credit));
                    income = creditAmount;
                    currencyDecimal = creditAmount;
                } else {
                    status.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                    status.setText(context.getResources().getString(R.string.debit));
                    income = debitAmount.multiply(new BigDecimal(-1));
                    currencyDecimal = debitAmount;
                }

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(income), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (income.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(income, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (income.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(income.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (income.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(income, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance_label.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                    balance.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                }

                // The manual date, like every created_at date below, falls back to the current
                // time on a ParseException.
                manual_view.setVisibility(View.VISIBLE);
                Date date5 = new Date();
                try {
                    SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date5 = sdf4.parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                tvManualDate.setText(simpleDateFormat.format(date5));
            } else if (transactionType2.equals(MenuIds.COMMISSION_REFUND.toString())) {
                BigDecimal creditAmount;
                try {
                    creditAmount = new BigDecimal(creditAmountStr);
                } catch (Exception e) {
                    creditAmount = BigDecimal.ZERO;
                }

                FormUtils.setStatus(context, R.color.green, status, R.string.credit);

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(creditAmount), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(creditAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), android.R.color.holo_red_dark, balance_label, context, android.R.color.holo_red_dark));
                }

                cashback_view.setVisibility(View.VISIBLE);
                Date date6 = new Date();
                try {
                    SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date6 = sdf5.parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                tvCashbackDate.setText(simpleDateFormat.format(date6));

                currencyDecimal = creditAmount;
            } else if (transactionType2.equals(MenuIds.ACCOUNT_ACTIVATION.toString())) {
                BigDecimal debitAmount;
                try {
                    debitAmount = new BigDecimal(debitAmountStr);
                } catch (Exception e) {
                    debitAmount = BigDecimal.ZERO;
                }

                status.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                status.setText(R.string.debit);

                BigDecimal creditAmount = debitAmount.multiply(new BigDecimal(-1));

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(creditAmount), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(creditAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), android.R.color.holo_red_dark, balance_label, context, android.R.color.holo_red_dark));
                }

                account_activation_view.setVisibility(View.VISIBLE);
                Date date7 = new Date();
                try {
                    SimpleDateFormat sdf6 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date7 = sdf6.parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                tvActivationDate.setText(simpleDateFormat.format(date7));

                currencyDecimal = debitAmount;
            } else if (transactionType2.equals(MenuIds.COMMISSION.toString())) {
                commissionLabel1.setText(R.string.commission);

                BigDecimal creditAmount;
                try {
                    creditAmount = new BigDecimal(creditAmountStr);
                } catch (Exception e) {
                    creditAmount = BigDecimal.ZERO;
                }

                FormUtils.setStatus(context, R.color.green, status, R.string.credit);

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(creditAmount), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(creditAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), android.R.color.holo_red_dark, balance_label, context, android.R.color.holo_red_dark));
                }

                commission_view.setVisibility(View.VISIBLE);
                Date date8 = new Date();
                try {
                    SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date8 = sdf7.parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                tvCommissionDate.setText(simpleDateFormat.format(date8));

                currencyDecimal = creditAmount;
            } else if (transactionType2.equals(MenuIds.SURCHARGE.toString())) {
                BigDecimal debitAmount;
                try {
                    debitAmount = new BigDecimal(debitAmountStr);
                } catch (Exception e) {
                    debitAmount = BigDecimal.ZERO;
                }

                status.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                status.setText(R.string.debit);

                BigDecimal creditAmount = debitAmount.multiply(new BigDecimal(-1));

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(creditAmount), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(creditAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), android.R.color.holo_red_dark, balance_label, context, android.R.color.holo_red_dark));
                }

                surcharge_view.setVisibility(View.VISIBLE);
                Date date9 = new Date();
                try {
                    SimpleDateFormat sdf8 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date9 = sdf8.parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                tvSurchargeDate.setText(simpleDateFormat.format(date9));

                currencyDecimal = debitAmount;
            } else if (transactionType2.equals(MenuIds.REFUND_COMMISSION.toString())) {
                commissionLabel2.setText(R.string.refund_commission);

                BigDecimal debitAmount;
                try {
                    debitAmount = new BigDecimal(debitAmountStr);
                } catch (Exception e) {
                    debitAmount = BigDecimal.ZERO;
                }

                status.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                status.setText(R.string.debit);

                BigDecimal creditAmount = debitAmount.multiply(new BigDecimal(-1));

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(creditAmount), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(creditAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), android.R.color.holo_red_dark, balance_label, context, android.R.color.holo_red_dark));
                }

                refund_commission_view.setVisibility(View.VISIBLE);
                Date date10 = new Date();
                try {
                    SimpleDateFormat sdf9 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date10 = sdf9.parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                tvRefundCommissionDate.setText(simpleDateFormat.format(date10));

                currencyDecimal = debitAmount;
            } else if (transactionType2.equals(MenuIds.REFUND_SURCHARGE.toString())) {
                BigDecimal creditAmount;
                try {
                    creditAmount = new BigDecimal(creditAmountStr);
                } catch (Exception e) {
                    creditAmount = BigDecimal.ZERO;
                }

                FormUtils.setStatus(context, R.color.green, status, R.string.credit);

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(creditAmount), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(creditAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), android.R.color.holo_red_dark, balance_label, context, android.R.color.holo_red_dark));
                }

                refund_surcharge_view.setVisibility(View.VISIBLE);
                Date date11 = new Date();
                try {
                    SimpleDateFormat sdf10 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date11 = sdf10.parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                tvRefundSurchargeDate.setText(simpleDateFormat.format(date11));

                currencyDecimal = creditAmount;
            } else if (transactionType2.equals(MenuIds.AEPS_CREDIT.toString())) {
                BigDecimal creditAmount;
                try {
                    creditAmount = new BigDecimal(creditAmountStr);
                } catch (Exception e) {
                    creditAmount = BigDecimal.ZERO;
                }

                FormUtils.setStatus(context, R.color.green, status, R.string.credit);

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(creditAmount), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(creditAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), android.R.color.holo_red_dark, balance_label, context, android.R.color.holo_red_dark));
                }

                aeps_credit_view.setVisibility(View.VISIBLE);
                Date date12 = new Date();
                try {
                    SimpleDateFormat sdf11 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date12 = sdf11.parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                tvAEPSCreditDate.setText(simpleDateFormat.format(date12));

                currencyDecimal = creditAmount;
            } else if (transactionType2.equals(MenuIds.ONLINE_PAYMENT.toString())) {
                BigDecimal creditAmount;
                try {
                    creditAmount = new BigDecimal(creditAmountStr);
                } catch (Exception e) {
                    creditAmount = BigDecimal.ZERO;
                }

                FormUtils.setStatus(context, R.color.green, status, R.string.credit);

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(creditAmount), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(creditAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), android.R.color.holo_red_dark, balance_label, context, android.R.color.holo_red_dark));
                }

                online_payment_view.setVisibility(View.VISIBLE);
                Date date13 = new Date();
                try {
                    SimpleDateFormat sdf12 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date13 = sdf12.parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                tvOPDate.setText(simpleDateFormat.format(date13));

                currencyDecimal = creditAmount;
            } else if (transactionType2.equals(MenuIds.SHOPPING_PAYMENT.toString())) {
                BigDecimal debitAmount;
                try {
                    debitAmount = new BigDecimal(debitAmountStr);
                } catch (Exception e) {
                    debitAmount = BigDecimal.ZERO;
                }

                status.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                status.setText(R.string.debit);

                BigDecimal creditAmount = debitAmount.multiply(new BigDecimal(-1));

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(creditAmount), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(creditAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), android.R.color.holo_red_dark, balance_label, context, android.R.color.holo_red_dark));
                }

                shopping_payment_view.setVisibility(View.VISIBLE);
                Date date14 = new Date();
                try {
                    SimpleDateFormat sdf13 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date14 = sdf13.parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The output pattern passed to FormUtils.formatDate is the same one the other
                // sections use.
                tvSPDate.setText(FormUtils.formatDate("dd/MM/yyyy hh:mm:ss aa", date14));

                currencyDecimal = debitAmount;
            } else if (transactionType2.equals(MenuIds.IFT_CHARGES.toString())) {
                BigDecimal debitAmount;
                try {
                    debitAmount = new BigDecimal(debitAmountStr);
                } catch (Exception e) {
                    debitAmount = BigDecimal.ZERO;
                }

                status.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                status.setText(R.string.debit);

                BigDecimal creditAmount = debitAmount.multiply(new BigDecimal(-1));

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(creditAmount), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(creditAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), android.R.color.holo_red_dark, balance_label, context, android.R.color.holo_red_dark));
                }

                ift_charges_view.setVisibility(View.VISIBLE);
                Date date15 = new Date();
                try {
                    SimpleDateFormat sdf14 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date15 = sdf14.parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvIFTChargesDate.setText(FormUtils.formatDate("dd/MM/yyyy hh:mm:ss aa", date15));

                currencyDecimal = debitAmount;
            } else if (transactionType2.equals(MenuIds.IFT.toString())) {
                BigDecimal creditAmount;
                try {
                    creditAmount = new BigDecimal(creditAmountStr);
                } catch (Exception e) {
                    creditAmount = BigDecimal.ZERO;
                }

                BigDecimal debitAmount;
                try {
                    debitAmount = new BigDecimal(debitAmountStr);
                } catch (Exception e) {
                    debitAmount = BigDecimal.ZERO;
                }

                BigDecimal incomeDecimal;

                if (creditAmount.compareTo(debitAmount) == 1) {
                    FormUtils.setStatus(context, R.color.green, status, R.string.credit);
                    incomeDecimal = creditAmount;
                    currencyDecimal = creditAmount;
                } else {
                    status.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                    status.setText(R.string.debit);
                    incomeDecimal = debitAmount.multiply(new BigDecimal(-1));
                    currencyDecimal = debitAmount;
                }

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(incomeDecimal), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (incomeDecimal.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(incomeDecimal, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (incomeDecimal.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(incomeDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (incomeDecimal.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(incomeDecimal, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), android.R.color.holo_red_dark, balance_label, context, android.R.color.holo_red_dark));
                }

                ift_view.setVisibility(View.VISIBLE);
                Date date16 = new Date();
                try {
                    SimpleDateFormat sdf15 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date16 = sdf15.parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                tvIFTDate.setText(simpleDateFormat.format(date16));
            } else if (transactionType2.equals(MenuIds.PAN_APPLICATION.toString())) {
                BigDecimal debitAmount;
                try {
                    debitAmount = new BigDecimal(debitAmountStr);
                } catch (Exception e) {
                    debitAmount = BigDecimal.ZERO;
                }

                status.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                status.setText(R.string.debit);

                BigDecimal creditAmount = debitAmount.multiply(new BigDecimal(-1));

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(creditAmount), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(creditAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), android.R.color.holo_red_dark, balance_label, context, android.R.color.holo_red_dark));
                }

                pan_application_view.setVisibility(View.VISIBLE);
                Date date17 = new Date();
                try {
                    SimpleDateFormat sdf16 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date17 = sdf16.parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvApplicationDate.setText(FormUtils.formatDate("dd/MM/yyyy hh:mm:ss aa", date17));

                currencyDecimal = debitAmount;
            } else if (transactionType2.equals(MenuIds.REFUND_ONLINE_PAYMENT.toString())) {
                BigDecimal creditAmount;
                try {
                    creditAmount = new BigDecimal(creditAmountStr);
                } catch (Exception e) {
                    creditAmount = BigDecimal.ZERO;
                }

                FormUtils.setStatus(context, R.color.green, status, R.string.credit);

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(creditAmount), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(creditAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), android.R.color.holo_red_dark, balance_label, context, android.R.color.holo_red_dark));
                }

                refund_online_payment_view.setVisibility(View.VISIBLE);
                Date date18 = new Date();
                try {
                    SimpleDateFormat sdf17 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date18 = sdf17.parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvRefundOPDate.setText(FormUtils.formatDate("dd/MM/yyyy hh:mm:ss aa", date18));

                currencyDecimal = creditAmount;
            } else if (transactionType2.equals(MenuIds.FORM_CHARGE_REFUND.toString())) {
                BigDecimal creditAmount;
                try {
                    creditAmount = new BigDecimal(creditAmountStr);
                } catch (Exception e) {
                    creditAmount = BigDecimal.ZERO;
                }

                FormUtils.setStatus(context, R.color.green, status, R.string.credit);

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(creditAmount), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(creditAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), android.R.color.holo_red_dark, balance_label, context, android.R.color.holo_red_dark));
                }

                form_charge_refund_view.setVisibility(View.VISIBLE);
                Date date19 = new Date();
                try {
                    SimpleDateFormat sdf18 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date19 = sdf18.parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvFormChargeRefundDate.setText(FormUtils.formatDate("dd/MM/yyyy hh:mm:ss aa", date19));

                currencyDecimal = creditAmount;
            } else if (transactionType2.equals(MenuIds.FORM_CHARGE.toString())) {
                BigDecimal debitAmount;
                try {
                    debitAmount = new BigDecimal(debitAmountStr);
                } catch (Exception e) {
                    debitAmount = BigDecimal.ZERO;
                }

                status.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                status.setText(R.string.debit);

                BigDecimal creditAmount = debitAmount.multiply(new BigDecimal(-1));

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(creditAmount), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(creditAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), android.R.color.holo_red_dark, balance_label, context, android.R.color.holo_red_dark));
                }

                form_charge_view.setVisibility(View.VISIBLE);

                Date date20 = new Date();
                try {
                    SimpleDateFormat sdf19 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date20 = sdf19.parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvFormChargeDate.setText(FormUtils.formatDate("dd/MM/yyyy hh:mm:ss aa", date20));

                currencyDecimal = debitAmount;
            } else if (transactionType2.equals(MenuIds.PG_CHARGES.toString())) {
                BigDecimal debitAmount;
                try {
                    debitAmount = new BigDecimal(debitAmountStr);
                } catch (Exception e) {
                    debitAmount = BigDecimal.ZERO;
                }

                status.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                status.setText(R.string.debit);

                BigDecimal creditAmount = debitAmount.multiply(new BigDecimal(-1));

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(creditAmount), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(creditAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), android.R.color.holo_red_dark, balance_label, context, android.R.color.holo_red_dark));
                }

                pg_charges_view.setVisibility(View.VISIBLE);
                Date date21 = new Date();
                try {
                    SimpleDateFormat sdf20 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date21 = sdf20.parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tvPGChargesDate.setText(FormUtils.formatDate("dd/MM/yyyy hh:mm:ss aa", date21));

                currencyDecimal = debitAmount;
            } else if (transactionType2.equals(MenuIds.ROFFER.toString())) {
                BigDecimal creditAmount;
                try {
                    creditAmount = new BigDecimal(creditAmountStr);
                } catch (Exception e) {
                    creditAmount = BigDecimal.ZERO;
                }

                FormUtils.setStatus(context, R.color.green, status, R.string.credit);

                // Formatting balance.
                FormUtils.setScaledAmount(walletBalance.subtract(creditAmount), 2, RoundingMode.HALF_UP, opening_balance);
                FormUtils.setScaledAmount(walletBalance, 2, RoundingMode.HALF_UP, closing_balance);

                if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == 0) {
                    balance.setText(creditAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), R.color.green, balance_label, context, R.color.green));
                } else if (creditAmount.compareTo(BigDecimal.ZERO) == -1) {
                    balance.setText(FormUtils.formatAmount(creditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    balance.setTextColor(FormUtils.resolveColor(context.getResources(), android.R.color.holo_red_dark, balance_label, context, android.R.color.holo_red_dark));
                }

                offer_view.setVisibility(View.VISIBLE);

                Date date22 = new Date();
                try {
                    SimpleDateFormat sdf21 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date22 = sdf21.parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tvOfferDate.setText(FormUtils.formatDate("dd/MM/yyyy hh:mm:ss aa", date22));

                currencyDecimal = creditAmount;
            }
            // Reached by every type in this else block, so only recharge and fund request rows
            // keep a reference.
            reference = "";
        }

        // The headline amount is always unsigned with trailing zeros stripped: 150.50 shows 150.5
        // and 100.00 shows 100. The sign appears only in the balance change.
        amount.setText(currencyDecimal.stripTrailingZeros().toPlainString());
        referenceNo.setText(reference);
        return view;
    }

    /**
     * Wallet top-up history rows read from a JSONObject; the host must be a WalletTopup. Only
     * FUND_REQUEST and FUND_TRANSFER entries fill the detail fields. Other types show just the
     * amount and the date.
     */
    private View bindWalletTopupView(int position) {
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView amount2 = view.findViewById(R.id.tvAmount);
        TextView transaction_number = view.findViewById(R.id.tvTransactionNumber);
        TextView from_bank = view.findViewById(R.id.tvFromBank);
        TextView to_bank = view.findViewById(R.id.tvToBank);
        TextView status2 = view.findViewById(R.id.tvStatus);
        TextView request_date = view.findViewById(R.id.tvRequestDate);
        RelativeLayout toLayout = view.findViewById(R.id.toLayout);
        TextView tv2 = view.findViewById(R.id.tv1);

        amount2.setText("");
        transaction_number.setText("");
        from_bank.setText("");
        to_bank.setText("");
        status2.setText("");
        request_date.setText("");

        JSONObject transaction2 = (JSONObject) items.get(position);

        try {
            // All eighteen keys are read with getString before any view is filled. A single absent
            // key therefore throws JSONException, which is logged, and every view stays cleared.
            String creditAmountStr = transaction2.getString("credit_amount");
            String debitAmountStr = transaction2.getString("debit_amount");
            String transactionType3 = transaction2.getString("transaction_type");
            String remark = transaction2.getString("remark");
            String createdAt = transaction2.getString("created_at");
            String fundTransferId = transaction2.getString("fund_transfer_id");
            String fundRequestId = transaction2.getString("fund_request_id");
            String downlineId = transaction2.getString("downline_id");
            String downlineCustomer = transaction2.getString("downline_customer");
            String transferredBy = transaction2.getString("transferer_id");
            String transferer = transaction2.getString("transferer");
            String paymentMode = transaction2.getString("payment_mode");
            String referenceId2 = transaction2.getString("utr_number");
            String upiTxnId = transaction2.getString("upi_txn_id");
            String upiAppName = transaction2.getString("upi_app_name");
            String fromBankId = transaction2.getString("from_bank_id");
            String fromBank = transaction2.getString("from_bank");
            String toBank = transaction2.getString("to_bank");

            BigDecimal creditAmount2;
            try {
                creditAmount2 = new BigDecimal(creditAmountStr);
            } catch (Exception e) {
                creditAmount2 = BigDecimal.ZERO;
            }

            BigDecimal debitAmount;
            try {
                debitAmount = new BigDecimal(debitAmountStr);
            } catch (Exception e) {
                debitAmount = BigDecimal.ZERO;
            }

            // Formatting amount.
            amount2.setText("₹ " + ((creditAmount2.compareTo(BigDecimal.ZERO) == 1) ? creditAmount2 : debitAmount).stripTrailingZeros().toPlainString());

            // The amount shown just above is credit_amount when it is positive and debit_amount
            // otherwise, with no sign. created_at is then reformatted the same way as the type 18
            // date, and left empty if parsing fails.
            String formatted = "";

            try {
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date transferDate = simpleDateFormat1.parse(createdAt);

                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                formatted = simpleDateFormat2.format(transferDate);
            } catch (Exception e) {
                e.printStackTrace();
            }

            request_date.setText(formatted);

            // Fund requests are always shown as approved in green, together with the UTR number
            // and both bank names.
            if (transactionType3.equals(MenuIds.FUND_REQUEST.toString())) {
                transaction_number.setText("Tx. No. " + referenceId2);
                from_bank.setText(fromBank);
                to_bank.setText(toBank);

                status2.setTextColor(((WalletTopup) host).getResources().getColor(R.color.green));
                status2.setText(R.string.approved);
            } else if (transactionType3.equals(MenuIds.FUND_TRANSFER.toString())) {
                // Fund transfers hide the destination block. A credit_amount above zero marks a
                // green credit and anything else a red debit. The counterpart is ADMIN when
                // transferer_id is "1" and the transferer's name otherwise.
                transaction_number.setText("FUND TRANSFER");
                toLayout.setVisibility(View.GONE);

                if (creditAmount2.compareTo(BigDecimal.ZERO) == 1) {
                    status2.setTextColor(((WalletTopup) host).getResources().getColor(R.color.green));
                    status2.setText(R.string.credit);
                } else {
                    status2.setTextColor(((WalletTopup) host).getResources().getColor(android.R.color.holo_red_dark));
                    status2.setText(R.string.debit);
                }

                tv2.setText((creditAmount2.compareTo(BigDecimal.ZERO) == 1) ? "Credited by:" : "Debited by:");
                from_bank.setText(transferredBy.equals("1") ? "ADMIN" : transferer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Dispute rows need a DisputeSummary host for the admin remark label and the status colors.
     */
    private View bindDisputeView(int position) {
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView tvTransactionID = view.findViewById(R.id.tvTransactionID);
        TextView tvStatus = view.findViewById(R.id.tvStatus);
        TextView tvDate = view.findViewById(R.id.tvDate);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        TextView tvAdminRemark = view.findViewById(R.id.tvAdminRemark);
        LinearLayout complaintNumberLayout = view.findViewById(R.id.complaintNumberLayout);
        TextView tvComplaintNumber = view.findViewById(R.id.tvComplaintNumber);

        DisputeItem disputeItem = (DisputeItem) items.get(position);
        tvTransactionID.setText(disputeItem.recordId);
        tvDate.setText(disputeItem.date);
        tvMessage.setText(disputeItem.message);
        tvAdminRemark.setText(((DisputeSummary) host).getResources().getString(R.string.admin_remark) + ": " + disputeItem.adminRemark);
        tvComplaintNumber.setText(disputeItem.complaintNumber);

        // An empty complaint number hides its whole layout. The field must not be null, since
        // equals is called on it.
        if (disputeItem.complaintNumber.equals("")) {
            complaintNumberLayout.setVisibility(View.GONE);
        }

        // Status matching ignores case. CODE_THREE is processed in green, CODE_TWO processing in
        // yellow and CODE_ONE pending in yellow; other values leave the status view as inflated.
        if (disputeItem.status.equalsIgnoreCase(RequestCodes2.CODE_THREE.toString())) {
            tvStatus.setTextColor(((DisputeSummary) host).getResources().getColor(R.color.green));
            tvStatus.setText(R.string.processed);
        } else if (disputeItem.status.equalsIgnoreCase(RequestCodes2.CODE_TWO.toString())) {
            tvStatus.setTextColor(((DisputeSummary) host).getResources().getColor(R.color.yellow));
            tvStatus.setText(R.string.processing);
        } else if (disputeItem.status.equalsIgnoreCase(RequestCodes2.CODE_ONE.toString())) {
            tvStatus.setTextColor(((DisputeSummary) host).getResources().getColor(R.color.yellow));
            tvStatus.setText(R.string.pending);
        }

        return view;
    }

    /**
     * Service rows of a package being edited; the host must be an EditPackage. The icon and name
     * come from the group's header ServiceStatus.
     */
    private View bindPackageItemView(int position) {
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        ImageView icon = view.findViewById(R.id.imageView);
        TextView label = view.findViewById(R.id.textView);
        ImageView ivChanges = view.findViewById(R.id.ivChanges);

        final PackageGroup packageGroup = (PackageGroup) items.get(position);
        ServiceStatus serviceStatus = packageGroup.header;
        AppUtils.loadImage(context, icon, ApiUrls.PAYMENT_ICON_URL + serviceStatus.imagePath);
        label.setText(serviceStatus.serviceName);

        // Mark items whose position is in the changed set.
        if (((EditPackage) host).changedServices.contains(position)) {
            // The contains test just above boxes position to an Integer, so changedServices must
            // hold Integer positions for a match. The else arm hides the marker even if the layout
            // shows it by default.
            ivChanges.setVisibility(View.VISIBLE);
        } else {
            ivChanges.setVisibility(View.GONE);
        }

        // The click carries both the header and the whole group, with 8.
        view.setOnClickListener(new MenuClickListener(this, serviceStatus, packageGroup, 8));
        ViewUtils.setupClick(view);
        return view;
    }

    /**
     * Package name rows for a Packages host. Every viewType without its own case lands here.
     */
    private View bindPackageNameView(int position) {
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView tvPackageName = view.findViewById(R.id.tvPackageName);
        Button btnEdit = view.findViewById(R.id.btnEdit);
        Button btnRename = view.findViewById(R.id.btnRename);

        // canEdit is read on every bind, so a change on the host shows up in rows built
        // afterwards. The listeners below are attached either way.
        if (!((Packages) host).canEdit) {
            // Hide the edit and rename buttons when editing isn't allowed.
            btnEdit.setVisibility(View.GONE);
            btnRename.setVisibility(View.GONE);
        }

        final PackageInfo2 packageInfo = (PackageInfo2) items.get(position);
        tvPackageName.setText(packageInfo.name);
        // Edit is action 0 and rename is action 1, and both carry the same PackageInfo2.
        btnEdit.setOnClickListener(new PackageActionListener(this, packageInfo, 0));
        btnRename.setOnClickListener(new PackageActionListener(this, packageInfo, 1));
        ViewUtils.setupClick(btnEdit, btnRename);

        return view;
    }

}
