package ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fennotro.settings.Support;

/**
 * Taps on the support screen: modes 0-3 call the first or second customer-support or sales number
 * (asking for CALL_PHONE first, each with its own request code), 4 opens a WhatsApp chat with the
 * WhatsApp support number, 5 shows the address on a map.
 */
public final class SupportClickListener implements View.OnClickListener {
    public final Support support;
    public final int mode;

    public SupportClickListener(Support support, int mode) {
        this.support = support;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                Support.dialWithPermission(support, 6479);
                break;
            case 1:
                Support.dialWithPermission(support, 6578);
                break;
            case 2:
                Support.dialWithPermission(support, 3678);
                break;
            case 3:
                Support.dialWithPermission(support, 3154);
                break;
            case 4:
                // The number is shown without the country code, like the call numbers.
                open(Uri.parse("https://api.whatsapp.com/send?phone=91" + support.whatsAppSupport.getText().toString().trim()));
                break;
            default:
                open(Uri.parse("geo:0,0?q=" + Uri.encode(support.addressView.getText().toString().trim())));
                break;
        }
    }

    private void open(Uri uri) {
        // Nothing opens when no app handles the link.
        try {
            support.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
