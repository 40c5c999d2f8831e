/*
 * Starts HelpRecharge when mode is 0 and HelpBillPayment for any other mode, with the Help screen
 * as the launching context.
 */
package app.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennotro.settings.Help;
import com.fennotro.settings.HelpBillPayment;
import com.fennotro.settings.HelpRecharge;

public final class HelpClickListener implements View.OnClickListener {

    public final int mode;
    public final Help help;

    /* mode selects the help screen to open */
    public HelpClickListener(Help help, int mode) {
        this.mode = mode;
        this.help = help;
    }

    @Override
    public final void onClick(View v) {

        // The Help activity serves as context, so the new screen opens over it and back returns
        // there.
        Context context = help;

        switch (mode) {

            case 0: {
                context.startActivity(
                        new Intent(context, HelpRecharge.class));
                break;
            }

            default: {
                context.startActivity(
                        new Intent(context, HelpBillPayment.class));
                break;
            }
        }
    }
}
