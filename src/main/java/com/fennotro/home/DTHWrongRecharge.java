/*
 * Lets the user report a DTH recharge sent to the wrong number. onCreate asks the server for the
 * operator list, and onStateChanged fills a selectable operator grid with it; onSubmitClick checks
 * the form and posts the complaint. Both replies arrive in the same onStateChanged, so
 * requestState is set just before each request to say how the next reply is read.
 */
package com.fennotro.home;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.BitFlags;
import app.core.OperatorItem;
import app.core.ResponseCodes;
import app.core.StatusCallback;
import app.home.OperatorAdapter;
import ui.ViewUtils;
import form.FormUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTHWrongRecharge extends AppCompatActivity implements StatusCallback {

    public EditText wrongNumberInput, rightNumberInput, descriptionInput;
    public Button submitButton;
    public GridView operatorsGrid;

    /**
     * Holds stateOperators or stateSubmit depending on which request was sent last; compareTo
     * compares the boxed values rather than object identity.
     */
    public Integer requestState = 0;
    public final Integer stateOperators = 1;
    public final Integer stateSubmit = 2;

    @Override
    public final void onStateChanged(String data, boolean hasError) {
        if (!hasError) {
            if (requestState.compareTo(stateOperators) == 0) {
                // A reply of exactly "1" is not an operator list; it shows the
                // package-not-assigned message instead of a grid.
                if (!data.equals("1")) {
                    ArrayList<OperatorItem> items = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("operator_id");
                            String name = jsonObject.getString("operator_name");
                            String icon = jsonObject.getString("icon");

                            // A parse failure partway through keeps the operators read so far, and
                            // the grid is still built from them.
                            items.add(new OperatorItem(id, name, icon, null));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String method = "";

                    Intent intent = getIntent();
                    // When the screen is opened with both "operator_id" and "number" extras, the
                    // wrong number is filled in and locked. The operator ID is passed to
                    // OperatorAdapter along with the items.
                    if (intent.hasExtra("operator_id") && intent.hasExtra("number")) {
                        method = intent.getStringExtra("operator_id");
                        String senderNumber = intent.getStringExtra("number");
                        wrongNumberInput.setText(senderNumber);
                        wrongNumberInput.setEnabled(false);
                    }
                    OperatorAdapter operatorAdapter = new OperatorAdapter(this, items, method);
                    operatorsGrid.setAdapter(operatorAdapter);
                } else {
                    AppUtils.showToast(DTHWrongRecharge.this, getResources().getString(R.string.package_not_assigned_please_contact_admin));
                }

            } else if (requestState.compareTo(stateSubmit) == 0) {
                // The submit reply is a bare code: SUBMITTED closes the screen, "3" shows the
                // not-found message, and anything else reports a failed submit while keeping the
                // form open.
                if (data.equals(ResponseCodes.SUBMITTED.toString())) {
                    AppUtils.showToast(DTHWrongRecharge.this, getResources().getString(R.string.submitted));
                    finish();
                } else if (data.equals("3")) {
                    AppUtils.showToast(DTHWrongRecharge.this, getResources().getString(R.string.recharge_of_incorrect_number_not_found));
                } else {
                    AppUtils.showToast(DTHWrongRecharge.this, getResources().getString(R.string.failed_to_submit));
                }
            }
        }
    }

    /**
     * Validates in a fixed order and stops at the first problem: operator chosen, wrong number
     * filled, right number filled, the two numbers different after trimming, then description
     * filled.
     */
    public void onSubmitClick(View view) {
        boolean flag = false;

        OperatorAdapter operatorAdapter = (OperatorAdapter) operatorsGrid.getAdapter();
        // Stays -1 when the operator grid never got an adapter, so submitting before the list
        // loads is reported as no operator selected.
        int selectedPosition = -1;
        if (operatorAdapter != null) {
            selectedPosition = operatorAdapter.selectedPosition;
        }

        if (selectedPosition < 0) {
            AppUtils.showToast(DTHWrongRecharge.this, getResources().getString(R.string.please_select_operator));
        } else if (FormUtils.textEquals(wrongNumberInput, "")) {
            wrongNumberInput.setError(getResources().getString(R.string.please_enter_wrong_number));
            wrongNumberInput.requestFocus();
        } else if (FormUtils.textEquals(rightNumberInput, "")) {
            rightNumberInput.setError(getResources().getString(R.string.please_enter_right_number));
            rightNumberInput.requestFocus();
        } else if (wrongNumberInput.getText().toString().trim().equals(rightNumberInput.getText().toString().trim())) {
            rightNumberInput.setError(getResources().getString(R.string.incorrect_and_correct_number_cannot_be_same));
            rightNumberInput.requestFocus();
        } else if (FormUtils.textEquals(descriptionInput, "")) {
            descriptionInput.setError(getResources().getString(R.string.please_enter_description));
            descriptionInput.requestFocus();
        } else {
            flag = true;
        }

        if (flag) {
            operatorAdapter = (OperatorAdapter) operatorsGrid.getAdapter();
            // The selected position was already checked to be zero or more, so this item is the
            // operator the user chose.
            OperatorItem item = (OperatorItem) operatorAdapter.getItem(operatorAdapter.selectedPosition);

            HashMap<String, String> postData = new HashMap<>();
            // The operator ID is encrypted here; the three text fields are added by
            // FormUtils.putText under the keys the server reads.
            postData.put("operator_id", AppUtils.encrypt(item.id));
            FormUtils.putText(wrongNumberInput, postData, "incorrect_number");
            FormUtils.putText(rightNumberInput, postData, "correct_number");
            FormUtils.putText(descriptionInput, postData, "description");

            // Set before sending so the reply is read as a submit result and not as an operator
            // list.
            requestState = stateSubmit;
            ServerRequest request = new ServerRequest(DTHWrongRecharge.this, this, ApiUrls.DTH_WRONG_RECHARGE, postData, this, Boolean.TRUE);
            request.send();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthwrong_recharge);

        getSupportActionBar().setTitle(R.string.dth_wrong_recharge);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorsGrid = findViewById(R.id.gvOperators);
        wrongNumberInput = findViewById(R.id.txtWrongNumber);
        rightNumberInput = findViewById(R.id.txtRightNumber);
        descriptionInput = findViewById(R.id.txtDescription);
        submitButton = findViewById(R.id.btnSubmit);

        requestState = stateOperators;
        HashMap<String, String> postData = new HashMap<>();
        // Requests operators for the service given by BitFlags.FLAG_FOUR, sent encrypted as the
        // service ID.
        postData.put("service_id", AppUtils.encrypt(String.valueOf(BitFlags.FLAG_FOUR)));
        ServerRequest request = new ServerRequest(DTHWrongRecharge.this, this, ApiUrls.OPERATORS, postData, this, Boolean.TRUE);
        request.send();

        ViewUtils.setupButton(submitButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
