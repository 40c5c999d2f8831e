/*
 * Handles the promo code controls on the confirmation screen. Action 0 opens promo selection with
 * the trimmed amount and the operator id, and the result returns under request code 1234. Any
 * other action removes the applied promo: it clears the three promo text views, hides the promo
 * layout and shows the apply control again.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.fennotro.home.SelectPromocode;
import com.fennotro.home.ServiceConfirm;

public final class ServiceConfirmClickListener implements View.OnClickListener {
    public final int action;
    public final ServiceConfirm confirmScreen;

    public ServiceConfirmClickListener(ServiceConfirm serviceConfirm, int action) {
        this.action = action;
        this.confirmScreen = serviceConfirm;
    }

    @Override
    public final void onClick(View view) {
        ServiceConfirm serviceConfirm = this.confirmScreen;
        switch (action) {
            case 0:
                Intent intent = new Intent(serviceConfirm, SelectPromocode.class);
                // The amount is passed as the trimmed text of the field, not as a parsed number.
                intent.putExtra("recharge_amount", serviceConfirm.txtAmount.getText().toString().trim());
                intent.putExtra("operator_id", serviceConfirm.operatorId);
                serviceConfirm.startActivityForResult(intent, 1234);
                break;
            default:
                // Clear the applied promo code
                serviceConfirm.tvPromocodeID.setText("");
                serviceConfirm.tvPromocode.setText("");
                serviceConfirm.tvPromocodeDescription.setText("");
                // Swapping the two visibilities puts the screen back into its no-promo state.
                serviceConfirm.promocodeLayout.setVisibility(View.GONE);
                serviceConfirm.tvApplyPromocode.setVisibility(View.VISIBLE);
                break;
        }
    }
}
