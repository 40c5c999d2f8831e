/*
 * Watches text fields on several screens; the mode picks both the screen and the reaction. Modes
 * 0, 1, 4 and the default send a pincode-details request once the pincode field holds exactly 6
 * characters after trimming. Mode 3 requests number details for a valid mobile number, and mode 5
 * recomputes a percentage commission from the amount. Mode 2 caps a free-text field at 30 words in
 * two steps: beforeTextChanged locks the length when the cap is reached, and onTextChanged cuts
 * back text that went over. Modes 0, 1, 3 and the default set the screen's request-state field
 * before sending.
 */
package app.adapter;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.ModeValues;
import app.core.TypeConstants;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.Registration;
import com.fennotro.UserRegistration;
import com.fennotro.home.Service;
import com.fennotro.profile.Profile;
import com.fennotro.settings.FundTransferRequest;
import com.fennotro.settings.MemberRegistration;
import com.skyonlinerechargeservices.R;

import app.util.StringUtils;
import form.FormUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

public final class FieldTextWatcher implements TextWatcher {
    public final int mode;
    public final KeyEvent.Callback target;

    public FieldTextWatcher(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.target = callback;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                Registration registration = (Registration) this.target;
                // The check runs on every edit. A request therefore goes out each time the trimmed
                // text reaches 6 characters, including when it drops from 7 back to 6. Any other
                // length sends nothing.
                if (registration.pincodeInput.getText().toString().trim().length() == 6) {
                    HashMap<String, String> map = new HashMap<>();
                    FormUtils.putValue(registration.pincodeInput, map, "pincode");
                    // The state is assigned before the request is built and sent, so it is already
                    // in place when Registration is handed to ServerRequest.
                    registration.requestState = registration.STATE_PINCODE_LOOKUP;
                    new ServerRequest(registration, registration, ApiUrls.PINCODE_DETAILS, map, registration, Boolean.TRUE).send();
                    break;
                }
                break;
            case 1:
                UserRegistration userRegistration = (UserRegistration) this.target;
                if (userRegistration.pincodeInput.getText().toString().trim().length() == 6) {
                    HashMap<String, String> map2 = new HashMap<>();
                    // Mode 1 and the default use FormUtils.putFieldValue, while mode 0 uses
                    // FormUtils.putValue. Mode 4 encrypts the trimmed text directly instead.
                    FormUtils.putFieldValue(userRegistration.pincodeInput, map2, "pincode");
                    userRegistration.requestStep = userRegistration.STEP_VERIFY_PINCODE;
                    new ServerRequest(userRegistration, userRegistration, ApiUrls.PINCODE_DETAILS, map2, userRegistration, Boolean.TRUE).send();
                    break;
                }
                break;
            case 2:
                // Mode 2 does its work in beforeTextChanged and onTextChanged instead.
                break;
            case 3:
                String string = editable.toString();
                // Unlike the pincode modes, the text is checked untrimmed. Both the number and the
                // service id go through AppUtils.encrypt before they are sent.
                if (string.length() > 0 && AppUtils.isValidMobileNumber(string)) {
                    HashMap<String, String> map3 = new HashMap<>();
                    map3.put("number", AppUtils.encrypt(editable.toString()));
                    Service service = (Service) this.target;
                    map3.put("service_type", AppUtils.encrypt(service.serviceStatus.serviceId));
                    service.requestType = service.REQUEST_PLAN_LOOKUP;
                    new ServerRequest(service, service, ApiUrls.NUMBER_DETAILS, map3, service, Boolean.TRUE).send();
                    break;
                }
                break;
            case 4:
                Profile profile = (Profile) this.target;
                // Runs only once the profile has been loaded (not for the loaded value itself),
                // with the same 6-character pincode rule.
                if (profile.dataLoaded && profile.txtPinCode.getText().toString().trim().length() == 6) {
                    HashMap<String, String> map4 = new HashMap<>();
                    map4.put("pincode", AppUtils.encrypt(profile.txtPinCode.getText().toString().trim()));
                    new ServerRequest(profile, profile, ApiUrls.PINCODE_DETAILS, map4, profile, Boolean.TRUE).send();
                    break;
                }
                break;
            case 5:
                FundTransferRequest fundTransferRequest = (FundTransferRequest) this.target;
                String strTrim = fundTransferRequest.txtSelectFunding.getText().toString().trim();
                // A commission is shown only when all of these hold: a commission type is set, it
                // is not "1", IsPercent equals TypeConstants.TYPE_ONE as a string, and the funding
                // selector shows the add_funding text. Otherwise tvCommission keeps its previous
                // value.
                if (!fundTransferRequest.CommissionType.equals("")) {
                    String str = fundTransferRequest.CommissionType;
                    Integer num = ModeValues.FIRST_MODE;
                    if (!str.equals("1") && fundTransferRequest.IsPercent.equals(TypeConstants.TYPE_ONE.toString()) && strTrim.equals(fundTransferRequest.getResources().getString(R.string.add_funding))) {
                        BigDecimal bigDecimal;
                        try {
                            // An empty or non-numeric amount becomes zero instead of throwing, so
                            // the shown commission drops to 0.00 while the amount is being edited.
                            bigDecimal = new BigDecimal(((FundTransferRequest) this.target).txtAmount.getText().toString().trim());
                        } catch (Exception e) {
                            bigDecimal = BigDecimal.ZERO;
                        }
                        BigDecimal bigDecimal2;
                        try {
                            bigDecimal2 = new BigDecimal(((FundTransferRequest) this.target).Commission);
                        } catch (Exception e2) {
                            bigDecimal2 = BigDecimal.ZERO;
                        }
                        // The commission is a percentage of the amount. With Commission 2.5 and
                        // amount 1000, 2.5 × 1000 gives 2500.0, and dividing by 100 at scale 2
                        // with HALF_UP gives 25.00.
                        FormUtils.setScaledText(bigDecimal2.multiply(bigDecimal).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP), 2, RoundingMode.HALF_UP, fundTransferRequest.tvCommission);
                        break;
                    }
                }
                break;
            default:
                MemberRegistration memberRegistration = (MemberRegistration) this.target;
                if (memberRegistration.pincodeInput.getText().toString().trim().length() == 6) {
                    HashMap<String, String> map5 = new HashMap<>();
                    FormUtils.putFieldValue(memberRegistration.pincodeInput, map5, "pincode");
                    memberRegistration.requestState = memberRegistration.REQUEST_PINCODE_LOOKUP;
                    new ServerRequest(memberRegistration, memberRegistration, ApiUrls.PINCODE_DETAILS, map5, memberRegistration, Boolean.TRUE).send();
                    break;
                }
                break;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.mode) {
            case 2:
                EditText editText = (EditText) this.target;
                String str = AppUtils.customerId;
                String strTrim = editText.getText().toString().trim();
                // Words are counted on the trimmed text. An empty field counts as 0, because
                // splitting an empty string would return one element.
                int length = strTrim.isEmpty() ? 0 : strTrim.split("\\s+").length;
                // Block further input once the 30-word limit is reached
                if (count != 0 || length < 30) {
                    // Replacing or deleting text (count > 0), or having fewer than 30 words, lifts
                    // the cap. Clearing replaces every filter on the field, including any set in
                    // the layout.
                    editText.setFilters(new InputFilter[0]);
                } else {
                    // The LengthFilter is pinned to the current length. At 30 words, a pure
                    // insertion (count 0) therefore cannot add characters until text is removed or
                    // replaced.
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editText.getText().length())});
                }
                break;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 2:
                EditText editText = (EditText) this.target;
                String[] strArrSplit = editText.getText().toString().trim().split("\\s+");
                // Text that goes past 30 words is rebuilt from its first 30 words joined by single
                // spaces, so line breaks and extra spacing between those words collapse as well.
                // setText fires this watcher again, but the new text has exactly 30 words, so the
                // second pass changes nothing.
                if (strArrSplit.length > 30) {
                    String str = "";
                    for (int i = 0; i < 30; i++) {
                        // No space is added before the first word.
                        if (!str.equals("")) {
                            str = str + " ";
                        }
                        str = StringUtils.newBuilder(str).append(strArrSplit[i]).toString();
                    }
                    editText.setText(str);
                    break;
                }
                break;
        }
    }
}
