/*
 * Shows a confirmation screen for a prepaid recharge, built from intent extras: the operator logo
 * and name, the mobile number, the circle, an optional plan, optional bill rows parsed from JSON,
 * and an amount field. The confirm button checks that the amount is positive. It then either opens
 * the PIN screen for a result or calls submitRecharge("0") at once. A successful PIN result comes
 * back through onActivityResult, which calls submitRecharge("1"). submitRecharge stores its
 * argument in checkToken before buildRequestParams reads it, and buildRequestParams also picks up
 * any promo ID that a second result path wrote into promocodeIdView.
 */
package com.fennotro.home;

import app.core.AppUtils;
import app.core.ApiUrls;
import app.core.BitFlags;
import app.core.ResponseCodes;
import app.core.ServiceStatus;
import app.home.PrepaidConfirmClickListener;
import app.network.RequestBody;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import com.fennotro.EnterPIN;
import com.skyonlinerechargeservices.R;

import java.util.HashMap;
import java.util.Iterator;

import ui.ViewUtils;

import org.json.JSONObject;

public class MobilePrepaidConfirm extends AppCompatActivity {

    public ImageView operatorImageView, removePromocodeView;
    public EditText amountInput;
    public TextView operatorNameView, applyPromocodeView, promocodeIdView, promocodeView, promocodeDescriptionView;
    public LinearLayout parametersLayout, promocodeLayout, billDetailsLayout, billLayout;
    public Button confirmButton;

    public ServiceStatus serviceStatus;
    /**
     * Only plan starts as null and stays null unless a "plan" extra is present; the plan row in
     * onCreate is added only when it is non-null.
     */
    public String operatorId, operatorName, mobileNumber, circleId, circle, amount, plan = null;
    /**
     * Starts empty so that hasPromo.equals("1") is false when the extras block below is skipped;
     * the has_promo extra normally overwrites it.
     */
    public String hasPromo = "";
    /**
     * Sent as the checkToken request value; submitRecharge overwrites it with "0" or "1" before
     * each request is built.
     */
    public String checkToken = "1";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_prepaid_confirm);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.confirmation);

        operatorImageView = findViewById(R.id.ivOperator);
        operatorNameView = findViewById(R.id.tvOperator);
        parametersLayout = findViewById(R.id.parametersLayout);
        amountInput = findViewById(R.id.txtAmount);
        applyPromocodeView = findViewById(R.id.tvApplyPromocode);
        promocodeLayout = findViewById(R.id.promocode_layout);
        promocodeIdView = findViewById(R.id.tvPromocodeID);
        promocodeView = findViewById(R.id.tvPromocode);
        removePromocodeView = findViewById(R.id.ivRemove);
        promocodeDescriptionView = findViewById(R.id.tvPromocodeDescription);
        confirmButton = findViewById(R.id.btnConfirm);
        billDetailsLayout = findViewById(R.id.billDetailsLayout);
        billLayout = findViewById(R.id.billLayout);

        applyPromocodeView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        promocodeLayout.setVisibility(View.GONE);
        billDetailsLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        // All nine extras must be present or none of the fields are filled; in that case the
        // screen shows only its bare layout, but the click listeners below are still attached.
        if (intent.hasExtra("service_status") && intent.hasExtra("operator_id") && intent.hasExtra("operator_name") && intent.hasExtra("operator_image") && intent.hasExtra("mobile_number") && intent.hasExtra("circle_id") && intent.hasExtra("circle") && intent.hasExtra("amount") && intent.hasExtra("has_promo")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("service_status");
            operatorId = intent.getStringExtra("operator_id");
            operatorName = intent.getStringExtra("operator_name");
            mobileNumber = intent.getStringExtra("mobile_number");
            circleId = intent.getStringExtra("circle_id");
            circle = intent.getStringExtra("circle");
            amount = intent.getStringExtra("amount");
            byte[] operatorImage = intent.getByteArrayExtra("operator_image");
            hasPromo = intent.getStringExtra("has_promo");

            if (intent.hasExtra("plan")) {
                plan  = intent.getStringExtra("plan");
            }

            getSupportActionBar().setTitle(serviceStatus.serviceName);

            // With no image bytes the bitmap stays null, and setImageBitmap(null) leaves the
            // operator image empty.
            Bitmap bitmap = null;
            if (operatorImage != null) {
                bitmap = BitmapFactory.decodeByteArray(operatorImage, 0, operatorImage.length);
            }

            operatorImageView.setImageBitmap(bitmap);
            operatorNameView.setText(operatorName);

            // Any exception while inflating rows is logged and the remaining rows are skipped; the
            // rest of onCreate still runs.
            try {
                // Clears whatever the layout already holds so that only the rows added here
                // appear.
                parametersLayout.removeAllViews();
                amountInput.setText(amount);

                LayoutInflater layoutInflater = LayoutInflater.from(this);
                // Each row inflates a fresh copy of the same row layout, with no parent, and is
                // then added to parametersLayout.
                View view = layoutInflater.inflate(R.layout.service_confirm_view, null);

                TextView key = view.findViewById(R.id.tvParameterLabel);
                TextView value = view.findViewById(R.id.tvParameter);
                key.setText(R.string.mobile_number);
                value.setText(mobileNumber);
                parametersLayout.addView(view);

                view = layoutInflater.inflate(R.layout.service_confirm_view, null);
                key = view.findViewById(R.id.tvParameterLabel);
                value = view.findViewById(R.id.tvParameter);
                key.setText(R.string.circle);
                value.setText(circle);
                parametersLayout.addView(view);

                if (plan != null) {
                    view = layoutInflater.inflate(R.layout.service_confirm_view, null);
                    key = view.findViewById(R.id.tvParameterLabel);
                    value = view.findViewById(R.id.tvParameter);
                    key.setText(R.string.plan);
                    value.setText(plan);
                    parametersLayout.addView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The amount can be edited only for this one service ID; for any other service the
            // amount from the extras is fixed.
            if (serviceStatus.serviceId.equals(BitFlags.FLAG_TWO.toString())) {
                amountInput.setEnabled(true);
            } else {
                amountInput.setEnabled(false);
            }

            // The apply-promocode link is shown only when has_promo is exactly "1"; any other
            // value hides it.
            if (hasPromo.equals("1")) {
                applyPromocodeView.setVisibility(View.VISIBLE);
            } else {
                applyPromocodeView.setVisibility(View.GONE);
            }

            // The bill extra is a JSON object whose keys become the row labels and whose values
            // become the row texts, in the order the iterator returns them.
            if (intent.hasExtra("bill")) {
                try {

                    billLayout.removeAllViews();

                    JSONObject jsonObject = new JSONObject(intent.getStringExtra("bill"));

                    Iterator<String> iter = jsonObject.keys();
                    while (iter.hasNext()) {
                        String key1 = iter.next();
                        String value1 = jsonObject.getString(key1);

                        // Turn keys like "due_date" into "Due Date"
                        String[] words = {key1};
                        // Example: "due_date" splits into "due" and "date" and becomes "Due Date";
                        // "amount" has no underscore and becomes "Amount". An empty segment, as in
                        // "a__b", makes substring(0, 1) throw, and the catch below then ends the
                        // loop.
                        if (key1.contains("_")) {
                            words = key1.split("_");
                        }

                        StringBuilder key1Builder = new StringBuilder();
                        for (String word : words) {
                            if (key1Builder.length() > 0) {
                                key1Builder.append(" ");
                            }
                            key1Builder.append(word.substring(0, 1).toUpperCase()).append(word.substring(1));
                        }

                        key1 = key1Builder.toString();
                        View view = LayoutInflater.from(this).inflate(R.layout.bill_details_view, null);

                        TextView keyTextView = view.findViewById(R.id.tvKey);
                        TextView valueTextView = view.findViewById(R.id.tvValue);

                        keyTextView.setText(key1);
                        valueTextView.setText(value1);

                        billLayout.addView(view);

                        // The label has already been title-cased, so the check ignores case; a
                        // bill key "amount" replaces the amount field with the bill's value.
                        if (key1.equalsIgnoreCase("amount")) {
                            amountInput.setText(value1);
                        }
                    }

                    // If the JSON has no keys, the bill details section stays hidden as set at the
                    // start of onCreate.
                    if (billLayout.getChildCount() > 0) {
                        billDetailsLayout.setVisibility(View.VISIBLE);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Both links use the same listener class, told apart by the second argument; each listener
        // gets this activity.
        applyPromocodeView.setOnClickListener(new PrepaidConfirmClickListener(this, 0));

        removePromocodeView.setOnClickListener(new PrepaidConfirmClickListener(this, 1));

        ViewUtils.applyClickEffect(confirmButton, applyPromocodeView, removePromocodeView);
    }

    /**
     * Called from the confirm button. A blank or non-numeric amount parses to 0.0 and gets the
     * same error as a zero or negative one. For example, "abc" and "-5" are rejected and "10.50"
     * passes.
     */
    public void onConfirmClick(View view) {
        Double amountInDouble;
        try {
            amountInDouble = Double.parseDouble(amountInput.getText().toString().trim());
        } catch (Exception e) {
            amountInDouble = 0.0;
        }

        if (amountInDouble.compareTo(0.0) <= 0) {
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else {
            // PIN entry is required unless the user turned it off
            Boolean status = true;
            SharedPreferences userPreferences = getSharedPreferences("pin_pref", MODE_PRIVATE);
            if (userPreferences.contains("validate_pin")) {
                status = userPreferences.getBoolean("validate_pin", false);
            }

            if (status) {
                Intent i = new Intent(MobilePrepaidConfirm.this, EnterPIN.class);
                i.putExtra("isRecharge", true);
                i.putExtra("service_id", serviceStatus.serviceId);
                // The PIN screen's reply comes back to onActivityResult under the same request
                // code, 9874.
                startActivityForResult(i, 9874);
            } else {
                submitRecharge("0");
            }
        }
    }

    /**
     * Every value goes through AppUtils.encrypt. If any call throws, the exception is rethrown as a
     * RuntimeException and no map is returned.
     */
    public final HashMap buildRequestParams() {
        HashMap map = new HashMap<>();
        try {
            map.put("service_type", AppUtils.encrypt(serviceStatus.serviceId));
            map.put("operator_id", AppUtils.encrypt(operatorId));

            // Empty unless a promocode was applied through the 1234 result path in
            // onActivityResult, which writes the ID into this view.
            String promocodeId = promocodeIdView.getText().toString().trim();
            map.put("promocode_id", AppUtils.encrypt(promocodeId));
            map.put("checkToken", AppUtils.encrypt(checkToken));

            map.put("number", AppUtils.encrypt(mobileNumber));
            map.put("circle", AppUtils.encrypt(circleId));
            // Reads the field again, trimmed, so user edits and a bill "amount" override are what
            // gets sent.
            String amount = amountInput.getText().toString().trim();
            map.put("amount", AppUtils.encrypt(amount));
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return map;
    }

    /**
     * checkToken must be assigned before buildRequestParams runs, because that method reads the
     * field. A RuntimeException from buildRequestParams is caught below, so the failure is only
     * logged and the activity stays open.
     */
    public final void submitRecharge(String isCheckingToken) {
        checkToken = isCheckingToken;
        try {
            HashMap map = buildRequestParams();

            RequestBody rb = new RequestBody(MobilePrepaidConfirm.this, ApiUrls.RECHARGE_URL, map, 26, 0);
            rb.send();

            // The result intent is set and the activity finished as soon as send() returns; the
            // caller receives the entered amount and a fixed response code.
            Intent i = new Intent(MobilePrepaidConfirm.this, Service.class);
            i.putExtra("Response", ResponseCodes.ALIAS_ALT_15.toString());
            String amount = amountInput.getText().toString().trim();
            i.putExtra("Amount", amount);
            setResult(RESULT_OK, i);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a PIN result, submission happens only when the returned "Status" extra is true;
        // false, a missing extra, or a cancelled result does nothing.
        if (requestCode == 9874 && resultCode == RESULT_OK && data != null) {
            Boolean status = data.getBooleanExtra("Status", false);
            if (status) {
                submitRecharge("1");
            }
        } else if (requestCode == 1234 && resultCode == RESULT_OK && data != null) {
            // The promocode reply fills the hidden ID view read later by buildRequestParams, shows
            // the promo section and hides the apply link.
            String promocodeId = data.getStringExtra("promocode_id");
            String promocode = data.getStringExtra("promocode");
            String description = data.getStringExtra("description");

            promocodeIdView.setText(promocodeId);
            promocodeView.setText(promocode);
            promocodeDescriptionView.setText(description);

            promocodeLayout.setVisibility(View.VISIBLE);
            applyPromocodeView.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves the same as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
