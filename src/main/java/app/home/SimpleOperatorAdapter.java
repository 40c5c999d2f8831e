/*
 * Draws operator rows with a name and an icon, and highlights the row the user last clicked.
 * Unlike OperatorAdapter it has no preselected value, so nothing is highlighted until the first
 * click. A click runs SelectionClickListener with action 1, which stores the position in
 * selectedPosition and calls notifyDataSetChanged to redraw the rows.
 */
package app.home;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.OperatorItem;
import ui.ViewUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

public final class SimpleOperatorAdapter extends ArrayAdapter {
    /**
     * -1 means no row is highlighted; SelectionClickListener writes this field directly.
     */
    public int selectedPosition = -1;
    public final Context context;
    public final int layoutResourceId;
    public final ArrayList items;

    public SimpleOperatorAdapter(Context context, ArrayList arrayList) {
        super(context, R.layout.operator_view_1, arrayList);
        this.context = context;
        this.layoutResourceId = R.layout.operator_view_1;
        this.items = arrayList;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        Context context = this.context;
        // A fresh row is inflated on every call; the recycled view is ignored, and the null root
        // means the parent does not supply layout params.
        View inflate = LayoutInflater.from(context).inflate(this.layoutResourceId, null);
        ImageView imageView = inflate.findViewById(R.id.operator_image);
        TextView textView = inflate.findViewById(R.id.tvOperator);
        RelativeLayout relativeLayout = inflate.findViewById(R.id.background_layout);
        LinearLayout linearLayout = inflate.findViewById(R.id.triangle_layout);
        // The items must be OperatorItem objects, or this cast throws.
        OperatorItem operatorItem = (OperatorItem) this.items.get(position);
        textView.setText(operatorItem.name);
        AppUtils.loadImage(context, imageView, ApiUrls.imageBaseUrl + operatorItem.icon);
        // The selected row gets the color1 border and the visible triangle; every other row gets
        // the gray border, and its triangle is removed from layout.
        if (this.selectedPosition == position) {
            relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.background_white_color1_border, null));
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.background_white_gray_border, null));
            linearLayout.setVisibility(View.GONE);
        }
        // Each row gets a listener bound to its own position.
        inflate.setOnClickListener(new SelectionClickListener(this, position, 1));
        ViewUtils.applyStyle(inflate);
        return inflate;
    }
}
