/*
 * Lets the user run a request for a service: the screen fetches that service's operators into a
 * grid, takes a selected operator and a customer number, and submits them. Both server replies
 * arrive in onStateChanged, and currentRequest is set just before each send so the callback knows
 * which reply it is parsing. The submit reply is shown in a non-cancelable dialog. That dialog
 * reads the chosen operator back from the grid's adapter, so it relies on the operator list having
 * loaded and a selection existing.
 */
package com.fennotro.home;

import app.core.AppUtils;
import app.core.ApiUrls;
import app.core.MenuClickListener;
import app.core.OperatorItem;
import app.core.StatusCallback;
import app.home.SimpleOperatorAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;
import androidx.core.content.ContextCompat;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;

import ui.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import form.FormUtils;

public class HeavyRefresh extends AppCompatActivity implements StatusCallback {

    public GridView operatorGrid;
    public EditText customerNumber;
    public Button btnProceed;

    /**
     * Tells onStateChanged which reply is arriving: requestOperators or requestSubmit. It stays 0
     * only before onCreate sends its first request.
     */
    public Integer currentRequest = 0;
    public final Integer requestOperators = 1, requestSubmit = 2;

    /**
     * Stays an empty string when the launching intent has no service_id extra, and that empty
     * value is still encrypted and sent.
     */
    public String serviceId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heavy_refresh);
        getSupportActionBar().setTitle(R.string.heavy_refresh);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorGrid = findViewById(R.id.gvOperators);
        customerNumber = findViewById(R.id.txtCustomerNumber);
        btnProceed = findViewById(R.id.btnProceed);

        Intent intent = getIntent();
        if (intent.hasExtra("service_id")) {
            serviceId = intent.getStringExtra("service_id");
        }

        // Get Operators
        currentRequest = requestOperators;
        // currentRequest was set to requestOperators just above, so this reply is parsed as the
        // operator list.
        HashMap<String, String> params = new HashMap<>();
        params.put("service_id", AppUtils.encrypt(serviceId));
        // This activity is passed as the callback, so the server reply is delivered to
        // onStateChanged.
        ServerRequest simpleAPICall = new ServerRequest(HeavyRefresh.this, this, ApiUrls.operatorsUrl, params, HeavyRefresh.this, true);
        simpleAPICall.send();

        ViewUtils.applyRipple(btnProceed);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        if (!hasError) {
            if (currentRequest.compareTo(requestOperators) == 0) {
                // A bare "1" in place of a JSON array means no package is assigned. The grid then
                // gets no adapter, so onProceedClick sees a null adapter, keeps selected at -1 and
                // asks for an operator.
                if (result.equals("1")) {
                    // Package is not Assigned
                    AppUtils.showToast(HeavyRefresh.this, getResources().getString(R.string.package_not_assigned_please_contact_admin));
                } else {
                    ArrayList<OperatorItem> operators = new ArrayList<>();
                    // If the JSON fails partway through, the operators parsed so far are kept and
                    // the adapter is still set, possibly with an empty list.
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String id = jsonObject.getString("operator_id");
                            String name = jsonObject.getString("operator_name");
                            String icon = jsonObject.getString("icon");
                            operators.add(new OperatorItem(id, name, icon, null));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SimpleOperatorAdapter adapter = new SimpleOperatorAdapter(HeavyRefresh.this, operators);
                    operatorGrid.setAdapter(adapter);
                }
            } else if (currentRequest.compareTo(requestSubmit) == 0) {
                try {
                    // The submit reply is a JSON object whose "status" of "1" means success; any
                    // other value is shown as a failure.
                    JSONObject jsonObject = new JSONObject(result);

                    String status_code = jsonObject.getString("status");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    LayoutInflater inflater = LayoutInflater.from(this);
                    View dialogView = inflater.inflate(R.layout.heavy_refresh_dialog, null);

                    TextView tvDescription = dialogView.findViewById(R.id.tvDescription), tvOperator = dialogView.findViewById(R.id.tvOperator), tvCustomerNumber = dialogView.findViewById(R.id.tvCustomerNumber), tvCustomerName = dialogView.findViewById(R.id.tvCustomerName);
                    ImageView ivOperator = dialogView.findViewById(R.id.ivOperator), ivStatus = dialogView.findViewById(R.id.ivStatus);
                    Button btnOk = dialogView.findViewById(R.id.btnOk);
                    if (status_code.equals("1")) {
                        //Show Success
                        JSONObject recordsObject = jsonObject;
                        String tvDeascText,tvCustName;

                        // Three success shapes are accepted. A nested "data" object gives Message
                        // and CustomerName. A top-level "message" gives a description with an
                        // empty name. Otherwise "desc" and "customerName" are read.
                        if (jsonObject.has("data")) {
                            recordsObject = jsonObject.getJSONObject("data");
                            tvDeascText=recordsObject.getString("Message");
                            tvCustName=recordsObject.getString("CustomerName");
                        } else {
                            if (jsonObject.has("message")) {
                                tvDeascText=jsonObject.getString("message");
                                tvCustName="";
                        } else {
                                tvDeascText=jsonObject.getString("desc");
                                tvCustName=jsonObject.getString("customerName");
                            }
                        }

                        tvDescription.setText(tvDeascText);
                        tvCustomerName.setText(tvCustName);
                        ivStatus.setImageResource(R.drawable.ic_baseline_check_circle_24);
                        ivStatus.setColorFilter(ContextCompat.getColor(this, R.color.green));
                    } else {
                        //Show Failed
                        tvDescription.setText(jsonObject.getString("message"));
                        // The failure path reads only "message", so the customer-name view keeps
                        // whatever the inflated layout holds.
                        ivStatus.setImageResource(R.drawable.ic_baseline_cancel_24);
                        ivStatus.setColorFilter(ContextCompat.getColor(this, android.R.color.holo_red_dark));
                    }
                    tvCustomerNumber.setText(customerNumber.getText().toString().trim());
                    // The operator shown is the grid's selection at the time the reply arrives,
                    // read through the adapter's selectedPosition.
                    SimpleOperatorAdapter operatorAdapter = (SimpleOperatorAdapter) operatorGrid.getAdapter();
                    OperatorItem item = (OperatorItem) operatorAdapter.getItem(operatorAdapter.selectedPosition);
                    tvOperator.setText(item.name);
                    AppUtils.loadImage(this, ivOperator, ApiUrls.imageBaseUrl + item.icon);
                    builder.setView(dialogView);
                    builder.setCancelable(false);

                    // Because the dialog is not cancelable, the OK button is its only exit. Its
                    // listener receives the dialog and status code and is attached after show().
                    Dialog dialog = builder.create();

                    dialog.show();

                    btnOk.setOnClickListener(new MenuClickListener(HeavyRefresh.this, dialog, status_code, 1));
                    ViewUtils.applyRipple(btnOk);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(HeavyRefresh.this, getResources().getString(R.string.something_went_wrong));
                }
            }
        }
    }

    /**
     * Checks the operator selection before the number, so only the first problem is reported; a
     * request is sent only when both pass.
     */
    public void onProceedClick(View view) {
        Boolean cancel = false;

        SimpleOperatorAdapter operatorAdapter = (SimpleOperatorAdapter) operatorGrid.getAdapter();
        int selected = -1;
        // The adapter is null until the operator list reply has been parsed.
        if (operatorAdapter != null) {
            selected = operatorAdapter.selectedPosition;
        }

        if (selected < 0) {
            cancel = true;
            AppUtils.showToast(HeavyRefresh.this, getResources().getString(R.string.please_select_operator));
        } else if (FormUtils.isEmpty(customerNumber, "")) {
            cancel = true;
            customerNumber.setError(getResources().getString(R.string.please_enter_customer_number));
            customerNumber.requestFocus();
        }

        if (!cancel) {
            // This is not null here, because selected can only be 0 or more when an adapter
            // exists.
            operatorAdapter = (SimpleOperatorAdapter) operatorGrid.getAdapter();
            OperatorItem item = (OperatorItem) operatorAdapter.getItem(operatorAdapter.selectedPosition);

            HashMap<String, String> params = new HashMap<>();
            params.put("operator_id", AppUtils.encrypt(item.id));
            FormUtils.putField(customerNumber, params, "number");
            // Set before sending so the reply is routed to the submit branch of onStateChanged.
            currentRequest = requestSubmit;
            String url = ApiUrls.requestUrl;
            ServerRequest simpleAPICall = new ServerRequest(HeavyRefresh.this, this, url, params, HeavyRefresh.this, true);
            simpleAPICall.send();
        }
    }
}
