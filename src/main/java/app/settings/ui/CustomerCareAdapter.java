/*
 * Lists operators with their image, name and customer care number. Each row comes from a HashMap
 * using the keys operator_name, care_number and operator_image. Tapping a row dials the shown
 * number at once if CALL_PHONE is granted. Otherwise the number is kept in pendingNumber and the
 * permission is requested with code 6479. onRequestPermissionsResult then dials the kept number on
 * a grant, or shows a permission-denied toast.
 */
package app.settings.ui;

import app.core.ApiUrls;
import app.core.AppUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.settings.DTHCustomerCare;
import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.SelfPermissionChecker;
import ui.ViewUtils;

public final class CustomerCareAdapter extends ArrayAdapter
        implements PermissionCallback {

    public final DTHCustomerCare activity;
    public final Context context;
    public final int layoutId;
    public final ArrayList items;

    /**
     * Number from the most recent row tap, shared between the click handler and the permission
     * result. Each tap overwrites it, so a later grant dials the row tapped last.
     */
    public String pendingNumber;

    public CustomerCareAdapter(DTHCustomerCare activity,
                               Context context,
                               ArrayList operatorList) {

        super(context, R.layout.customer_care_view, operatorList);

        this.activity = activity;
        this.context = context;
        this.layoutId = R.layout.customer_care_view;
        this.items = operatorList;
    }

    @Override
    public final View getView(int position,
                              View convertView,
                              ViewGroup parent) {

        Context ctx = context;
        View rowView = LayoutInflater.from(ctx).inflate(layoutId, null);

        ImageView ivOperator =
                (ImageView) rowView.findViewById(R.id.ivOperator);

        ImageView ivCall =
                (ImageView) rowView.findViewById(R.id.ivCall);

        TextView tvName =
                (TextView) rowView.findViewById(R.id.tvOperatorName);

        TextView tvNumber =
                (TextView) rowView.findViewById(R.id.tvCustomerCare);

        // Each element must be a HashMap; a missing key yields a null string.
        HashMap row =
                (HashMap) items.get(position);

        String operatorId =
                (String) row.get("operator_id");

        String operatorName =
                (String) row.get("operator_name");

        String careNumber =
                (String) row.get("care_number");

        String operatorImage =
                (String) row.get("operator_image");

        String imageUrl =
                ApiUrls.IMAGE_BASE_URL + operatorImage;

        AppUtils.loadImage(ctx, ivOperator, imageUrl);

        tvName.setText(operatorName);
        tvNumber.setText(careNumber);

        // Tapping a row calls the customer care number
        rowView.setOnClickListener(v ->
        {
            // Saved before the permission check so the number is still known when the grant comes
            // back later.
            pendingNumber = tvNumber.getText().toString();
            // Without the grant, the tap only requests the permission and stops here; the call
            // then happens only from onRequestPermissionsResult.
            if (SelfPermissionChecker.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 6479);
                return;
            }

            Intent callIntent =
                    new Intent(Intent.ACTION_CALL);

            // ACTION_CALL places the call directly instead of opening the dialer, which is why
            // CALL_PHONE must be held first.
            callIntent.setData(
                    Uri.parse(
                            "tel:" +
                                    tvNumber
                                            .getText()
                                            .toString()
                                            .trim()
                    )
            );

            activity.startActivity(callIntent);
        });

        ViewUtils.setUp(rowView);

        return rowView;
    }

    /**
     * Builds the same ACTION_CALL intent for the given number; used after the permission is
     * granted.
     */
    public final void dialNumber(String number) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));
        activity.startActivity(callIntent);
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {

        // Only request code 6479 is handled. An empty grant array, as when the request is
        // interrupted, is treated as a denial.
        if (requestCode == 6479) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                dialNumber(pendingNumber);

            } else {

                AppUtils.showToast(
                        context,
                        activity.getResources().getString(
                                R.string.permission_denied));
            }
        }
    }
}
