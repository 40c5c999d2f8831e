/*
 * Click handler for the prepaid confirm screen. Its action value chooses between opening the
 * promocode picker and clearing a promocode that was already applied.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.fennotro.home.MobilePrepaidConfirm;
import com.fennotro.home.SelectPromocode;

public final class PrepaidConfirmClickListener implements View.OnClickListener
{
	public final MobilePrepaidConfirm confirmActivity;
	public final int action;

	public PrepaidConfirmClickListener(MobilePrepaidConfirm confirmActivity,int action)
	{
		this.action = action;
		this.confirmActivity = confirmActivity;
	}

	@Override
	public final void onClick(View v)
	{
		switch (action)
		{
			case 0:
				// Sends the trimmed amount, operator id and service id to the picker. The picker's
				// answer comes back to confirmActivity under request code 1234.
				String amount = confirmActivity.amountInput.getText().toString().trim();
				Intent intent = new Intent(confirmActivity, SelectPromocode.class);
				intent.putExtra("recharge_amount", amount);
				intent.putExtra("operator_id", confirmActivity.operatorId);
				intent.putExtra("service_id", confirmActivity.serviceStatus.serviceId);
				confirmActivity.startActivityForResult(intent, 1234);
				break;
			default:
				// Any action other than 0 empties the three promocode fields, hides the
				// applied-promocode block and shows the apply control again.
				confirmActivity.promocodeIdView.setText("");
				confirmActivity.promocodeView.setText("");
				confirmActivity.promocodeDescriptionView.setText("");
				confirmActivity.promocodeLayout.setVisibility(View.GONE);
				confirmActivity.applyPromocodeView.setVisibility(View.VISIBLE);
				break;
		}
	}
}
