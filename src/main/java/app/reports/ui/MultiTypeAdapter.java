/*
 * Turns the items list into rows for three screens, choosing layout handling, row type and filter
 * construction by mode. Mode 0 shows MemberRow entries for MemberTransactionHistory, mode 1 shows
 * TransactionRow entries for FundTransfer, and any other mode shows CommissionRow entries for
 * MyCommission. The activity is cast to the matching screen class, so mode, activity, row type and
 * layout ids must agree. The filter field is shared with FilterQueryTextListener, which may create
 * it before getFilter does.
 */
package app.reports.ui;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.MemberRow;
import app.core.ModeValues;
import app.core.TypeConstants;
import app.settings.ui.CommissionRow;
import app.settings.ui.TransactionRow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.settings.FundTransfer;
import com.fennotro.settings.MyCommission;
import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

import filters.FilterFactory;
import ui.ViewUtils;

public final class MultiTypeAdapter extends ArrayAdapter {
    /**
     * Fixed at construction; it selects both the getView branch and the FilterFactory constructor.
     */
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final Context context;
    public final ArrayList items;
    public final int layoutId;
    /**
     * Cached filter; once set, getFilter returns it whatever the mode.
     */
    public FilterFactory filter;

    @Override
    public final Filter getFilter() {
        // The mode only matters while filter is null: 0 uses the one-argument constructor, 1
        // passes 0 and any other mode passes null.
        switch (mode) {
            case 0: {
                if (filter == null) {
                    filter = new FilterFactory(this);
                }
                return filter;
            }
            case 1: {
                if (filter == null) {
                    filter = new FilterFactory(this, 0);
                }
                return filter;
            }
            default: {
                if (filter == null) {
                    filter = new FilterFactory(this, null);
                }
                return filter;
            }
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // mode 0: member rows, mode 1: fund transfer rows, otherwise commission rows
        switch (mode) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                TextView memberName = view.findViewById(R.id.tvMemberName);
                TextView displayId = view.findViewById(R.id.tvDisplayID);
                ImageView callIcon = view.findViewById(R.id.ivCall);
                TextView businessName = view.findViewById(R.id.txtBusinessName);
                TextView mobileNumber = view.findViewById(R.id.txtMobileNumber);
                // Hidden, yet filled below, so showing them later displays the row's values
                // without further work.
                businessName.setVisibility(View.GONE);
                mobileNumber.setVisibility(View.GONE);
                // Each item must be a MemberRow in this mode; the name is first and last name
                // joined by one space.
                MemberRow memberRow = (MemberRow) items.get(position);
                memberName.setText(memberRow.firstName + " " + memberRow.lastName);
                displayId.setText(memberRow.displayId);
                businessName.setText(memberRow.businessName);
                mobileNumber.setText(memberRow.mobileNumber);
                // In a downline report the call icon is hidden; the cast needs the activity to be
                // MemberTransactionHistory.
                if (((MemberTransactionHistory) activity).isDownlineReport) {
                    callIcon.setVisibility(View.GONE);
                }
                // The click handler holds this adapter and the row's MemberRow.
                view.setOnClickListener(new androidx.appcompat.widget.ValueClickListener(19, this, memberRow));
                ViewUtils.applyStyle(view);
                return view;
            }
            case 1: {
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                TextView txtID = view.findViewById(R.id.txtID);
                TextView txtName = view.findViewById(R.id.txtName);
                TextView txtBalance = view.findViewById(R.id.txtBalance);
                TextView tvBalance = view.findViewById(R.id.tvBalance);
                TextView businessName = view.findViewById(R.id.txtBusinessName);
                TextView mobileNumber = view.findViewById(R.id.txtMobileNumber);
                businessName.setVisibility(View.GONE);
                mobileNumber.setVisibility(View.GONE);
                // The label comes from the balance string resource followed by a colon, read
                // through the FundTransfer activity.
                tvBalance.setText(((FundTransfer) activity).getResources()
                        .getString(R.string.balance) + ":");
                TransactionRow transactionRow = (TransactionRow) items.get(position);
                txtID.setText(transactionRow.id);
                txtName.setText(transactionRow.firstName + " " + transactionRow.lastName);
                // The balance is shown after a rupee sign and a space, so a balance of "250.00"
                // appears as "₹ 250.00".
                txtBalance.setText("₹ " + transactionRow.balance);
                businessName.setText(transactionRow.businessName);
                mobileNumber.setText(transactionRow.mobileNumber);
                // This branch returns the row without a click listener or ViewUtils.applyStyle.
                return view;
            }
            default: {
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                TextView operatorName = view.findViewById(R.id.tvOperator);
                TextView tvPackage = view.findViewById(R.id.tvCommission);
                TextView serviceType = view.findViewById(R.id.tvServiceType);
                ImageView operatorIcon = view.findViewById(R.id.imageView);

                CommissionRow commissionRow = (CommissionRow) items.get(position);
                operatorName.setText(commissionRow.operator);
                serviceType.setText(commissionRow.serviceType);

                // The icon URL is IMAGE_BASE_URL followed directly by the row's image value, with
                // no separator added.
                AppUtils.loadImage(context, operatorIcon, ApiUrls.IMAGE_BASE_URL + commissionRow.image);

                // The label text depends on the mode/type pair, compared with the toString values
                // of ModeValues and TypeConstants. modeValue must not be null, because equals is
                // called on it.
                String modeValue = commissionRow.mode;
                String typeValue = commissionRow.type;
                String commissionValue = commissionRow.amount;

                String packageText;
                // Surcharge in percent: amount "2" gives "2 % " followed by the surcharge string.
                if (modeValue.equals(ModeValues.SURCHARGE.toString())
                        && typeValue.equals(TypeConstants.PERCENT.toString())) {
                    packageText = commissionValue + " % " + ((MyCommission) activity)
                            .getResources().getString(R.string.surcharge);
                } else if (modeValue.equals(ModeValues.COMMISSION.toString())
                        && typeValue.equals(TypeConstants.FLAT.toString())) {
                    // Flat commission: the rupee string, the amount and the flat string, separated
                    // by single spaces.
                    packageText = ((MyCommission) activity).getResources()
                            .getString(R.string.rupee) + " " + commissionValue + " "
                            + ((MyCommission) activity).getResources()
                            .getString(R.string.flat);
                } else if (modeValue.equals(ModeValues.COMMISSION.toString())
                        && typeValue.equals(TypeConstants.PERCENT.toString())) {
                    // Percent commission shows just the number and a percent sign, for example
                    // "1.5 %".
                    packageText = commissionValue + " %";
                } else if (modeValue.equals(ModeValues.SURCHARGE.toString())
                        && typeValue.equals(TypeConstants.FLAT.toString())) {
                    // Flat surcharge: the rupee string, the amount and the surcharge string,
                    // separated by spaces.
                    packageText = ((MyCommission) activity).getResources()
                            .getString(R.string.rupee) + " " + commissionValue + " "
                            + ((MyCommission) activity).getResources()
                            .getString(R.string.surcharge);
                } else {
                    // Any other mode/type pair leaves the commission text empty.
                    packageText = "";
                }

                tvPackage.setText(packageText);
                return view;
            }
        }
    }

    /**
     * layoutId is given to ArrayAdapter and also kept for the inflation in getView; ArrayAdapter
     * keeps a reference to the same items list.
     */
    public MultiTypeAdapter(androidx.appcompat.app.AppCompatActivity activity, Context context, int layoutId, ArrayList items, int mode) {
        super(context, layoutId, items);
        this.mode = mode;
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }
}
