/*
 * Routes taps on the service screen's buttons by the action id fixed at construction. Each id
 * opens a screen (mobile-to-DTH lookup, plan sheet, operator picker, mobile or DTH plans), shows a
 * date picker for the date parameter, or validates inputs and sends a bill-fetch request; an
 * unmatched id opens HeavyRefresh. Screens that reply are started for result with codes 6666, 9876
 * or 5477, which the Service activity must recognise. Parameter rows are found by position, so
 * parametersLayout children must line up one-to-one with serviceDetails.parameters.
 */
package app.home;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.BitFlags;
import app.core.ServiceParameter;
import app.core.ViewHelper;
import form.FormUtils;
import app.util.DateConverter;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.home.DTHPlansActivity;
import com.fennotro.home.HeavyRefresh;
import com.fennotro.home.MobilePlansActivity;
import com.fennotro.home.MobileToDTHID;
import com.fennotro.home.PlanSheet;
import com.fennotro.home.PlansActivity;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.Service;
import com.skyonlinerechargeservices.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public final class ServiceClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: ids 0 to 6 have cases, and any other value falls to default.
     */
    public final int actionId;
    public final Service service;

    public ServiceClickListener(Service service, int actionId) {
        this.actionId = actionId;
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        // default is listed first but only runs when no case label matches; label order does not
        // affect matching.
        switch (actionId) {

            default:
                Intent intent = new Intent(service, HeavyRefresh.class);
                intent.putExtra("service_id", service.serviceStatus.serviceId);
                service.startActivity(intent);
                break;

            case 0:
                Intent mobileToDTH = new Intent(service, MobileToDTHID.class);
                mobileToDTH.putExtra("service_id", service.serviceStatus.serviceId);
                // Request code 6666 is how the Service activity tells this screen's reply apart.
                service.startActivityForResult(mobileToDTH, 6666);
                break;

            case 1:
                Intent planSheet = new Intent(service, PlanSheet.class);
                planSheet.putExtra("PlanImage", service.serviceDetails.planSheet);
                service.startActivity(planSheet);
                break;

            case 2:
                // collectParameterValues runs before the operator picker starts; the picker's
                // reply comes back under request code 9876.
                service.collectParameterValues();
                Intent selectOperator = new Intent(service, SelectOperator.class);
                selectOperator.putExtra("OperatorList", service.operators);
                service.startActivityForResult(selectOperator, 9876);
                break;

            // Date picker for the "date" parameter
            case 3:
                // Finds the first parameter whose field type is "date"; that index is also taken
                // as the row's child index in parametersLayout.
                int dateParamIndex = -1;
                EditText txtThisParameter = null;
                for (int i = 0; i < service.serviceDetails.parameters.size(); i++) {
                    if (((ServiceParameter) service.serviceDetails.parameters.get(i)).field.equals("date")) {
                        dateParamIndex = i;
                        break;
                    }
                }
                if (dateParamIndex > -1) {
                    View vThisParameter = service.parametersLayout.getChildAt(dateParamIndex);
                    txtThisParameter = vThisParameter.findViewById(R.id.txtParameter);
                }
                // Nothing happens when there is no date parameter or its row has no txtParameter
                // view.
                if (txtThisParameter != null) {
                    Calendar calendar = Calendar.getInstance();
                    // An empty field opens the picker on today's date; otherwise it opens on the
                    // typed dd/MM/yyyy date, or on whatever onDateParseError returns when parsing
                    // fails.
                    if (!FormUtils.textEquals(txtThisParameter, "")) {
                        Date date;
                        try {
                            date = new SimpleDateFormat("dd/MM/yyyy").parse(txtThisParameter.getText().toString().trim());
                        } catch (ParseException e) {
                            date = ViewHelper.onDateParseError(e);
                        }
                        calendar.setTime(date);
                    }
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar months are zero-based, as DatePickerDialog expects; DateSetListener
                    // adds one back when writing the text.
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(service, new DateSetListener(txtThisParameter), year, month, day);
                    ViewHelper.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
                }
                break;

            // Opens PlansActivity for the "number" parameter. Checks run in order: operator
            // chosen, number not empty, then exactly 10 characters accepted by
            // isValidMobileNumber. Only the first failing check is reported.
            case 5:
                int planNumberParamIndex = -1;
                EditText txtMobileNumber = null;
                planNumberParamIndex = service.findParameterIndexByName("number");
                if (planNumberParamIndex > -1) {
                    View vThisParameter = service.parametersLayout.getChildAt(planNumberParamIndex);
                    txtMobileNumber = vThisParameter.findViewById(R.id.txtParameter);
                }
                if (txtMobileNumber != null) {
                    // An operator id label of "" or "0" counts as no operator selected.
                    if (FormUtils.labelEquals(service.operatorIdView, "") || FormUtils.labelEquals(service.operatorIdView, "0")) {
                        AppUtils.showToast(service, service.getResources().getString(R.string.please_select_operator));
                    } else if (FormUtils.textEquals(txtMobileNumber, "")) {
                        txtMobileNumber.setError(service.getResources().getString(R.string.please_enter_mobile_number));
                        txtMobileNumber.requestFocus();
                    } else {
                        // A 9- or 11-character number fails the length test, so
                        // isValidMobileNumber is not called.
                        if (txtMobileNumber.getText().toString().trim().length() != 10 || !AppUtils.isValidMobileNumber(txtMobileNumber.getText().toString().trim())) {
                            txtMobileNumber.setError(service.getResources().getString(R.string.please_enter_valid_mobile_number));
                            txtMobileNumber.requestFocus();
                        } else {
                            Intent viewMobilePlans = new Intent(service, PlansActivity.class);
                            viewMobilePlans.putExtra("MobileNumber", txtMobileNumber.getText().toString().trim());
                            viewMobilePlans.putExtra("OperatorID", service.operatorIdView.getText().toString().trim());
                            // Request code 5477 is also used by both plan screens in case 4, so
                            // all three replies arrive under one code.
                            service.startActivityForResult(viewMobilePlans, 5477);
                        }
                    }
                }
                break;

            // Fetch plans using the number field and the circle field
            case 4:
                // DTH operators list their plans by operator alone (DTHPlansActivity, same result code)
                if (service.serviceStatus.serviceId.equals(BitFlags.FLAG_FOUR.toString())) {
                    Intent dthPlans = new Intent(service, DTHPlansActivity.class);
                    dthPlans.putExtra("OperatorID", service.operatorIdView.getText().toString().trim());
                    service.startActivityForResult(dthPlans, 5477);
                    // This break leaves the switch at once, so the DTH path skips the operator,
                    // number and circle checks below.
                    break;
                }
                int txtMobileNumberIndex = -1;
                EditText txtMobileNumber2 = null;
                txtMobileNumberIndex = service.findParameterIndexByName("number");
                if (txtMobileNumberIndex > -1) {
                    View vThisParameter = service.parametersLayout.getChildAt(txtMobileNumberIndex);
                    txtMobileNumber2 = vThisParameter.findViewById(R.id.txtParameter);
                }

                if (txtMobileNumber2 != null) {
                    // Circle id defaults to "25" when no parameter has key "1". Otherwise the
                    // row's tvParameterID text replaces it, and an empty or "0" id there stops the
                    // request with a toast.
                    String circleID = "25";
                    int txtCircleIndex = service.findParameterIndexByKey("1");
                    if (txtCircleIndex > -1) {
                        View vCircle = service.parametersLayout.getChildAt(txtCircleIndex);
                        TextView tvCircleID = vCircle.findViewById(R.id.tvParameterID);
                        EditText txtCircle = vCircle.findViewById(R.id.txtParameter);
                        circleID = tvCircleID.getText().toString().trim();
                        String circleName = txtCircle.getText().toString().trim();
                    }

                    if (FormUtils.labelEquals(service.operatorIdView, "") || FormUtils.labelEquals(service.operatorIdView, "0")) {
                        AppUtils.showToast(service, service.getResources().getString(R.string.please_select_operator));
                    } else if (FormUtils.textEquals(txtMobileNumber2, "")) {
                        // For the FLAG_ONE service the error is the mobile-number message; other
                        // services reuse the field's hint text as the error.
                        txtMobileNumber2.setError(service.serviceDetails.serviceId.equals(String.valueOf(BitFlags.FLAG_ONE)) ? service.getResources().getString(R.string.please_enter_mobile_number) : txtMobileNumber2.getHint().toString());
                        txtMobileNumber2.requestFocus();
                    } else if (service.serviceDetails.serviceId.equals(String.valueOf(BitFlags.FLAG_ONE)) && (txtMobileNumber2.getText().toString().trim().length() != 10 || !AppUtils.isValidMobileNumber(txtMobileNumber2.getText().toString().trim()))) {
                        txtMobileNumber2.setError(service.getResources().getString(R.string.please_enter_valid_mobile_number));
                        txtMobileNumber2.requestFocus();
                    } else if (circleID.equals("") || circleID.equals("0")) {
                        AppUtils.showToast(service, service.getResources().getString(R.string.please_select_circle));
                    } else {
                        Intent viewMobilePlans2 = new Intent(service, MobilePlansActivity.class);
                        viewMobilePlans2.putExtra("OperatorID", service.operatorIdView.getText().toString().trim());
                        viewMobilePlans2.putExtra("CircleID", circleID);
                        viewMobilePlans2.putExtra("MobileNumber", txtMobileNumber2.getText().toString().trim());
                        service.startActivityForResult(viewMobilePlans2, 5477);
                    }
                }
                break;

            // Submit / fetch bill
            case 6:
                // When validateInputs(false) returns false, no request is built or sent.
                boolean isValid = service.validateInputs(false);
                if (isValid) {
                    try {
                        // Runs before the loop below, which reads each parameter's value field.
                        service.saveParameterValues();
                        HashMap<String, String> datapart = new HashMap<>();
                        // Every value sent, starting with the service type and operator id, goes
                        // through AppUtils.encrypt, while the map keys stay plain.
                        datapart.put("service_type", AppUtils.encrypt(service.serviceStatus.serviceId));
                        datapart.put("operator_id", AppUtils.encrypt(service.operatorIdView.getText().toString().trim()));

                        for (int i = 0; i < service.serviceDetails.parameters.size(); i++) {
                            ServiceParameter sp = (ServiceParameter) service.serviceDetails.parameters.get(i);
                            // The amount parameter is left out of the bill-fetch body.
                            if (sp.backendName.equals("amount")) { // Skip the amount parameter
                                continue;
                            }
                            // Select fields hold JSON text and only its "key" member is sent; for
                            // example {"key":"12","value":"X"} sends 12.
                            Boolean isOperatorData = sp.field.equals("select");
                            String paramValue;
                            if (isOperatorData) {
                                JSONObject object = new JSONObject(sp.value);
                                paramValue = object.getString("key");
                            } else if (sp.field.equals("date")) {
                                // Date values go through DateConverter.convert with the
                                // parameter's data as the first argument.
                                paramValue = DateConverter.convert(sp.data, sp.value);
                            } else {
                                paramValue = sp.value;
                            }
                            datapart.put(sp.backendName, AppUtils.encrypt(paramValue));
                        }
                        // requestType is set before send so that the Service, which is passed in
                        // as the callback, can treat the reply as a bill fetch.
                        service.requestType = service.REQUEST_BILL_FETCH;
                        new ServerRequest(service, service, ApiUrls.BILL_FETCH_URL, datapart, service, true).send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }
}
