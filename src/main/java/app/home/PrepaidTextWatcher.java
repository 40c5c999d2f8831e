/*
 * Sends network lookups after edits on the prepaid screen. Action 0 watches the mobile number and
 * looks up its operator. This happens only when the service id equals the string form of
 * BitFlags.FLAG_ONE and operatorCheck is "1". Any other action watches the operator id and fetches
 * that operator's details. Before each send it sets mobilePrepaid.state to the matching state
 * object, and it passes mobilePrepaid itself as the request's listener.
 */
package app.home;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.BitFlags;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.home.MobilePrepaid;

import java.util.HashMap;

import form.FormUtils;

public final class PrepaidTextWatcher implements TextWatcher {
    public final int action;
    public final MobilePrepaid prepaid;

    public PrepaidTextWatcher(MobilePrepaid mobilePrepaid, int action) {
        this.action = action;
        this.prepaid = mobilePrepaid;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        MobilePrepaid mobilePrepaid = this.prepaid;
        switch (this.action) {
            case 0:
                // Look up the operator for the typed number when auto-detection is enabled
                if (mobilePrepaid.serviceStatus.serviceId.equals(BitFlags.FLAG_ONE.toString()) && mobilePrepaid.operatorCheck.equals("1")) {
                    String trim = mobilePrepaid.mobileNumberInput.getText().toString().trim();
                    // A request goes out after every edit that leaves a non-empty number passing
                    // isValidMobileNumber. The length is not checked here.
                    if (trim.length() > 0 && AppUtils.isValidMobileNumber(trim)) {
                        HashMap hashMap = new HashMap();
                        FormUtils.putText(mobilePrepaid.mobileNumberInput, hashMap, "number");
                        // The service id is sent encrypted under "service_type", next to the
                        // number copied from the field.
                        hashMap.put("service_type", AppUtils.encrypt(mobilePrepaid.serviceStatus.serviceId));
                        // Set before send so the state matches the request that is now in flight.
                        mobilePrepaid.state = mobilePrepaid.stateOperatorDetails;
                        new ServerRequest(mobilePrepaid, mobilePrepaid, ApiUrls.operatorLookupUrl, hashMap, mobilePrepaid, Boolean.TRUE).send();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Only "0" is skipped; an empty field still sends a request carrying an encrypted
                // empty id.
                if (FormUtils.equalsText(mobilePrepaid.operatorIdView, "0")) {
                    return;
                }
                mobilePrepaid.state = mobilePrepaid.statePlanDetails;
                HashMap hashMap1 = new HashMap();
                hashMap1.put("operator_id", AppUtils.encrypt(mobilePrepaid.operatorIdView.getText().toString().trim()));
                new ServerRequest(mobilePrepaid, mobilePrepaid, ApiUrls.operatorDetailsUrl, hashMap1, mobilePrepaid, Boolean.FALSE).send();
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
