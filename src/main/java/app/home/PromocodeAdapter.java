/*
 * List adapter for promocodes that builds each row from a string map and reacts to an
 * applicability status. getView shows the code, the cashback as a percent or a flat amount, a
 * terms sentence and one icon per eligible operator. It then attaches a PickerRowClickListener
 * that carries the row's id, code and description. When onStateChanged is told the code is
 * applicable, it returns promoId, promoCode and promoDescription to the caller and finishes the
 * picker.
 */
package app.home;

import app.core.AppUtils;
import app.core.ApiUrls;
import app.core.BitFlags;
import app.core.ResponseCodes;
import app.core.StatusCallback;
import app.core.TypeConstants;
import ui.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.PickerRowClickListener;

import com.google.android.flexbox.FlexboxLayout;
import com.fennotro.home.MobilePrepaidConfirm;
import com.fennotro.home.SelectPromocode;
import com.fennotro.home.ServiceConfirm;
import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PromocodeAdapter extends ArrayAdapter implements StatusCallback
{
	public final SelectPromocode activity;
	public final Context context;
	public final int layoutResId;
	public final ArrayList<HashMap<String, String>> promocodes;
	/**
	 * onStateChanged reads these as the result extras, so they must hold the chosen row's values
	 * before an applicable status arrives.
	 */
	public String promoId, promoCode, promoDescription;

	public PromocodeAdapter(SelectPromocode selectPromocode, Context context, ArrayList<HashMap<String, String>> promocodeList)
	{
		super(context, R.layout.promocode_view, promocodeList);
		activity = selectPromocode;
		this.context = context;
		layoutResId = R.layout.promocode_view;
		promocodes = promocodeList;
	}

	@Override
	public final void onStateChanged(final String status, boolean hasError)
	{
		if (status.equals(ResponseCodes.PROMOCODE_APPLICABLE.toString()))
		{
			Intent intent;
			// A serviceId equal to the text of FLAG_ONE gives an intent aimed at
			// MobilePrepaidConfirm; any other value gives one aimed at ServiceConfirm. In both
			// cases the intent is only returned through setResult.
			if(activity.serviceId.equals(BitFlags.FLAG_ONE.toString()))
				intent = new Intent(activity, MobilePrepaidConfirm.class);
			else
				intent = new Intent(activity,ServiceConfirm.class);

			intent.putExtra("promocode_id", promoId);
			intent.putExtra("promocode", promoCode);
			intent.putExtra("description", promoDescription);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else if (status.equals(ResponseCodes.PROMOCODE_NOT_APPLICABLE.toString()))
		{
			final String message = activity.getResources().getString(R.string.this_promocode_is_not_applicable_for_this_transaction);
			AppUtils.showToast(context, message);

		}
	}

	@Override
	public final View getView(final int position, final View view, final ViewGroup viewGroup)
	{
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View viewLayout = inflater.inflate(layoutResId, null);

		final TextView promoCode = viewLayout.findViewById(R.id.tvPromocode);
		final TextView description = viewLayout.findViewById(R.id.tvPromocodeDescription);
		final TextView terms = viewLayout.findViewById(R.id.tvTerms);

		final LinearLayout flatLayout = viewLayout.findViewById(R.id.flat_layout);
		final TextView flatAmount = viewLayout.findViewById(R.id.tvFlatAmount);

		final LinearLayout percentLayout = viewLayout.findViewById(R.id.percent_layout);
		final TextView percentDiscount = viewLayout.findViewById(R.id.tvPercentDiscount);

		final FlexboxLayout flexLayout = viewLayout.findViewById(R.id.flex_box);

		final HashMap<String, String> promo = promocodes.get(position);

		final String promocodeId = (String) promo.get("promocode_id");
		final String promocode = (String) promo.get("promocode");
		final String promoCodeDescription = (String) promo.get("description");
		final String minimumRechargeAmount = (String) promo.get("min_amount");
		final String isFirstRecharge = (String) promo.get("is_for_first_recharge");
		final String numberOfTimes = (String) promo.get("number_of_times");

		final String cashback = (String) promo.get("cashback");
		final String cashbackType = (String) promo.get("cashback_type");

		final String operators = (String) promo.get("operators");

		promoCode.setText(promocode);
		description.setText(promoCodeDescription);

		// A cashback_type equal to the text of TYPE_ONE shows the value in the percent block; any
		// other type shows it as a flat amount.
		if (cashbackType.equals(TypeConstants.TYPE_ONE.toString()))
		{
			flatLayout.setVisibility(View.GONE);
			percentLayout.setVisibility(View.VISIBLE);
			percentDiscount.setText(cashback);
		}
		else
		{
			flatLayout.setVisibility(View.VISIBLE);
			percentLayout.setVisibility(View.GONE);
			flatAmount.setText(cashback);
		}

		BigDecimal minAmount;
		try
		{
			// A missing or malformed min_amount falls back to zero, which drops the minimum-amount
			// clause.
			minAmount = new BigDecimal(minimumRechargeAmount);
		} catch (Exception e)
		{
			minAmount = BigDecimal.ZERO;
		}

		String termsText;

		final String applicable = activity.getResources().getString(R.string.applicable);
		// compareTo returns 1 only for values above zero, so "0" and "0.00" add no minimum clause.
		if (minAmount.compareTo(BigDecimal.ZERO) == 1)
		{
			termsText = applicable + " " + activity.getResources().getString(R.string.min_recharge_bill_payment, minimumRechargeAmount);
		} else
		{
			termsText = "";
		}

		// Example: min_amount "100", is_for_first_recharge "1" and number_of_times "2" give
		// applicable, then the minimum clause, " ", and, " ", the first-recharge text, ". ",
		// can_be_used, " 2 " and times_per_user. With no minimum clause, the first-recharge text
		// follows applicable directly.
		if (isFirstRecharge.equals("1"))
		{
			if (!termsText.equals(""))
			{
				termsText += " " + activity.getResources().getString(R.string.and);
			} else
			{
				termsText = applicable;
			}
			termsText += " " + activity.getResources().getString(R.string.only_for_first_recharge);
		}

		// The period is added only when a clause exists, so the usage-count text either follows it
		// or stands alone.
		if (!termsText.equals(""))
		{
			termsText += ". ";
		}

		Integer times;
		try
		{
			// A missing or unparsable count becomes 0, and only counts above zero add the usage
			// text.
			times = Integer.parseInt(numberOfTimes);
		} catch (Exception e)
		{
			times = 0;
		}

		if (times > 0)
		{
			termsText += activity.getResources().getString(R.string.can_be_used) + " " + times + " " + activity.getResources().getString(R.string.times_per_user);
		}

		try
		{
			// A parse error, or any entry that lacks one of the three keys, stops icon building at
			// that point; icons already added stay in the flex box.
			JSONArray jsonArray = new JSONArray(operators);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject o = jsonArray.getJSONObject(i);
				// these keys must be present even though only the icon is shown
				o.getString("operator_id");
				o.getString("operator_name");
				String icon = o.getString("icon");

				// Rows are never recycled, so each flex box starts empty and icons don't pile up
				// across calls.
				View operatorView = LayoutInflater.from(context).inflate(R.layout.operator_icon, null);
				ImageView operatorIcon = operatorView.findViewById(R.id.ivOperator);
				String iconURL = ApiUrls.imageBaseUrl + icon;
				AppUtils.loadImage(context, operatorIcon, iconURL);
				flexLayout.addView(operatorView);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		terms.setText(termsText);
		viewLayout.setOnClickListener(new PickerRowClickListener(this, promocodeId, promocode, promoCodeDescription));
		ViewUtils.prepareView(viewLayout);
		return viewLayout;
	}
}
