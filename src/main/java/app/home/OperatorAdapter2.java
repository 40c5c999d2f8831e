/*
 * List adapter for operators that inflates a new row on each call, shows the operator's name and
 * icon, and highlights one row. selectedPosition starts at -1, which matches no row, so nothing is
 * highlighted until it changes. Each row gets a click listener built with its own position.
 */
package app.home;

import app.core.AppUtils;
import app.core.ApiUrls;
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

public final class OperatorAdapter2 extends ArrayAdapter
{
	public final Context context;
	public final int layoutResId;
	public final ArrayList<OperatorItem> operators;

	public int selectedPosition = -1;

	public OperatorAdapter2(Context context, ArrayList<OperatorItem> operatorList)
	{
		super(context, R.layout.operator_view_1, operatorList);
		this.context = context;
		layoutResId = R.layout.operator_view_1;
		operators = operatorList;
	}

	@Override
	public final View getView(final int position, final View view, final ViewGroup viewGroup)
	{
		final LayoutInflater inflater = LayoutInflater.from(context);
		// The recycled view argument is ignored, so every call inflates a new layout.
		final View viewLayout = inflater.inflate(layoutResId, null);

		final ImageView icon = viewLayout.findViewById(R.id.operator_image);
		final TextView operatorName = viewLayout.findViewById(R.id.tvOperator);
		final RelativeLayout backgroundLayout = viewLayout.findViewById(R.id.background_layout);
		final LinearLayout triangleLayout = viewLayout.findViewById(R.id.triangle_layout);

		final OperatorItem operatorItem = (OperatorItem) operators.get(position);
		operatorName.setText(operatorItem.name);
		AppUtils.loadImage(context, icon, ApiUrls.imageBaseUrl + operatorItem.icon);

		// The selected row gets the color1 border and a visible triangle. Every other row gets the
		// gray border, and its triangle is set to GONE so it takes no space.
		if (selectedPosition == position)
		{
			backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.background_white_color1_border,null));
			triangleLayout.setVisibility(View.VISIBLE);
		} else
		{
			backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.background_white_gray_border,null));
			triangleLayout.setVisibility(View.GONE);
		}

		// The listener receives this adapter, the row position and mode 2.
		viewLayout.setOnClickListener(new SelectionClickListener(this, position, 2));
		ViewUtils.prepareView(viewLayout);
		return viewLayout;
	}
}
