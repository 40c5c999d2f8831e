/*
 * One click listener serves many screens: kind picks a branch in onClick, and target, payload and
 * extra are cast to whatever that branch expects, such as an activity, a dialog, text views or
 * data rows. Branches dismiss dialogs, open screens with extras, return results to a calling
 * screen, show a popup of choices, or share bank details as plain text. Each instance must be
 * built with objects of the types its kind casts to, or the click throws ClassCastException.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.adapter.MultiTypeAdapter;
import form.FormUtils;
import app.home.OperatorMenuItemListener;
import app.settings.ui.BankDetailItem;
import app.settings.ui.PackageGroup;
import com.fennotro.data.Application;
import com.fennotro.home.HeavyRefresh;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.PlansActivity;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectDTHBoxPackage;
import com.fennotro.home.SelectOTTPlan;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectSetTopBox;
import com.fennotro.home.SelectVIPNumber;
import com.fennotro.home.Service;
import com.fennotro.profile.ReferAndEarn;
import com.fennotro.reports.TransactionHistory;
import com.fennotro.reports.TransactionReport;
import com.fennotro.settings.BankDetails;
import com.fennotro.settings.EditPackage;
import com.fennotro.settings.EditPackageDetails;
import com.skyonlinerechargeservices.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 to 7 have their own cases and any other value takes the
     * package-editing default.
     */
    public final int kind;

    /**
     * Meaning and type of target, payload and extra depend on kind; each branch casts them without
     * checks.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;

    public MenuClickListener(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        int i = kind;
        Object value = extra;
        Object obj = target;
        Object obj2 = payload;
        switch (i) {
            // Kind 0: payload is the dialog, target the Application that starts ReferAndEarn,
            // extra the Context for the Intent.
            case 0:
                ((AlertDialog) obj2).dismiss();
                ((Application) obj).startActivity(new Intent((Context) value, (Class<?>) ReferAndEarn.class));
                return;
            // Kind 1: payload is the dialog; the HeavyRefresh screen in target finishes only when
            // extra is exactly "1".
            case 1:
                ((AlertDialog) obj2).dismiss();
                if (((String) value).equals("1")) {
                    ((HeavyRefresh) obj).finish();
                    return;
                }
                return;
            // Kind 2: payload is a status code, extra the recharge id, target the MobilePrepaid
            // screen; codes equal to ACTION_TWO or ACTION_FIVE open TransactionHistory and every
            // other code opens TransactionReport.
            case 2:
                String str = (String) obj2;
                Intent intent = (str.equals(ActionCodes.ACTION_TWO.toString()) || str.equals(ActionCodes.ACTION_FIVE.toString())) ? new Intent((MobilePrepaid) obj, (Class<?>) TransactionHistory.class) : new Intent((MobilePrepaid) obj, (Class<?>) TransactionReport.class);
                intent.putExtra("recharge_id", (String) value);
                ((MobilePrepaid) obj).startActivity(intent);
                return;
            // Kind 3: payload and extra are the amount and description views of a plan row; their
            // trimmed text becomes the PlansActivity result before it closes.
            case 3:
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) obj;
                Intent intent2 = new Intent(multiTypeAdapter.context, (Class<?>) Service.class);
                intent2.putExtra("Amount", ((TextView) obj2).getText().toString().trim());
                intent2.putExtra("Description", ((TextView) value).getText().toString().trim());
                Object obj3 = multiTypeAdapter.host;
                ((PlansActivity) obj3).setResult(Activity.RESULT_OK, intent2);
                ((PlansActivity) obj3).finish();
                return;
            // Kind 4: payload and extra are the number and amount views of a VIP number row, with
            // the adapter's host being SelectVIPNumber.
            case 4:
                MultiTypeAdapter multiTypeAdapter2 = (MultiTypeAdapter) obj;
                Intent intent3 = new Intent((SelectVIPNumber) multiTypeAdapter2.host, (Class<?>) SelectOperator.class);
                Object obj4 = multiTypeAdapter2.host;
                // Opened from the service form (VIP number picker): the choice goes back to it
                if (((SelectVIPNumber) obj4).getCallingActivity() != null) {
                    ((SelectVIPNumber) obj4).setResult(android.app.Activity.RESULT_OK, new Intent()
                            .putExtra("Number", ((TextView) obj2).getText().toString().trim())
                            .putExtra("Amount", ((TextView) value).getText().toString().trim()));
                    ((SelectVIPNumber) obj4).finish();
                    return;
                }
                // Started normally, the host forwards its serviceStatus with the chosen number and
                // amount to SelectOperator instead of returning a result.
                intent3.putExtra("ServiceStatus", ((SelectVIPNumber) obj4).serviceStatus);
                intent3.putExtra("Number", ((TextView) obj2).getText().toString().trim());
                intent3.putExtra("Amount", ((TextView) value).getText().toString().trim());
                ((SelectVIPNumber) obj4).startActivity(intent3);
                return;
            // Kind 5 matches kind 2 with a Service screen as target.
            case 5:
                String str2 = (String) obj2;
                Intent intent4 = (str2.equals(ActionCodes.ACTION_TWO.toString()) || str2.equals(ActionCodes.ACTION_FIVE.toString())) ? new Intent((Service) obj, (Class<?>) TransactionHistory.class) : new Intent((Service) obj, (Class<?>) TransactionReport.class);
                intent4.putExtra("recharge_id", (String) value);
                ((Service) obj).startActivity(intent4);
                return;
            // Kind 6: payload is the ServiceParameter of a form field, extra its EditText;
            // extraParameter codes 1 to 6 pick a picker, and anything else shows a popup built
            // from the field's data.
            case 6:
                int i2 = 0;
                if (((ServiceParameter) obj2).extraParameter.equals("1")) {
                    Service service = (Service) obj;
                    // Code 1 calls loadCircles on a new ApiResponseHandler built with the Service
                    // screen in all three screen arguments.
                    new ApiResponseHandler(service, service, service, 0).loadCircles();
                    return;
                } else if (((ServiceParameter) obj2).extraParameter.equals("2")) {
                    // The request codes in this branch (9999, 1111, 8888, 7777, 5555) must match
                    // the ones the Service screen checks when results come back.
                    Intent intent5 = new Intent((Service) obj, (Class<?>) SelectBillingUnit.class);
                    ((Service) obj).startActivityForResult(intent5, 9999);
                    return;
                } else if (((ServiceParameter) obj2).extraParameter.equals("6")) {
                    Service service2 = (Service) obj;
                    // Codes 6 and 4 need an operator first: when FormUtils.textEquals reports the
                    // operator id as "" or "0", a toast is shown instead of opening the picker.
                    if (!FormUtils.textEquals(service2.operatorIdView, "") && !FormUtils.textEquals(service2.operatorIdView, "0")) {
                        Intent intent6 = new Intent((Service) obj, (Class<?>) SelectOTTPlan.class);
                        intent6.putExtra("OperatorID", ((Service) obj).operatorIdView.getText().toString().trim());
                        ((Service) obj).startActivityForResult(intent6, 1111);
                        return;
                    }
                    AppUtils.showToast((Service) obj, ((Service) obj).getResources().getString(R.string.please_select_operator));
                    return;
                } else if (((ServiceParameter) obj2).extraParameter.equals("3")) {
                    Intent intent7 = new Intent((Service) obj, (Class<?>) SelectVIPNumber.class);
                    ((Service) obj).startActivityForResult(intent7, 8888);
                    return;
                } else if (((ServiceParameter) obj2).extraParameter.equals("4")) {
                    Service service3 = (Service) obj;
                    if (!FormUtils.textEquals(service3.operatorIdView, "") && !FormUtils.textEquals(service3.operatorIdView, "0")) {
                        Intent intent8 = new Intent((Service) obj, (Class<?>) SelectSetTopBox.class);
                        intent8.putExtra("OperatorID", ((Service) obj).operatorIdView.getText().toString().trim());
                        ((Service) obj).startActivityForResult(intent8, 7777);
                        return;
                    }
                    AppUtils.showToast((Service) obj, ((Service) obj).getResources().getString(R.string.please_select_operator));
                    return;
                } else if (((ServiceParameter) obj2).extraParameter.equals("5")) {
                    Intent intent9 = new Intent((Service) obj, (Class<?>) SelectDTHBoxPackage.class);
                    // Code 5 sends the screen's current packages under PackageList.
                    intent9.putExtra("PackageList", ((Service) obj).packages);
                    ((Service) obj).startActivityForResult(intent9, 5555);
                    return;
                } else {
                    try {
                        // An empty data string skips the popup; an unparsable one leaves the array
                        // empty, so an empty popup is still shown.
                        if (((ServiceParameter) obj2).data.length() > 0) {
                            PopupMenu popupMenu = new PopupMenu((Service) obj, (EditText) value);
                            JSONArray jsonArray = new JSONArray();
                            try {
                                jsonArray = new JSONArray(((ServiceParameter) obj2).data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            while (i2 < jsonArray.length()) {
                                // Each entry needs a value key; a missing one throws
                                // JSONException, caught below, and no popup appears.
                                JSONObject jsonObject = jsonArray.getJSONObject(i2);
                                // Group, item id and order all equal the array index, so an item's
                                // id is the index of its entry in data.
                                popupMenu.getMenu().add(i2, i2, i2, jsonObject.getString("value"));
                                i2++;
                            }
                            // Selection goes to OperatorMenuItemListener, which receives this
                            // listener and with it target, payload and extra.
                            popupMenu.setOnMenuItemClickListener(new OperatorMenuItemListener(this));
                            popupMenu.show();
                            return;
                        }
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
            case 7:
                // Kind 7: payload is the BankDetailItem, target the adapter whose host is
                // BankDetails, extra the account type view.
                BankDetailItem bankDetailItem = (BankDetailItem) obj2;
                StringBuilder sb = new StringBuilder();
                sb.append(bankDetailItem.bankName);
                sb.append("\n");
                MultiTypeAdapter multiTypeAdapter3 = (MultiTypeAdapter) obj;
                String string = ((BankDetails) multiTypeAdapter3.host).getResources().getString(R.string.account_holder);
                String str3 = bankDetailItem.accountHolder;
                sb.append(string);
                sb.append(": ");
                sb.append(str3);
                sb.append("\n");
                Object obj5 = multiTypeAdapter3.host;
                sb.append(((BankDetails) obj5).getResources().getString(R.string.account_number));
                sb.append(": ");
                sb.append(bankDetailItem.accountNumber);
                sb.append("\n");
                sb.append(((BankDetails) obj5).getResources().getString(R.string.ifsc_code));
                sb.append(": ");
                sb.append(bankDetailItem.ifsc);
                sb.append("\n");
                sb.append(((BankDetails) obj5).getResources().getString(R.string.account_type));
                sb.append(": ");
                sb.append(((TextView) value).getText().toString().trim());
                sb.append("\n");
                sb.append(((BankDetails) obj5).getResources().getString(R.string.branch));
                sb.append(": ");
                sb.append(bankDetailItem.branch);
                // Result is the bank name on its own line, then five "<label>: <value>" lines for
                // holder, account number, IFSC, account type and branch, with no newline after the
                // branch.
                String formattedText = sb.toString();
                Intent intent10 = new Intent();
                // Wrapping the send intent in a chooser lets the user pick the app that receives
                // the text.
                intent10.setAction("android.intent.action.SEND");
                intent10.setType("text/plain");
                intent10.putExtra("android.intent.extra.TEXT", formattedText);
                ((BankDetails) obj5).startActivity(Intent.createChooser(intent10, ((BankDetails) obj5).getResources().getString(R.string.share_to)));
                return;
            // Default (kind 8 or any other): payload is the ServiceStatus, extra the PackageGroup
            // whose items are edited; EditPackage starts the editor with request code 1.
            default:
                MultiTypeAdapter multiTypeAdapter4 = (MultiTypeAdapter) obj;
                Intent intent11 = new Intent(multiTypeAdapter4.context, (Class<?>) EditPackageDetails.class);
                intent11.putExtra("ServiceID", ((ServiceStatus) obj2).serviceId);
                intent11.putExtra("ServiceName", ((ServiceStatus) obj2).serviceName);
                intent11.putExtra("PackageList", ((PackageGroup) value).items);
                ((EditPackage) multiTypeAdapter4.host).startActivityForResult(intent11, 1);
                return;
        }
    }
}
