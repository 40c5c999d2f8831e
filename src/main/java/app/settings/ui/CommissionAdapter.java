/*
 * Fills one list row per commission entry of an edit-package screen. Each row shows the operator's
 * name and image, an active or deactive status, the base commission or surcharge amount, and the
 * given commission or surcharge amount. Each amount is formatted as a percentage or as a rupee
 * amount. Every value comes from the CommissionDetail at the row's position, and the Edit button
 * sends that same object to EditCommission, started for a result from the owning screen.
 */
package app.settings.ui;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.CommissionDetail;
import app.core.FlagValues;
import app.core.ModeValues;
import app.core.TypeConstants;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.settings.EditCommission;
import com.fennotro.settings.EditPackageDetails;
import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

import ui.ViewUtils;

public final class CommissionAdapter extends ArrayAdapter {

    /**
     * Owning screen; it starts EditCommission for a result and supplies the rupee string resource.
     */
    public final EditPackageDetails screen;
    public final Context context;
    public final int layoutId;
    /**
     * Same list handed to the ArrayAdapter superclass; getView casts each element to
     * CommissionDetail.
     */
    public final ArrayList items;

    public CommissionAdapter(EditPackageDetails screen, Context context, ArrayList operatorList) {
        super(context, R.layout.commission_view, operatorList);

        this.screen = screen;
        this.context = context;
        this.layoutId = R.layout.commission_view;
        this.items = operatorList;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        Context ctx = context;
        // Each call inflates a fresh row with no parent attached.
        View rowView = LayoutInflater.from(ctx).inflate(layoutId, null);

        TextView tvOperator = rowView.findViewById(R.id.tvOperator);
        TextView tvCommission = rowView.findViewById(R.id.tvCommission);
        TextView tvCommissionLabel = rowView.findViewById(R.id.tvCommissionLabel);

        TextView tvGivenCommission = rowView.findViewById(R.id.tvGivenCommission);
        TextView tvGivenCommissionLabel = rowView.findViewById(R.id.tvGivenCommissionLabel);

        ImageView ivOperator = rowView.findViewById(R.id.imageView);
        Button editBtn = rowView.findViewById(R.id.btnEdit);
        TextView tvStatus = rowView.findViewById(R.id.tvStatus);

        // Every element must be a CommissionDetail, or this cast throws ClassCastException.
        CommissionDetail detail = (CommissionDetail) items.get(position);
        CommissionDetail commission = detail;
        tvOperator.setText(detail.operatorName);
        // The image URL is the shared base URL with the entry's image name appended.
        String imageUrl = ApiUrls.IMAGE_BASE_URL + detail.imageName;

        AppUtils.loadImage(ctx, ivOperator, imageUrl);

        // A status equal to FIRST_FLAG shows active in green, and SECOND_FLAG shows deactive in
        // dark red. Any other value keeps the layout's default text and colour, and a null status
        // throws NullPointerException here.
        if (detail.status.equals(FlagValues.FIRST_FLAG.toString())) {
            tvStatus.setText(R.string.active);
            tvStatus.setTextColor(
                    androidx.core.content.ContextCompat.getColor(ctx, R.color.green));
        } else if (detail.status.equals(FlagValues.SECOND_FLAG.toString())) {
            tvStatus.setText(R.string.deactive);
            tvStatus.setTextColor(androidx.core.content.ContextCompat.getColor(ctx, android.R.color.holo_red_dark));
        }

        // Mode only picks the label; an unmatched mode leaves the label from the layout.
        if (commission.mode.equals(ModeValues.FIRST_MODE.toString())) {
            tvCommissionLabel.setText(R.string.commission);
        } else if (commission.mode.equals(ModeValues.SECOND_MODE.toString())) {
            tvCommissionLabel.setText(R.string.surcharge);
        }

        // TYPE_ONE shows the amount as a percentage, so amount 2.5 becomes "2.5%". TYPE_TWO puts
        // the rupee string before it, giving that string followed by 10 for amount 10. Any other
        // type blanks the field.
        if (commission.commissionType.equals(TypeConstants.TYPE_ONE.toString())) {
            tvCommission.setText(commission.amount + "%");
        } else if (commission.commissionType.equals(TypeConstants.TYPE_TWO.toString())) {
            tvCommission.setText(
                    new StringBuilder()
                            .append(screen.getResources().getString(R.string.rupee))
                            .append(commission.amount).toString()
            );
        } else {
            tvCommission.setText("");
        }

        // The given-amount label is chosen from type, compared with the same ModeValues constants
        // used for mode above.
        if (commission.type.equals(ModeValues.FIRST_MODE.toString())) {
            tvGivenCommissionLabel.setText(R.string.given_commission);
        } else if (commission.type.equals(ModeValues.SECOND_MODE.toString())) {
            tvGivenCommissionLabel.setText(R.string.given_surcharge);
        }

        // Same percentage, rupee or blank formatting as the base amount, applied to
        // commissionSurcharge and selected by isFlatPercent.
        if (commission.isFlatPercent.equals(TypeConstants.TYPE_ONE.toString())) {
            tvGivenCommission.setText(commission.commissionSurcharge + "%");
        } else if (commission.isFlatPercent.equals(TypeConstants.TYPE_TWO.toString())) {
            tvGivenCommission.setText(
                    new StringBuilder()
                            .append(screen.getResources().getString(R.string.rupee))
                            .append(commission.commissionSurcharge).toString()
            );
        } else {
            tvGivenCommission.setText("");
        }

        // EditCommission reads the row as the "PackageDetails" extra and hands the edited row back
        // for request 1111.
        editBtn.setOnClickListener(v ->
        {

            Intent intent = new Intent(screen, EditCommission.class);

            intent.putExtra("PackageDetails", commission);

            // Starting from screen rather than the row's context makes the result arrive in that
            // screen's onActivityResult.
            screen.startActivityForResult(intent, 1111);
        });

        ViewUtils.setUp(editBtn);

        return rowView;
    }

}
