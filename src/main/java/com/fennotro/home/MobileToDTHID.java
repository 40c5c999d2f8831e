/*
 * Lets the user pick an operator from a grid loaded from the server and enter a registered
 * 10-digit mobile number, then asks the server which customer IDs belong to that number. Both
 * requests go through ServerRequest with this activity as the StatusCallback. Each reply arrives
 * in onStateChanged, which reads requestType to tell them apart, so requestType is set before
 * every send. The operator reply fills the grid with an OperatorAdapter2. The customer-ID reply
 * opens a dialog listing either several IDs as radio buttons or one ID with a name, and wires its
 * buttons to listeners that receive the dialog and the selected operator.
 */
package com.fennotro.home;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.OperatorItem;
import app.core.StatusCallback;
import app.home.DialogCancelListener;
import app.home.DthSelectClickListener;
import app.home.OperatorAdapter2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.PickerRowClickListener;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ServerRequest;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ui.ViewUtils;
import form.FormUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileToDTHID extends AppCompatActivity implements StatusCallback {

    public GridView operatorGrid;
    public EditText mobileNumberInput;
    public Button proceedButton;

    /**
     * Holds which request is in flight, either requestOperators or requestCustomerId; it is
     * compared by value with compareTo because the fields are boxed Integers.
     */
    public Integer requestType = 0;
    public final Integer requestOperators = 1;
    public final Integer requestCustomerId = 2;

    public String serviceId = "";

    @Override
    public final void onStateChanged(String response, boolean hasError) {
        // Replies are handled only when hasError is false.
        if (!hasError) {
            if (requestType.compareTo(requestOperators) == 0) {
                Context context = MobileToDTHID.this;
                // A reply of exactly "1" produces the package-not-assigned toast, and no adapter
                // is set on the grid.
                if (response.equals("1")) {
                    AppUtils.showToast(context, getResources().getString(R.string.package_not_assigned_please_contact_admin));
                } else {
                    ArrayList<OperatorItem> operatorItems = new ArrayList<>();
                    // If parsing fails partway, the items read so far are still shown, because the
                    // adapter is built after the catch.
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String operatorId = jsonObject.getString("operator_id");
                            String operatorName = jsonObject.getString("operator_name");
                            String operatorImage = jsonObject.getString("icon");
                            OperatorItem operatorItem = new OperatorItem(operatorId, operatorName, operatorImage, null);
                            operatorItems.add(operatorItem);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    OperatorAdapter2 operatorAdapter = new OperatorAdapter2(MobileToDTHID.this, operatorItems);
                    operatorGrid.setAdapter(operatorAdapter);
                }

            } else if (requestType.compareTo(requestCustomerId) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String statusCode = jsonObject.getString("status");
                    // Only an outer status of "1" is handled, and only the first element of
                    // "message" is read; any other status produces no UI at all.
                    if (statusCode.equals("1")) {
                        JSONObject result = jsonObject.getJSONArray("message").getJSONObject(0);
                        String innerStatus = result.getString("status");
                        // An inner status of "0" with a "Custmerid" array opens the multiple-ID
                        // dialog, and "0" without one shows the "desc" text as a toast. Any other
                        // inner status goes to the single-ID branch, which reads "Custmerid" as a
                        // string.
                        if (innerStatus.equals("0")) {
                            if (result.has("Custmerid")) {
                                // Code For Multiple Customer Id
                                JSONArray customerId = result.getJSONArray("Custmerid");

                                AlertDialog.Builder alert = new AlertDialog.Builder(MobileToDTHID.this);
                                LayoutInflater linf = LayoutInflater.from(MobileToDTHID.this);
                                View inflator = linf.inflate(R.layout.multiple_dth_view, null);

                                ImageView operatorImageView = inflator.findViewById(R.id.ivOperator);
                                TextView operatorNameView = inflator.findViewById(R.id.tvOperator);
                                AppCompatButton okButton = inflator.findViewById(R.id.btnOk);
                                AppCompatButton proceedButton = inflator.findViewById(R.id.btnProceed);
                                RadioGroup radioGroup = inflator.findViewById(R.id.radioGroup);

                                // The grid's adapter and selection are read back here;
                                // onProceedClick has already checked that an operator was selected
                                // before this request was sent.
                                OperatorAdapter2 operatorAdapter = (OperatorAdapter2) operatorGrid.getAdapter();
                                int selectedItem = operatorAdapter.selectedPosition;
                                OperatorItem operatorItem = (OperatorItem) operatorAdapter.getItem(selectedItem);
                                operatorNameView.setText(operatorItem.name);
                                String imageURL = ApiUrls.IMAGE_BASE_URL + operatorItem.icon;
                                AppUtils.loadImage(MobileToDTHID.this, operatorImageView, imageURL);

                                for (int i = 0; i < customerId.length(); i++) {
                                    RadioButton button = (RadioButton) LayoutInflater.from(MobileToDTHID.this).inflate(R.layout.dth_number_view, null);
                                    String id = customerId.getString(i);
                                    button.setText(id);
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    layoutParams.setMargins(0, 10, 0, 10);
                                    button.setLayoutParams(layoutParams);
                                    // Each button's ID equals its index in the customerId array,
                                    // so for n IDs the radio group holds IDs 0 to n-1.
                                    button.setId(i);

                                    // The first ID is pre-checked, so a non-empty group always has
                                    // a selection when Proceed is pressed.
                                    if (i == 0) {
                                        button.setChecked(true);
                                    }

                                    radioGroup.addView(button);
                                }

                                alert.setView(inflator);
                                // Not cancelable, so the dialog closes only through its buttons'
                                // listeners.
                                alert.setCancelable(false);

                                AlertDialog alertDialog = alert.create();
                                alertDialog.show();

                                okButton.setOnClickListener(new DialogCancelListener(MobileToDTHID.this, alertDialog, 0));

                                proceedButton.setOnClickListener(new PickerRowClickListener(MobileToDTHID.this, alertDialog, radioGroup, operatorItem, 2));

                                ViewUtils.applyClickEffect(okButton, proceedButton);

                            } else {
                                String message = result.getString("desc");
                                AppUtils.showToast(MobileToDTHID.this, message);
                            }
                        } else {
                            // Code For Single Customer Id
                            String customerId = result.getString("Custmerid");
                            String name = result.getString("customerName");

                            AlertDialog.Builder alert = new AlertDialog.Builder(MobileToDTHID.this);
                            LayoutInflater linf = LayoutInflater.from(MobileToDTHID.this);
                            View inflator = linf.inflate(R.layout.mobile_to_dth_id_dialog, null);

                            ImageView operatorImageView = inflator.findViewById(R.id.ivOperator);
                            TextView operatorNameView = inflator.findViewById(R.id.tvOperator);
                            TextView customerIdView = inflator.findViewById(R.id.tvCustomerNumber);
                            TextView customerNameView = inflator.findViewById(R.id.tvCustomerName);
                            AppCompatButton okButton = inflator.findViewById(R.id.btnOk);
                            AppCompatButton proceedButton = inflator.findViewById(R.id.btnProceed);

                            OperatorAdapter2 operatorAdapter = (OperatorAdapter2) operatorGrid.getAdapter();
                            int selectedItem = operatorAdapter.selectedPosition;
                            OperatorItem operatorItem = (OperatorItem) operatorAdapter.getItem(selectedItem);
                            operatorNameView.setText(operatorItem.name);
                            String imageURL = ApiUrls.IMAGE_BASE_URL + operatorItem.icon;
                            AppUtils.loadImage(MobileToDTHID.this, operatorImageView, imageURL);

                            customerIdView.setText(customerId);
                            customerNameView.setText(name);

                            alert.setView(inflator);
                            alert.setCancelable(false);

                            AlertDialog alertDialog = alert.create();
                            alertDialog.show();

                            okButton.setOnClickListener(new DialogCancelListener(MobileToDTHID.this, alertDialog, 1));

                            customerIdView.setOnClickListener(new DthSelectClickListener(MobileToDTHID.this, alertDialog, customerIdView, operatorItem, 0));

                            proceedButton.setOnClickListener(new DthSelectClickListener(MobileToDTHID.this, alertDialog, customerIdView, operatorItem, 1));

                            ViewUtils.applyClickEffect(okButton, customerIdView, proceedButton);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called from the proceed button. Checks run in order and stop at the first failure: an
     * operator is selected, the number is non-empty, and the trimmed number is exactly 10
     * characters and passes AppUtils.isValidMobileNumber. For example, an 11-digit number fails
     * the length check.
     */
    public void onProceedClick(View view) {
        Boolean status = false;

        OperatorAdapter2 operatorAdapter = (OperatorAdapter2) operatorGrid.getAdapter();
        // Stays -1 if the operator reply has not yet set an adapter; any negative position is
        // treated as no selection.
        int selectedItem = -1;
        if (operatorAdapter != null) {
            selectedItem = operatorAdapter.selectedPosition;
        }
        if (selectedItem < 0) {
            AppUtils.showToast(MobileToDTHID.this, getResources().getString(R.string.please_select_operator));
        } else if (FormUtils.textEquals(mobileNumberInput, "")) {
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_registered_mobile_number));
            mobileNumberInput.requestFocus();
        } else if (mobileNumberInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobileNumber(mobileNumberInput.getText().toString().trim())) {
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_valid_registered_mobile_number));
            mobileNumberInput.requestFocus();
        } else {
            status = true;
        }

        if (status) {
            // The adapter and position are read again because the values from the checks above are
            // not kept in a form usable here.
            operatorAdapter = (OperatorAdapter2) operatorGrid.getAdapter();
            selectedItem = operatorAdapter.selectedPosition;
            OperatorItem operatorItem = (OperatorItem) operatorAdapter.getItem(selectedItem);

            HashMap map = new HashMap<>();
            map.put("operator_id", AppUtils.encrypt(operatorItem.id));
            FormUtils.putText(mobileNumberInput, map, "number");

            // Must be set before send so that onStateChanged routes the reply to the customer-ID
            // branch.
            requestType = requestCustomerId;

            new ServerRequest(MobileToDTHID.this, MobileToDTHID.this, ApiUrls.MOBILE_TO_DTH_ID_URL, map, MobileToDTHID.this, true).send();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_to_dthid);
        getSupportActionBar().setTitle(R.string.mobile_number_to_dth_id);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        operatorGrid = findViewById(R.id.gvOperators);
        mobileNumberInput = findViewById(R.id.txtMobileNumber);
        proceedButton = findViewById(R.id.btnProceed);

        Intent intent = getIntent();
        // Without a "service_id" extra the empty string is still encrypted and sent.
        if (intent.hasExtra("service_id")) {
            serviceId = intent.getStringExtra("service_id");
        }

        // Set before the operators request so its reply fills the grid.
        requestType = requestOperators;

        HashMap map = new HashMap<>();
        map.put("service_id", AppUtils.encrypt(serviceId));
        ServerRequest asyncTaskToCallServer = new ServerRequest(MobileToDTHID.this, MobileToDTHID.this, ApiUrls.OPERATORS_URL, map, MobileToDTHID.this, true);
        asyncTaskToCallServer.send();

        ViewUtils.applyClickEffect(proceedButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
