/*
 * Draws the rows of an operator list, each with a name and an icon, and highlights one selected
 * row. selectedPosition starts at -1. A row click runs SelectionClickListener with action 0, which
 * stores the position and calls notifyDataSetChanged. getView then redraws every row, giving the
 * selected one a colored border and a visible triangle. While nothing is selected, the row whose
 * OperatorItem id equals selectedValue selects itself the first time it is drawn.
 */
package app.home;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.OperatorItem;
import ui.ViewUtils;

import android.content.Context;
import android.content.res.Resources;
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

public final class OperatorAdapter extends ArrayAdapter {
    /**
     * -1 means no row is selected; SelectionClickListener writes this field directly.
     */
    public int selectedPosition = -1;
    public final Context context;
    public final int layoutResourceId;
    public final ArrayList items;
    /**
     * Must be non-null, since getView calls equals on it for every row until something is
     * selected.
     */
    public final String selectedValue;

    public OperatorAdapter(Context context, ArrayList arrayList, String str) {
        super(context, R.layout.operator_view_1, arrayList);
        this.context = context;
        this.layoutResourceId = R.layout.operator_view_1;
        this.items = arrayList;
        this.selectedValue = str;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        Context context = this.context;
        // A new row is inflated on every call, and the recycled view passed in is ignored.
        View inflate = LayoutInflater.from(context).inflate(this.layoutResourceId, null);
        ImageView imageView = inflate.findViewById(R.id.operator_image);
        TextView textView = inflate.findViewById(R.id.tvOperator);
        RelativeLayout relativeLayout = inflate.findViewById(R.id.background_layout);
        LinearLayout linearLayout = inflate.findViewById(R.id.triangle_layout);
        OperatorItem operatorItem = (OperatorItem) this.items.get(position);
        textView.setText(operatorItem.name);
        // The item's icon is a relative path that is appended to imageBaseUrl.
        AppUtils.loadImage(context, imageView, ApiUrls.imageBaseUrl + operatorItem.icon);
        Resources resources = context.getResources();
        if (this.selectedPosition == position) {
            relativeLayout.setBackground(resources.getDrawable(R.drawable.background_white_color1_border, null));
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            relativeLayout.setBackground(resources.getDrawable(R.drawable.background_white_gray_border, null));
            linearLayout.setVisibility(View.GONE);
        }
        inflate.setOnClickListener(new SelectionClickListener(this, position, 0));
        ViewUtils.applyStyle(inflate);
        // Preselect the row matching the value passed in
        if (this.selectedPosition == -1 && this.selectedValue.equals(operatorItem.id)) {
            // performClick runs the row's SelectionClickListener, which sets selectedPosition and
            // notifies the adapter, so the rows redraw with this one highlighted. Because
            // selectedPosition is no longer -1 after that, the preselect cannot fire again or
            // override a later user choice.
            inflate.performClick();
        }
        return inflate;
    }
}
