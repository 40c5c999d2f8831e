/*
 * Opens a HelpDetails screen with bill-payment help chosen by mode: mode 0 gives the electricity
 * help and any other mode the insurance help. Each branch collects string resources in order,
 * formatting the final one with the app name. The list is wrapped with a title in a NamedList and
 * passed as the "Help" extra.
 */
package app.settings.ui;

import app.core.NamedList;

import android.content.Intent;
import android.view.View;

import com.fennotro.settings.HelpBillPayment;
import com.fennotro.settings.HelpDetails;
import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

public final class HelpBillPaymentClickListener implements View.OnClickListener {

    public final int mode;
    public final HelpBillPayment screen;

    public HelpBillPaymentClickListener(HelpBillPayment screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {

        HelpBillPayment scr = screen;
        ArrayList arr;
        NamedList help;
        Intent intent;

        // The default branch is written first but still runs only when mode is not 0; case order
        // does not affect matching.
        switch (mode) {

            // Insurance help
            default: {
                arr = new ArrayList();
                arr.add(scr.getResources().getString(R.string.h7));
                arr.add(scr.getResources().getString(R.string.h71));
                arr.add(scr.getResources().getString(R.string.h72));
                arr.add(scr.getResources().getString(R.string.h73));
                arr.add(scr.getResources().getString(R.string.h74));
                arr.add(scr.getResources().getString(R.string.h75));
                arr.add(scr.getResources().getString(R.string.h76));
                // The final entry is a format string filled with the app's name.
                arr.add(scr.getResources().getString(R.string.h70, scr.getResources().getString(R.string.app_name)));

                // The title and the entry list travel together as one NamedList extra.
                help = new NamedList(
                        scr.getResources().getString(R.string.insurance),
                        arr
                );

                intent = new Intent(scr, HelpDetails.class);
                intent.putExtra("Help", help);
                scr.startActivity(intent);
                break;
            }

            // Electricity bill help
            case 0: {
                arr = new ArrayList();
                arr.add(scr.getResources().getString(R.string.h6));
                arr.add(scr.getResources().getString(R.string.h61));
                arr.add(scr.getResources().getString(R.string.h62));
                arr.add(scr.getResources().getString(R.string.h63));
                arr.add(scr.getResources().getString(R.string.h64));
                arr.add(scr.getResources().getString(R.string.h65));
                arr.add(scr.getResources().getString(R.string.h66));
                arr.add(scr.getResources().getString(R.string.h67));
                // The electricity list has one more entry than the insurance list before the
                // app-name line.
                arr.add(scr.getResources().getString(R.string.h60, scr.getResources().getString(R.string.app_name)));

                help = new NamedList(
                        scr.getResources().getString(R.string.electricity),
                        arr
                );

                intent = new Intent(scr, HelpDetails.class);
                // Same "Help" extra key as the recharge help listener uses.
                intent.putExtra("Help", help);
                scr.startActivity(intent);
                break;
            }
        }
    }
}
