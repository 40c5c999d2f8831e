/*
 * Click handler that closes a dialog and then finishes the activity that owns it. Every mode value
 * takes the same path, and the dialog is dismissed before the activity ends.
 */
package app.home;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.home.MobileToDTHID;

public final class DialogCancelListener implements View.OnClickListener
{
	public final MobileToDTHID activity;
	public final AlertDialog dialog;
	public final int mode;

	public DialogCancelListener(MobileToDTHID mobileToDTHIDActivity, AlertDialog dialog, int mode)
	{
		this.mode = mode;
		activity = mobileToDTHIDActivity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		switch (mode)
		{
			case 0:
				dialog.dismiss();
				activity.finish();
				break;
			default:
				dialog.dismiss();
				activity.finish();
				break;
		}
	}
}
