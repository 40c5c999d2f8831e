/*
 * Scanner view subclass that adds nothing except passing the context up.
 */
package app.home;

import android.content.Context;

public final class ScanView extends ha.BarcodeScannerView
{
	public ScanView(Context context)
	{
		super(context);
	}
}
