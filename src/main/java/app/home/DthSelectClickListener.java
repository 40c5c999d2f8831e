/*
 * Click handler for a dialog in which the user types a customer number. It dismisses the dialog
 * first. When the trimmed text is neither empty nor the literal "null", it returns the chosen
 * operator and the number to the caller as an OK result and finishes the activity. Both mode
 * branches behave the same.
 */
package app.home;

import app.core.OperatorItem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.home.MobileToDTHID;
import com.fennotro.home.Service;

public final class DthSelectClickListener implements View.OnClickListener
{
	public final AlertDialog dialog;
	public final TextView input;
	public final OperatorItem operator;
	public final MobileToDTHID activity;
	public final int mode;

	public DthSelectClickListener(MobileToDTHID mobileToDTHIDActivity, AlertDialog dialog, TextView input, OperatorItem operator, int mode)
	{
		this.mode = mode;
		activity = mobileToDTHIDActivity;
		this.dialog = dialog;
		this.input = input;
		this.operator = operator;
	}

	@Override
	public final void onClick(View v)
	{
		switch (mode)
		{
			case 0:
				dialog.dismiss();
				String customerNumber = input.getText().toString().trim();
				// If the text is blank after trimming or equals "null", the activity stays open
				// and no result is set, even though the dialog is already gone.
				if ((!customerNumber.equals("")) && (!customerNumber.equals("null")))
				{
					// The intent names Service as its target, but it is only handed to setResult
					// and never started.
					final Intent intent = new Intent(activity, Service.class);
					intent.putExtra("OperatorID", operator.id);
					intent.putExtra("OperatorName", operator.name);
					intent.putExtra("CustomerNumber", customerNumber);
					// The receiving screen reads the extras OperatorID, OperatorName and CustomerNumber.
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
				break;
			default:
				dialog.dismiss();
				customerNumber = input.getText().toString().trim();
				if ((!customerNumber.equals("")) && (!customerNumber.equals("null")))
				{
					final Intent intent = new Intent(activity, Service.class);
					intent.putExtra("OperatorID", operator.id);
					intent.putExtra("OperatorName", operator.name);
					intent.putExtra("CustomerNumber", customerNumber);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
				break;
		}
	}
}
