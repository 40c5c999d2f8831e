/*
 * Holds an owner and three captured values; one of three constructors fills them with types that
 * match a mode, and onClick casts them back by that mode. Mode 0 stores the promocode on its
 * adapter and posts an encrypted check request. The other branches put a row's or a dialog's
 * values into a result Intent and finish the hosting activity.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.adapter.MultiTypeAdapter;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.OperatorItem;
import app.home.PromocodeAdapter;

import androidx.appcompat.widget.ServerRequest;
import androidx.fragment.app.Fragment;

import com.fennotro.home.MobileToDTHID;
import com.fennotro.home.Service;

import java.util.HashMap;

/**
 * Row and button clicks of the plan, DTH-customer and promocode pickers; mode picks the branch:
 * 0 a promocode row (checks it with the server; PromocodeAdapter.onStateChanged returns it),
 * 1 a mobile plan row (returns Amount, Description, Validity), 2 the proceed button of the
 * several-customer-IDs dialog (returns OperatorID, OperatorName, CustomerNumber).
 */
public final class PickerRowClickListener implements View.OnClickListener {

    public final int mode;
    /**
     * owner, first, second and third change type with mode; each constructor sets one mapping.
     */
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Always mode 0; first is the promocode id, the only one of the three values sent to the
     * server.
     */
    public PickerRowClickListener(PromocodeAdapter adapter, String promocodeId, String promocode, String description) {
        this.mode = 0;
        this.owner = adapter;
        this.first = promocodeId;
        this.second = promocode;
        this.third = description;
    }

    /**
     * mode 1 for a plan row; the TextViews are read only at click time, so their current text is
     * returned.
     */
    public PickerRowClickListener(MultiTypeAdapter adapter, TextView description, TextView validity, TextView amount, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.first = description;
        this.second = validity;
        this.third = amount;
    }

    public PickerRowClickListener(MobileToDTHID activity, AlertDialog dialog, RadioGroup radioGroup, OperatorItem operator, int mode) {
        this.mode = mode;
        this.owner = activity;
        this.first = dialog;
        this.second = radioGroup;
        this.third = operator;
    }

    @Override
    public final void onClick(View view) {
        // Any mode other than 0 or 1 takes the customer-ID branch.
        switch (mode) {
            case 0: {
                PromocodeAdapter adapter = (PromocodeAdapter) owner;
                // Saved on the adapter before sending, so the picked promocode is at hand when the
                // reply arrives.
                adapter.promoId = (String) first;
                adapter.promoCode = (String) second;
                adapter.promoDescription = (String) third;
                HashMap<String, String> params = new HashMap<>();
                // Amount, operator and service come from the adapter's activity; each value is
                // encrypted before sending.
                params.put("promocode_id", AppUtils.encrypt((String) first));
                params.put("amount", AppUtils.encrypt(adapter.activity.rechargeAmount));
                params.put("operator_id", AppUtils.encrypt(adapter.activity.operatorId));
                params.put("service_id", AppUtils.encrypt(adapter.activity.serviceId));
                new ServerRequest(adapter.activity, adapter.activity, ApiUrls.PROMOCODE_CHECK, params, adapter, true).send();
                return;
            }
            case 1: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) owner;
                // A fragment host supplies its activity; otherwise the adapter's context must
                // itself be an Activity.
                Activity activity = adapter.host instanceof Fragment
                        ? ((Fragment) adapter.host).requireActivity() : (Activity) adapter.context;
                Intent intent = new Intent(activity, Service.class);
                intent.putExtra("Amount", ((TextView) third).getText().toString().trim());
                intent.putExtra("Description", ((TextView) first).getText().toString().trim());
                intent.putExtra("Validity", ((TextView) second).getText().toString().trim());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
            default: {
                MobileToDTHID activity = (MobileToDTHID) owner;
                ((AlertDialog) first).dismiss();
                RadioGroup radioGroup = (RadioGroup) second;
                RadioButton checked = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                // With no button checked the id is -1, findViewById gives null, and the activity
                // stays open without a result.
                if (checked == null) {
                    return;
                }
                OperatorItem operator = (OperatorItem) third;
                Intent intent = new Intent(activity, Service.class);
                intent.putExtra("OperatorID", operator.id);
                intent.putExtra("OperatorName", operator.name);
                // The customer number is the checked button's label.
                intent.putExtra("CustomerNumber", checked.getText().toString().trim());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
