/*
 * Shows a confirmation screen for a service request and submits it. onCreate reads the service
 * status, operator, operator image, service parameters, and an optional plan and bill from the
 * intent. It lists each non-amount parameter as a label/value row, fills the amount field, and
 * turns bill keys into readable labels. onConfirmClick checks that the amount is above zero, then
 * either asks for a PIN through EnterPIN or submits at once; onActivityResult also receives a
 * chosen promocode. confirmService stores the checkToken, builds the encrypted map with
 * buildRequestParams, sends it, returns the amount and a SUBMITTED code to the caller, and closes.
 */
package com.fennotro.home;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.ResponseCodes;
import app.core.ServiceDetails;
import app.core.ServiceParameter;
import app.core.ServiceStatus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.network.RequestBody;

import app.home.ServiceConfirmClickListener;

import com.fennotro.EnterPIN;
import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import ui.ViewUtils;

import org.json.JSONObject;

import app.util.UrlConstants;

public class ServiceConfirm extends AppCompatActivity {
    public ImageView ivOperator, ivRemove;
    public TextView tvOperator, tvApplyPromocode, tvPromocodeID, tvPromocodeDescription, tvPromocode;
    public EditText txtAmount;
    public LinearLayout parametersLayout, promocodeLayout, billDetailsLayout, billLayout;
    public Button btnConfirm;

    public ServiceStatus serviceStatus;
    public ServiceDetails serviceParameters;
    public String operatorId;
    public String operatorName;
    /**
     * Stays null unless the intent carries "plan"; when set, an extra Plan row is shown.
     */
    public String plan = null;
    /**
     * Stays null unless the bill extra parses; when set, the whole object is sent as bill_details.
     */
    public JSONObject billDetails = null;
    /**
     * confirmService overwrites this with "1" after a PIN check or with "0" when no PIN is asked,
     * before buildRequestParams reads it.
     */
    public String checkToken = "1";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_confirm);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setTitle(R.string.confirmation);

        ivOperator = findViewById(R.id.ivOperator);
        tvOperator = findViewById(R.id.tvOperator);
        parametersLayout = findViewById(R.id.parametersLayout);
        txtAmount = findViewById(R.id.txtAmount);
        tvApplyPromocode = findViewById(R.id.tvApplyPromocode);
        promocodeLayout = findViewById(R.id.promocode_layout);
        tvPromocodeID = findViewById(R.id.tvPromocodeID);
        tvPromocode = findViewById(R.id.tvPromocode);
        ivRemove = findViewById(R.id.ivRemove);
        tvPromocodeDescription = findViewById(R.id.tvPromocodeDescription);
        btnConfirm = findViewById(R.id.btnConfirm);
        billDetailsLayout = findViewById(R.id.billDetailsLayout);
        billLayout = findViewById(R.id.billLayout);

        tvApplyPromocode.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The promocode block appears only after one is chosen, and the bill section only after at
        // least one bill row is added.
        promocodeLayout.setVisibility(View.GONE);
        billDetailsLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        // All five extras must be present; if any is missing, nothing below is filled in, but the
        // click listeners are still attached.
        if (
                intent.hasExtra("service_status") && intent.hasExtra("operator_id")
                && intent.hasExtra("operator_name") && intent.hasExtra("operator_image")
                && intent.hasExtra("service_parameters")
        ) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("service_status");
            operatorId = intent.getStringExtra("operator_id");
            operatorName = intent.getStringExtra("operator_name");
            serviceParameters = (ServiceDetails) intent.getSerializableExtra("service_parameters");
            byte[] image = intent.getByteArrayExtra("operator_image");

            if (intent.hasExtra("plan")) {
                plan = intent.getStringExtra("plan");
            }

            getSupportActionBar().setTitle(serviceStatus.serviceName);

            // A missing image array clears the operator icon instead of decoding.
            ivOperator.setImageBitmap(image != null ? BitmapFactory.decodeByteArray(image, 0, image.length) : null);
            tvOperator.setText(operatorName);

            try {
                ArrayList<ServiceParameter> parameters = serviceParameters.parameters;

                // The list is cleared so that rows are only ever added once for this intent.
                parametersLayout.removeAllViews();
                for (int i = 0; i < parameters.size(); i++) {
                    ServiceParameter parameter = parameters.get(i);

                    // Amount goes into the editable field instead of a row, so the request later
                    // takes what the field holds.
                    if (parameter.backendName.equals("amount")) {
                        txtAmount.setText(parameter.value);
                    } else {
                        View parameterView = LayoutInflater.from(ServiceConfirm.this).inflate(R.layout.service_confirm_view, null);

                        TextView tvParameterLabel = parameterView.findViewById(R.id.tvParameterLabel);
                        TextView tvParameter = parameterView.findViewById(R.id.tvParameter);

                        tvParameterLabel.setText(parameter.paramName);

                        // A select value is a JSON object: its "value" is shown here and its "key"
                        // is sent by buildRequestParams. For example,
                        // {"key":"3","value":"Monthly"} shows Monthly and sends 3.
                        if (parameter.field.equals("select")) {
                            JSONObject values = new JSONObject(parameter.value);
                            tvParameter.setText(values.getString("value"));
                        } else {
                            tvParameter.setText(parameter.value);
                        }
                        parametersLayout.addView(parameterView);
                    }
                }
                if (plan != null) {
                    View parameterView = LayoutInflater.from(ServiceConfirm.this).inflate(R.layout.service_confirm_view, null);

                    TextView tvParameterLabel = parameterView.findViewById(R.id.tvParameterLabel);
                    TextView tvParameter = parameterView.findViewById(R.id.tvParameter);

                    tvParameterLabel.setText(R.string.plan);
                    tvParameter.setText(plan);

                    parametersLayout.addView(parameterView);
                }
            } catch (Exception e) {
                // A failure stops further rows, but rows already added remain and the promo and
                // amount settings below still run.
                e.printStackTrace();
            }

            // Only the exact string "1" shows the apply-promocode link; any other value hides it.
            if (serviceParameters.hasPromo.equals("1")) {
                tvApplyPromocode.setVisibility(View.VISIBLE);
            } else {
                tvApplyPromocode.setVisibility(View.GONE);
            }

            // Only "1" lets the user edit the amount; otherwise the prefilled value is fixed.
            if (serviceParameters.amountEditable.equals("1")) {
                txtAmount.setEnabled(true);
            } else {
                txtAmount.setEnabled(false);
            }

            // Show bill details
            if (intent.hasExtra("bill")) {
                try {
                    billLayout.removeAllViews();

                    // The bill extra is a JSON object string, and each of its keys becomes one
                    // row.
                    billDetails = new JSONObject(intent.getStringExtra("bill"));
                    Iterator<String> keys = billDetails.keys();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = billDetails.getString(key);

                        String[] words;
                        // Keys become labels: "due_date" becomes "Due Date". Only the first letter
                        // of each word is upper-cased; the rest is kept as is.
                        if (key.contains("_")) {
                            words = key.split("_");
                        } else {
                            words = new String[]{ key };
                        }

                        StringBuilder builder = new StringBuilder();
                        for(String word : words) {
                            if (builder.length() > 0) {
                                builder.append(" ");
                            }
                            builder.append(word.substring(0, 1).toUpperCase());
                            builder.append(word.substring(1));
                        }
                        key = builder.toString();

                        View billDetailsView;
                        LayoutInflater inflater = LayoutInflater.from(ServiceConfirm.this);
                        // Values longer than 50 characters use the bill_details_view layout, and
                        // shorter ones use bill_details_view_1.
                        if (value.length() > 50) {
                            billDetailsView = inflater.inflate(R.layout.bill_details_view, null);
                        } else {
                            billDetailsView = inflater.inflate(R.layout.bill_details_view_1, null);
                        }

                        TextView tvKey = billDetailsView.findViewById(R.id.tvKey);
                        TextView tvValue = billDetailsView.findViewById(R.id.tvValue);

                        tvKey.setText(key);
                        tvValue.setText(value);

                        billLayout.addView(billDetailsView);

                        // This compares the relabelled key, so "amount" or "AMOUNT" matches but
                        // "bill_amount" ("Bill Amount") does not. Because it runs after the
                        // parameter loop, a bill amount overrides the parameter amount.
                        if (key.equalsIgnoreCase("amount")) {
                            txtAmount.setText(value);
                        }
                    }

                    // The section is shown only when at least one row was actually added.
                    if (billLayout.getChildCount() > 0) {
                        billDetailsLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // billDetails is assigned before the loop, so after a mid-loop failure it is
                    // still sent with the request.
                    e.printStackTrace();
                }
            }
        }

        tvApplyPromocode.setOnClickListener(new ServiceConfirmClickListener(this, 0));
        ivRemove.setOnClickListener(new ServiceConfirmClickListener(this, 1));

        // The click effect is applied to the confirm button as well as the two promocode controls.
        ViewUtils.applyClickEffect(btnConfirm, tvApplyPromocode, ivRemove);
    }

    /**
     * Every value goes through AppUtils.encrypt. If any step throws, the exception is rethrown as
     * a RuntimeException and no map is returned.
     */
    public final HashMap<String, String> buildRequestParams() {
        HashMap<String, String> postData = new HashMap<>();
        try {
            // The fixed fields come first; promocode_id is whatever tvPromocodeID holds, which
            // onActivityResult sets when a promocode is chosen.
            postData.put("service_type", AppUtils.encrypt(serviceStatus.serviceId));
            postData.put("operator_id", AppUtils.encrypt(operatorId));
            postData.put("promocode_id", AppUtils.encrypt(tvPromocodeID.getText().toString().trim()));
            postData.put("checkToken", AppUtils.encrypt(checkToken));

            ArrayList<ServiceParameter> parameters = serviceParameters.parameters;
            // Each parameter is stored under its backendName, so a later parameter with the same
            // backendName replaces an earlier one.
            for (int i = 0; i < parameters.size(); i++) {
                ServiceParameter parameter = parameters.get(i);
                String type = parameter.field;

                if (parameter.backendName.equals("amount")) {
                    // Amount is read from the field, not from parameter.value, so user edits and a
                    // bill amount are what get sent.
                    postData.put(parameter.backendName, AppUtils.encrypt(txtAmount.getText().toString().trim()));
                } else {
                    if (type.equals("select")) {
                        JSONObject values = new JSONObject(parameter.value);
                        postData.put(parameter.backendName, AppUtils.encrypt(values.getString("key")));
                    } else {
                        if (type.equals("date")) {
                            // A date value is passed to UrlConstants.formatDate together with
                            // parameter.data as the format.
                            String newFormat = parameter.data;
                            postData.put(parameter.backendName, AppUtils.encrypt(UrlConstants.formatDate(newFormat, parameter.value)));
                        } else {
                            postData.put(parameter.backendName, AppUtils.encrypt(parameter.value));
                        }
                    }
                }
            }

            if (billDetails != null) {
                // The bill is sent only when it parsed in onCreate.
                postData.put("bill_details", AppUtils.encrypt(billDetails.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing keeps confirmService from sending a half-built map.
            throw new RuntimeException(e);
        }
        return postData;
    }

    public final void confirmService(String checkToken) {
        // The token is stored first because buildRequestParams reads the field.
        this.checkToken = checkToken;
        try {
            HashMap<String, String> postData = buildRequestParams();
            new RequestBody(this, ApiUrls.SERVICE_REQUEST, postData, 26, 0).send();

            // The result is set as soon as send() returns, so the caller gets SUBMITTED and the
            // trimmed amount without any reply being read here.
            Intent intent = new Intent(ServiceConfirm.this, Service.class);
            intent.putExtra("Response", ResponseCodes.SUBMITTED.toString());
            intent.putExtra("Amount", txtAmount.getText().toString().trim());
            setResult(RESULT_OK, intent);

            finish();
        } catch (Exception e) {
            // If building the map throws, nothing is sent, no result is set, and the screen stays
            // open.
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 9874 matches the PIN request in onConfirmClick, and the request is submitted only
            // when Status comes back true.
            case 9874:
                if (resultCode == RESULT_OK && data != null) {
                    Boolean isValidated = data.getBooleanExtra("Status", false);
                    if (isValidated) {
                        confirmService("1");
                    }
                }
                break;
            // 1234 carries a chosen promocode, and its id, code and description are copied into
            // the hidden and visible fields.
            case 1234:
                if (resultCode == RESULT_OK && data != null) {
                    String id = data.getStringExtra("promocode_id");
                    String promocode = data.getStringExtra("promocode");
                    String description = data.getStringExtra("description");

                    tvPromocodeID.setText(id);
                    tvPromocode.setText(promocode);
                    tvPromocodeDescription.setText(description);

                    // Swaps the apply link for the promocode block.
                    promocodeLayout.setVisibility(View.VISIBLE);
                    tvApplyPromocode.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void onConfirmClick(View v) {
        // Empty or non-numeric text leaves zero. For example, "", "abc" and "-5" all show the
        // error, while "10.5" moves on.
        Double amount = 0d;
        try {
            amount = Double.parseDouble(txtAmount.getText().toString().trim());
        } catch (Exception e) {
            // An unparsable amount stays zero
        }
        if (amount.compareTo(0d) <= 0) {
            txtAmount.setError(getResources().getString(R.string.please_enter_amount));
            txtAmount.requestFocus();
        } else {
            SharedPreferences sharedPreferences = getSharedPreferences("pin_pref", Context.MODE_PRIVATE);
            // The PIN is asked when the preference is absent or true; only a stored false skips
            // it.
            Boolean validate_pin = !sharedPreferences.contains("validate_pin") || sharedPreferences.getBoolean("validate_pin", false);
            if (validate_pin) {
                Intent intent = new Intent(ServiceConfirm.this, EnterPIN.class);
                intent.putExtra("isRecharge", true);
                startActivityForResult(intent, 9874);
            } else {
                // "0" marks a submission made without a PIN check.
                confirmService("0");
            }
        }
    }

    /**
     * @noinspection deprecation
     */
    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow behaves like the back key before the default result is returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
