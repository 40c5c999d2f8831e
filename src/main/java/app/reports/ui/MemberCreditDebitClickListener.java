/*
 * Handles a tap on a member credit/debit row and acts on that row's details map according to the
 * mode. Mode 0 opens MemberCreditDebitDetails with the whole map as the "Details" extra. Any other
 * mode sends the row's fund_transfer_id, passed through AppUtils.encrypt, to FUND_TRANSFER_URL,
 * and passes the adapter to ServerRequest as well. Both paths cast the adapter's host to
 * MemberCreditDebit, so the adapter must belong to that screen.
 */
package app.reports.ui;

import app.adapter.MultiTypeAdapter;
import app.core.ApiUrls;
import app.core.AppUtils;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.reports.MemberCreditDebit;
import com.fennotro.reports.MemberCreditDebitDetails;

import java.util.HashMap;

public final class MemberCreditDebitClickListener implements View.OnClickListener {
    public final int mode;
    public final MultiTypeAdapter host;
    public final HashMap details;

    @Override
    public final void onClick(View view) {
        // mode 0 opens the details screen, any other mode posts the fund transfer id
        switch (mode) {
            case 0: {
                Intent intent = new Intent(host.context, MemberCreditDebitDetails.class);
                // HashMap is Serializable, so the map travels as a Serializable extra and its
                // values must be serializable too.
                intent.putExtra("Details", details);
                ((MemberCreditDebit) host.host).startActivity(intent);
                break;
            }
            default: {
                HashMap<String, String> map = new HashMap<>();
                // Only this one entry is sent, in encrypted form; the rest of the details map is
                // not included in the request.
                map.put("fund_transfer_id", AppUtils.encrypt((String) details.get("fund_transfer_id")));
                new ServerRequest(host.context, (MemberCreditDebit) host.host,
                        ApiUrls.FUND_TRANSFER_URL, map, host, true).send();
                break;
            }
        }
    }

    public MemberCreditDebitClickListener(MultiTypeAdapter memberCreditDebitAdapter, HashMap details, int mode) {
        this.mode = mode;
        this.host = memberCreditDebitAdapter;
        this.details = details;
    }
}
