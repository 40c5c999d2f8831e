/*
 * Shows member records, each a HashMap of strings, as rows of the member_view layout, and dials a
 * member once the call permission result arrives. getView fills each row from map keys and gives
 * it a ValueClickListener holding this adapter and the row's mobile number view.
 * onRequestPermissionsResult calls dialNumber with pendingNumber, so that field must be set before
 * the permission is requested. The filter field is shared with FilterQueryTextListener, which may
 * create it first.
 */
package app.reports.ui;

import app.core.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennotro.reports.MemberReport;
import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;

import filters.FilterFactory;
import app.permission.PermissionCallback;
import ui.ViewUtils;

public final class MemberAdapter extends ArrayAdapter implements PermissionCallback {
    /**
     * Used both to start the call activity and to resolve the text of the permission-denied toast.
     */
    public final MemberReport report;
    public final Context context;
    /**
     * Rows are read from this list by position and cast to HashMap, so every entry must be a
     * HashMap.
     */
    public final ArrayList items;
    public final int layoutId;
    /**
     * Number held while the permission request is open; it is read only after a grant.
     */
    public String pendingNumber;
    public FilterFactory filter;

    public MemberAdapter(MemberReport report, Context context, ArrayList items) {
        super(context, R.layout.member_view, items);
        this.report = report;
        this.context = context;
        this.items = items;
        this.layoutId = R.layout.member_view;
    }

    /**
     * The number is appended after "tel:+91", so it must not carry that prefix itself; for example
     * "12345" becomes tel:+9112345.
     */
    public final void dialNumber(String number) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + "+91" + number));
        report.startActivity(intent);
    }

    @Override
    public final Filter getFilter() {
        // Created lazily and cached, so repeated calls hand out one filter instance.
        if (filter == null) {
            filter = new FilterFactory(this);
        }
        return filter;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView tvMemberName = view.findViewById(R.id.tvMemberName);
        TextView tvMobileNumber = view.findViewById(R.id.tvMobileNumber);
        TextView tvBalance = view.findViewById(R.id.tvBalance);
        ImageView ivCall = view.findViewById(R.id.ivCall);
        TextView tvBusinessName = view.findViewById(R.id.tvBusinessName);
        TextView tvDisplayID = view.findViewById(R.id.tvDisplayID);
        LinearLayout packageLayout = view.findViewById(R.id.packageLayout);
        TextView tvPackage = view.findViewById(R.id.tvPackage);
        // These three views are hidden but still receive text below, so making them visible later
        // shows this row's data.
        tvBusinessName.setVisibility(View.GONE);
        tvDisplayID.setVisibility(View.GONE);
        packageLayout.setVisibility(View.GONE);
        // A key missing from the map yields null, which TextView.setText shows as empty text.
        HashMap map = (HashMap) items.get(position);
        tvMemberName.setText((CharSequence) map.get("member_name"));
        tvMobileNumber.setText((CharSequence) map.get("mobile_number"));
        tvBalance.setText((CharSequence) map.get("balance"));
        tvBusinessName.setText((CharSequence) map.get("business_name"));
        tvDisplayID.setText((CharSequence) map.get("customer_display_id"));
        tvPackage.setText((CharSequence) map.get("package_name"));
        view.setOnClickListener(new androidx.appcompat.widget.ValueClickListener(18, this, tvMobileNumber));
        ViewUtils.applyStyle(view);
        return view;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 6479 is the request code used when asking for the call permission
        if (requestCode == 6479) {
            // An empty grantResults array, as on an interrupted request, is treated like a denial
            // and shows the toast.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dialNumber(pendingNumber);
            } else {
                AppUtils.showToast(report, report.getResources().getString(R.string.permission_denied));
            }
        }
    }
}
