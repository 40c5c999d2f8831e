/*
 * Handles the clicks of the prepaid recharge screen, with action choosing what happens. 0 opens
 * operator selection and 1 opens circle selection. 2 opens MobilePlansActivity, which needs the
 * number, operator and circle. 3 opens PlansActivity, which needs the number and operator. Any
 * other value shows the plan sheet and needs only an operator. Validation stops at the first
 * problem: a bad number gets an error on the number field with focus moved there, and a missing
 * operator or circle shows a toast. Results return to MobilePrepaid under request code 9876 for
 * operators and 1654 for circles. Both plan screens report back under 5477.
 */
package app.home;

import app.core.AppUtils;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennotro.home.MobilePlansActivity;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.PlanSheet;
import com.fennotro.home.PlansActivity;
import com.fennotro.home.SelectCircle;
import com.fennotro.home.SelectOperator;
import com.skyonlinerechargeservices.R;

import form.FormUtils;

public final class PrepaidClickListener implements View.OnClickListener {
    public final int action;
    public final MobilePrepaid prepaid;

    public PrepaidClickListener(MobilePrepaid mobilePrepaid, int action) {
        this.action = action;
        this.prepaid = mobilePrepaid;
    }

    @Override
    public final void onClick(View view) {
        // Default toast text; it changes to the circle message only when an operator is chosen but
        // no circle is.
        int messageId = R.string.please_select_operator;
        MobilePrepaid mobilePrepaid = this.prepaid;
        switch (this.action) {
            case 0:
                Intent intent = new Intent(mobilePrepaid, (Class<?>) SelectOperator.class);
                intent.putExtra("OperatorList", mobilePrepaid.operatorList);
                mobilePrepaid.startActivityForResult(intent, 9876);
                return;
            case 1:
                Intent intent2 = new Intent(mobilePrepaid, (Class<?>) SelectCircle.class);
                intent2.putExtra("CircleList", mobilePrepaid.circleList);
                mobilePrepaid.startActivityForResult(intent2, 1654);
                return;
            case 2:
                String str = "";
                String string = null;
                // First check: an empty number stops here with an error message shown on the
                // field.
                if (FormUtils.isEmpty(mobilePrepaid.mobileNumberInput, str)) {
                    TextView textView = mobilePrepaid.mobileNumberInput;
                    string = mobilePrepaid.getResources().getString(R.string.please_enter_mobile_number);
                    textView.setError(string);
                    mobilePrepaid.mobileNumberInput.requestFocus();
                    return;
                }
                // The trimmed number must be exactly 10 characters and pass isValidMobileNumber.
                // For example, "98765 43210" trims to 11 characters, because trim keeps the inner
                // space, so it is rejected.
                if (mobilePrepaid.mobileNumberInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobileNumber(mobilePrepaid.mobileNumberInput.getText().toString().trim())) {
                    TextView textView2 = mobilePrepaid.mobileNumberInput;
                    string = mobilePrepaid.getResources().getString(R.string.please_enter_valid_mobile_number);
                    textView2.setError(string);
                    mobilePrepaid.mobileNumberInput.requestFocus();
                    return;
                }
                // An operator id of "" or "0" means none is chosen. This branch only reads
                // resources, then falls through to the toast with messageId still set to the
                // operator message.
                if (FormUtils.equalsText(mobilePrepaid.operatorIdView, str) || FormUtils.equalsText(mobilePrepaid.operatorIdView, "0")) {
                    mobilePrepaid.getResources();
                } else {
                    // The circle id counts as set only when it is neither "" nor "0".
                    if (!FormUtils.equalsText(mobilePrepaid.circleIdView, str) && !FormUtils.equalsText(mobilePrepaid.circleIdView, "0")) {
                        Intent intent3 = new Intent(mobilePrepaid, (Class<?>) MobilePlansActivity.class);
                        intent3.putExtra("OperatorID", mobilePrepaid.operatorIdView.getText().toString().trim());
                        intent3.putExtra("Operator", mobilePrepaid.operatorInput.getText().toString().trim());
                        intent3.putExtra("CircleID", mobilePrepaid.circleIdView.getText().toString().trim());
                        intent3.putExtra("Circle", mobilePrepaid.circleInput.getText().toString().trim());
                        // The operator's bitmap is found by the untrimmed id in operatorList and
                        // sent as bytes.
                        intent3.putExtra("OperatorImage", AppUtils.bitmapToBytes(AppUtils.findBitmap(mobilePrepaid.operatorIdView.getText().toString(), mobilePrepaid.operatorList)));
                        intent3.putExtra("MobileNumber", mobilePrepaid.mobileNumberInput.getText().toString().trim());
                        mobilePrepaid.startActivityForResult(intent3, 5477);
                        return;
                    }
                    // Reaching here means an operator is set but the circle is missing.
                    messageId = R.string.please_select_circle;
                }
                // This one toast serves both the missing-operator and missing-circle cases.
                AppUtils.showToast(mobilePrepaid, mobilePrepaid.getResources().getString(messageId));
                return;
            case 3:
                String str2 = "";
                if (FormUtils.isEmpty(mobilePrepaid.mobileNumberInput, str2)) {
                    TextView textView3 = mobilePrepaid.mobileNumberInput;
                    str2 = mobilePrepaid.getResources().getString(R.string.please_enter_mobile_number);
                    textView3.setError(str2);
                    mobilePrepaid.mobileNumberInput.requestFocus();
                    return;
                }
                if (mobilePrepaid.mobileNumberInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobileNumber(mobilePrepaid.mobileNumberInput.getText().toString().trim())) {
                    TextView textView4 = mobilePrepaid.mobileNumberInput;
                    str2 = mobilePrepaid.getResources().getString(R.string.please_enter_valid_mobile_number);
                    textView4.setError(str2);
                    mobilePrepaid.mobileNumberInput.requestFocus();
                    return;
                }
                // str2 is still "" here, because it is only overwritten on paths that return.
                if (FormUtils.equalsText(mobilePrepaid.operatorIdView, str2) || FormUtils.equalsText(mobilePrepaid.operatorIdView, "0")) {
                    AppUtils.showToast(mobilePrepaid, mobilePrepaid.getResources().getString(R.string.please_select_operator));
                    return;
                }
                // Unlike action 2, this path never checks the circle.
                Intent intent4 = new Intent(mobilePrepaid, (Class<?>) PlansActivity.class);
                intent4.putExtra("MobileNumber", mobilePrepaid.mobileNumberInput.getText().toString().trim());
                intent4.putExtra("OperatorID", mobilePrepaid.operatorIdView.getText().toString().trim());
                intent4.putExtra("Operator", mobilePrepaid.operatorInput.getText().toString().trim());
                intent4.putExtra("OperatorImage", AppUtils.bitmapToBytes(AppUtils.findBitmap(mobilePrepaid.operatorIdView.getText().toString(), mobilePrepaid.operatorList)));
                mobilePrepaid.startActivityForResult(intent4, 5477);
                return;
            default:
                // The plan sheet needs only an operator; the number is not checked on this path.
                if (FormUtils.equalsText(mobilePrepaid.operatorIdView, "") || FormUtils.equalsText(mobilePrepaid.operatorIdView, "0")) {
                    AppUtils.showToast(mobilePrepaid, mobilePrepaid.getResources().getString(R.string.please_select_operator));
                    return;
                } else {
                    Intent intent5 = new Intent(mobilePrepaid, (Class<?>) PlanSheet.class);
                    intent5.putExtra("PlanImage", mobilePrepaid.planSheetUrl);
                    // Started without a request code, so no result comes back.
                    mobilePrepaid.startActivity(intent5);
                    return;
                }
        }
    }
}
