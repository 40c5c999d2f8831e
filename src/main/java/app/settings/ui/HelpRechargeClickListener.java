/*
 * Opens HelpDetails with one of four help topics picked by mode: 0 for prepaid mobile recharge, 1
 * for postpaid, 2 for DTH, and any other value for landline bill. Each branch reads eight string
 * resources in a fixed order and fills the last with the app name. The branch then pairs the list
 * with a title in a NamedList and sends it under the "Help" extra. The branches differ only in
 * which resources they read.
 */
package app.settings.ui;

import app.core.NamedList;

import android.content.Intent;
import android.view.View;

import com.fennotro.settings.HelpDetails;
import com.fennotro.settings.HelpRecharge;
import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

public final class HelpRechargeClickListener implements View.OnClickListener {

    public final int mode;
    public final HelpRecharge screen;

    public HelpRechargeClickListener(HelpRecharge screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {

        // Any mode outside 0 to 2, negatives included, falls through to the landline help.
        switch (mode) {

            // Prepaid mobile recharge help
            case 0: {

                // Entries are added in the order they are passed on to HelpDetails.
                ArrayList arr = new ArrayList();

                arr.add(screen.getResources().getString(R.string.h1));
                arr.add(screen.getResources().getString(R.string.h11));
                arr.add(screen.getResources().getString(R.string.h12));
                arr.add(screen.getResources().getString(R.string.h13));
                arr.add(screen.getResources().getString(R.string.h14));
                arr.add(screen.getResources().getString(R.string.h15));
                arr.add(screen.getResources().getString(R.string.h16));
                // The final entry is a format string taking one argument, the app's name.
                arr.add(screen.getResources().getString(R.string.h10,
                        screen.getResources().getString(R.string.app_name)));

                // The title string names the topic shown with the list.
                NamedList help = new NamedList(
                        screen.getResources().getString(R.string.prepaid_mobile_recharge),
                        arr);

                Intent intent = new Intent(screen, HelpDetails.class);
                intent.putExtra("Help", help);
                // The current screen stays open beneath HelpDetails, so back returns to it.
                screen.startActivity(intent);
                break;
            }

            // Postpaid mobile recharge help
            case 1: {

                // Same steps as the prepaid branch, using the postpaid resources.
                ArrayList arr = new ArrayList();

                arr.add(screen.getResources().getString(R.string.h4));
                arr.add(screen.getResources().getString(R.string.h41));
                arr.add(screen.getResources().getString(R.string.h42));
                arr.add(screen.getResources().getString(R.string.h43));
                arr.add(screen.getResources().getString(R.string.h44));
                arr.add(screen.getResources().getString(R.string.h45));
                arr.add(screen.getResources().getString(R.string.h46));
                arr.add(screen.getResources().getString(R.string.h40,
                        screen.getResources().getString(R.string.app_name)));

                NamedList help = new NamedList(
                        screen.getResources().getString(R.string.postpaid_mobile_recharge),
                        arr);

                Intent intent = new Intent(screen, HelpDetails.class);
                intent.putExtra("Help", help);
                screen.startActivity(intent);
                break;
            }

            // DTH recharge help
            case 2: {

                // Same steps as the prepaid branch, using the DTH resources.
                ArrayList arr = new ArrayList();

                arr.add(screen.getResources().getString(R.string.h2));
                arr.add(screen.getResources().getString(R.string.h21));
                arr.add(screen.getResources().getString(R.string.h22));
                arr.add(screen.getResources().getString(R.string.h23));
                arr.add(screen.getResources().getString(R.string.h24));
                arr.add(screen.getResources().getString(R.string.h25));
                arr.add(screen.getResources().getString(R.string.h26));
                arr.add(screen.getResources().getString(R.string.h20,
                        screen.getResources().getString(R.string.app_name)));

                NamedList help = new NamedList(
                        screen.getResources().getString(R.string.dth_recharge),
                        arr);

                Intent intent = new Intent(screen, HelpDetails.class);
                intent.putExtra("Help", help);
                screen.startActivity(intent);
                break;
            }

            // Landline bill help
            default: {

                // Same steps again, using the landline bill resources.
                ArrayList arr = new ArrayList();

                arr.add(screen.getResources().getString(R.string.h5));
                arr.add(screen.getResources().getString(R.string.h51));
                arr.add(screen.getResources().getString(R.string.h52));
                arr.add(screen.getResources().getString(R.string.h53));
                arr.add(screen.getResources().getString(R.string.h54));
                arr.add(screen.getResources().getString(R.string.h55));
                arr.add(screen.getResources().getString(R.string.h56));
                arr.add(screen.getResources().getString(R.string.h50,
                        screen.getResources().getString(R.string.app_name)));

                NamedList help = new NamedList(
                        screen.getResources().getString(R.string.landline_bill),
                        arr);

                Intent intent = new Intent(screen, HelpDetails.class);
                intent.putExtra("Help", help);
                screen.startActivity(intent);
                break;
            }
        }
    }
}
