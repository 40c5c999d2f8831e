/*
 * Collects a mobile number, operator, circle and amount for a prepaid payment, then hands them to
 * MobilePrepaidConfirm. onCreate starts background loads for the operator list, circles and recent
 * transactions, and the results come back through the callback methods. onStateChanged picks its
 * branch from the shared state field, so state must hold the matching value before each server
 * reply arrives. Picker, plan and contact results come back through onActivityResult and are
 * written into the inputs and the hidden id views, which onProceedRechargeClick then validates.
 * The wallet balance is reloaded on every resume.
 */
package com.fennotro.home;

import app.adapter.ContactIconTouchListener;
import app.core.ActionCodes;
import app.core.ApiResponseHandler;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.CircleListCallback;
import app.core.ItemsCallback;
import app.core.MenuClickListener;
import app.core.OperatorItem;
import app.core.ResponseCodes;
import app.core.ServiceStatus;
import app.core.StatusCallback;
import app.core.StringPairCallback;
import app.home.ImageLoadTask;
import app.home.PrepaidClickListener;
import app.home.PrepaidTextWatcher;
import form.FormUtils;
import ui.ViewUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ServerRequest;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class MobilePrepaid extends AppCompatActivity implements CircleListCallback, StatusCallback, StringPairCallback, ItemsCallback {

    public EditText mobileNumberInput, operatorInput, circleInput, amountInput;
    /**
     * operatorIdView and circleIdView hold the selected ids as text. An empty string or "0" means
     * nothing is selected: lookup failures write "0", and onProceedRechargeClick rejects both
     * values.
     */
    public TextView mobileNumberView, operatorIdView, operatorView, circleIdView, circleView, amountView, walletBalanceView;
    public TextView planView, viewPlanButton, rOfferButton, planSheetButton, operatorRemarkView, amountRemarkView, numberRemarkView;
    public AppCompatButton proceedButton;
    public ServiceStatus serviceStatus;
    public LinearLayout recentTransactionsLayout, recentRechargeLayout;

    // Tells which request the next server response belongs to
    public Integer state = 0;
    /**
     * These are the values that onStateChanged compares state against. state starts at 0, which
     * matches none of them, so a reply handled while state is still 0 changes nothing.
     */
    public final Integer stateOperators = 1, stateOperatorDetails = 2, statePlanDetails = 3;
    /**
     * Starts empty. The operators reply replaces it with OperatorItem entries, and
     * AppUtils.findBitmap searches it by the operator id text to get the icon for the dialog and
     * for the confirm screen.
     */
    public ArrayList operatorList = new ArrayList();
    public ArrayList circleList = new ArrayList();
    /**
     * Both are filled from the plan-details reply. hasPromo is forwarded to the confirm screen. A
     * planSheetUrl that is empty or the text "null" keeps the plan sheet button hidden.
     */
    public String planSheetUrl = "", hasPromo = "";
    /**
     * Starts as "1". It is replaced from the first row of the plan-details parameters array, and
     * set to "0" when that row has no operator_check key.
     */
    public String operatorCheck = "1";
    /**
     * Passed as the code argument to the app.core ApiResponseHandler that loads the circles.
     */
    public final static int DEFAULT_CODE = 0;

    /**
     * Builds the form and fires three loads: operators through ServerRequest, circles through
     * app.core.ApiResponseHandler, and recent transactions through app.network.ApiResponseHandler
     * with code 5. Their results arrive in onStateChanged, onCirclesLoaded and the other
     * callbacks.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_prepaid);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        findViews();

        AppUtils.appendRequiredMark(operatorView);
        AppUtils.appendRequiredMark(mobileNumberView);
        AppUtils.appendRequiredMark(circleView);
        AppUtils.appendRequiredMark(amountView);

        // These stay hidden until data asks for them. The plan-details branch of onStateChanged
        // shows the plan buttons, and onResults shows the recent section once it holds rows.
        planView.setVisibility(View.GONE);
        recentTransactionsLayout.setVisibility(View.GONE);
        planSheetButton.setVisibility(View.GONE);
        viewPlanButton.setVisibility(View.GONE);
        rOfferButton.setVisibility(View.GONE);


        // serviceStatus is set only from this extra, and serviceStatus.serviceId is read below
        // without a check, so this screen has to be started with a "ServiceStatus" extra.
        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            getSupportActionBar().setTitle(serviceStatus.serviceName);
        }

        // Set before the operator request is sent, so that onStateChanged parses the reply as the
        // operator array.
        state = stateOperators;

        HashMap<String, String> params = new HashMap<>();
        params.put("service_id", AppUtils.encrypt(serviceStatus.serviceId));
        // The activity is passed as the context and as the listener, and the reply is delivered to
        // onStateChanged.
        ServerRequest operatorsTask = new ServerRequest(this, this, ApiUrls.OPERATOR_LIST_URL, params, this, true);
        operatorsTask.send();

        ApiResponseHandler circleTask = new ApiResponseHandler(this, this, this, DEFAULT_CODE);
        circleTask.loadCircles();

        // Each listener receives this activity plus an index that tells apart the control it is
        // bound to.
        mobileNumberInput.addTextChangedListener(new PrepaidTextWatcher(this, 0));
        operatorInput.setOnClickListener(new PrepaidClickListener(this, 0));
        circleInput.setOnClickListener(new PrepaidClickListener(this, 1));
        viewPlanButton.setOnClickListener(new PrepaidClickListener(this, 2));
        rOfferButton.setOnClickListener(new PrepaidClickListener(this, 3));
        planSheetButton.setOnClickListener(new PrepaidClickListener(this, 4));

        // The same press effect is applied to the proceed button, the operator field and the three
        // plan buttons.
        ViewUtils.applyClickEffect(proceedButton, operatorInput, viewPlanButton, rOfferButton, planSheetButton);

        HashMap<String, String> requestparams = new HashMap<>();
        requestparams.put("service_type", AppUtils.encrypt(serviceStatus.serviceId));
        // The fully qualified name is needed because app.core.ApiResponseHandler is already
        // imported under the same simple name. Here the service id is sent under the key
        // service_type, with code 5.
        app.network.ApiResponseHandler task = new app.network.ApiResponseHandler(this, this, this, requestparams, 5);
        task.loadAll();

        // operatorIdView changes when the operator picker returns, when the launching intent
        // preselects an operator, and when an operator lookup reply arrives. Each of these changes
        // reaches this watcher.
        operatorIdView.addTextChangedListener(new PrepaidTextWatcher(this, 1));

        // Puts the contacts icon in the end drawable slot, where ContactIconTouchListener (index
        // 7) watches for touches.
        mobileNumberInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_contacts_24, 0);

        mobileNumberInput.setOnTouchListener(new ContactIconTouchListener(this, 7));

    }

    /**
     * Binds every widget field. It must run before anything in onCreate touches a view.
     */
    private void findViews() {
        mobileNumberView = findViewById(R.id.tvMobileNumber);
        mobileNumberInput = findViewById(R.id.txtMobileNumber);
        operatorIdView = findViewById(R.id.tvOperatorID);
        operatorView = findViewById(R.id.tvOperator);
        operatorInput = findViewById(R.id.txtOperator);
        circleIdView = findViewById(R.id.tvCircleID);
        circleView = findViewById(R.id.tvCircle);
        circleInput = findViewById(R.id.txtCircle);
        amountView = findViewById(R.id.tvAmount);
        amountInput = findViewById(R.id.txtAmount);
        viewPlanButton = findViewById(R.id.btnViewPlan);
        rOfferButton = findViewById(R.id.btnROffer);
        planView = findViewById(R.id.tvPlan);
        walletBalanceView = findViewById(R.id.tvWalletBalance);
        proceedButton = findViewById(R.id.btnProceed);
        recentTransactionsLayout = findViewById(R.id.recentTransactionsLayout);
        recentRechargeLayout = findViewById(R.id.recent_recharge_layout);
        planSheetButton = findViewById(R.id.btnPlanSheet);
        operatorRemarkView = findViewById(R.id.tvOperatorRemark);
        amountRemarkView = findViewById(R.id.tvAmountRemark);
        numberRemarkView = findViewById(R.id.tvNumberRemark);
        findViewById(R.id.view1);
        findViewById(R.id.view2);
        findViewById(R.id.view3);
    }

    /**
     * Dispatches on the request code. Every branch acts only when the result is RESULT_OK and data
     * is not null, so a cancelled picker leaves the form unchanged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9876) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String operatorID = data.getStringExtra("OperatorID");
                    String operatorName = data.getStringExtra("OperatorName");

                    // Setting the hidden id fires the operatorIdView watcher attached in onCreate.
                    operatorIdView.setText(operatorID);
                    operatorInput.setText(operatorName);
                }
            }
        } else if (requestCode == 1654) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String cricleID = data.getStringExtra("CircleID");
                    String cricleName = data.getStringExtra("CircleName");

                    circleIdView.setText(cricleID);
                    circleInput.setText(cricleName);
                }
            }
        } else if (requestCode == 5477) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String amount = data.getStringExtra("Amount");
                    String description = data.getStringExtra("Description");

                    amountInput.setText(amount);
                    // The description is kept in planView. onProceedRechargeClick forwards it as
                    // the "plan" extra when it is not empty.
                    planView.setText(description);
                    planView.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == 2001) {
            // 2001 is the confirm screen started by onProceedRechargeClick. Only a "Response"
            // equal to ResponseCodes.SUCCESS shows the dialog; any other response leaves the form
            // as it is.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String response = data.getStringExtra("Response");
                    String amount = data.getStringExtra("Amount");

                    if (response.equals(ResponseCodes.SUCCESS.toString())) {
                        String transactionSuccess;
                        // The title wording follows serviceType: "1" gives the recharge text, "2"
                        // the bill payment text, and any other value the generic payment text.
                        if (serviceStatus.serviceType.equals("1")) {
                            transactionSuccess = getResources().getString(R.string.recharge_request_submitted);
                        } else if (serviceStatus.serviceType.equals("2")) {
                            transactionSuccess = getResources().getString(R.string.bill_payment_request_submitted);
                        } else {
                            transactionSuccess = getResources().getString(R.string.payment_request_submitted);
                        }

                        try {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                            alertDialog.setCancelable(false);

                            View view = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);

                            TextView tvTitle = view.findViewById(R.id.tvTitle);
                            ImageView ivOperator = view.findViewById(R.id.ivOperator);
                            TextView tvNumber = view.findViewById(R.id.tvNumber);
                            TextView tvOperatorCircle = view.findViewById(R.id.tvOperatorCircle);
                            TextView tvAmount = view.findViewById(R.id.tvAmount);
                            Button btnOk = view.findViewById(R.id.btnOk);

                            tvTitle.setText(transactionSuccess);
                            // The icon is looked up by the current operator id in operatorList,
                            // which was filled from the operators reply.
                            ivOperator.setImageBitmap(AppUtils.findBitmap(operatorIdView.getText().toString(), operatorList));
                            tvNumber.setText(mobileNumberInput.getText().toString().trim());
                            tvOperatorCircle.setText(operatorInput.getText().toString());
                            tvAmount.setText(getResources().getString(R.string.rupee) + amount);

                            alertDialog.setView(view);

                            Dialog dialog = alertDialog.create();
                            // A transparent window background lets the inflated dialog_view layout
                            // supply the visible background.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();

                            // The dialog is not cancelable, so back presses and outside taps do
                            // not close it. OK leaves the screen through onBackPressed and then
                            // dismisses the dialog.
                            btnOk.setOnClickListener(view1 -> {
                                onBackPressed();
                                dialog.dismiss();
                            });
                            ViewUtils.applyClickEffect(btnOk);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri contactUri = data.getData();
                Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String contactNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // stripSeparators drops spaces, dashes and brackets but keeps digits and a
                    // leading plus sign.
                    contactNumber = PhoneNumberUtils.stripSeparators(contactNumber);
                    // Drop the country code so only the 10 digit number remains
                    if (contactNumber.length() != 10) {
                        // "+91 98765 43210" becomes "+919876543210" (13 chars), and substring(3)
                        // turns it into "9876543210". "919876543210" (12 chars) loses two chars
                        // and gives the same result. Other lengths without these prefixes are kept
                        // as they are, and a non-10-digit result is later rejected in
                        // onProceedRechargeClick.
                        if (contactNumber.startsWith("+91"))
                            contactNumber = contactNumber.substring(3);
                        else if (contactNumber.startsWith("91"))
                            contactNumber = contactNumber.substring(2);
                    }
                    mobileNumberInput.setText(contactNumber);
                }
                // Closed whether or not a row was found.
                if (cursor != null)
                    cursor.close();
            }
        }

    }

    @Override
    public final void onStateChanged(String response, boolean hasError) {
        // Responses are handled only when hasError is false. Which branch runs depends on
        // state, which is set before each request.
        if (!hasError) {
            // A reply of "1" means no package is assigned. Anything else is parsed as a JSON array
            // of operators. If parsing fails partway, the items added before the failure are kept.
            if (state.compareTo(stateOperators) == 0) {
                if (response.equals("1")) {
                    AppUtils.showToast(this, getResources().getString(R.string.package_not_assigned_please_contact_admin));
                } else {
                    // The list is replaced rather than appended to, so a repeated operators reply
                    // does not duplicate entries.
                    operatorList = new ArrayList<OperatorItem>();
                    try {
                        JSONArray jsonArray = new JSONArray(response);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String operatorID = jsonObject.getString("operator_id");
                            String operatorName = jsonObject.getString("operator_name");
                            String operatorImage = jsonObject.getString("icon");

                            OperatorItem operatorItem = new OperatorItem(operatorID, operatorName, operatorImage, null);
                            operatorList.add(operatorItem);

                            // One ImageLoadTask is started per operator and receives the item. The
                            // item's fourth constructor argument starts as null.
                            ImageLoadTask imageLoadTask = new ImageLoadTask(this);
                            imageLoadTask.execute(operatorItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The operator preselected by the launching intent is applied after this branch
                // has run, whether the reply was "1" or a list. Writing it into operatorIdView
                // also fires the id watcher.
                Intent intent = getIntent();
                if (intent.hasExtra("OperatorID") && intent.hasExtra("OperatorName")) {
                    operatorIdView.setText(intent.getStringExtra("OperatorID"));
                    operatorInput.setText(intent.getStringExtra("OperatorName"));
                }
            } else if (state.compareTo(stateOperatorDetails) == 0) {
                // RECORD_NOT_FOUND and "1" both reset operator and circle to "0" and empty text,
                // so the user must pick them again before proceeding.
                if (response.equals(ResponseCodes.RECORD_NOT_FOUND.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.record_not_found));
                    operatorIdView.setText("0");
                    operatorInput.setText("");
                    circleIdView.setText("0");
                    circleInput.setText("");
                } else if (response.equals("1")) {
                    AppUtils.showToast(this, getResources().getString(R.string.unable_to_fetch_operator));
                    operatorIdView.setText("0");
                    operatorInput.setText("");
                    circleIdView.setText("0");
                    circleInput.setText("");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String operatorID = jsonObject.getString("operator_id");
                        String operatorName = jsonObject.getString("operator_name");
                        String circleID = jsonObject.getString("circle_id");
                        String circleName = jsonObject.getString("circle_name");
                        // org.json returns the text "null" for a JSON null, so that value is
                        // treated the same as empty. All four fields must be usable; otherwise the
                        // current selection is kept unchanged.
                        if (!operatorID.equals("") && !operatorID.equals("null") && !circleID.equals("") && !circleID.equals("null") && !operatorName.equals("") && !operatorName.equals("null") && !circleName.equals("") && !circleName.equals("null")) {
                            operatorIdView.setText(operatorID);
                            operatorInput.setText(operatorName);
                            circleIdView.setText(circleID);
                            circleInput.setText(circleName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        operatorIdView.setText("0");
                        operatorInput.setText("");
                        circleIdView.setText("0");
                        circleInput.setText("");
                    }
                }
            } else if (state.compareTo(statePlanDetails) == 0) {
                // Optional keys default to "". has_plan, has_roffer, has_promo and parameters are
                // required: if any is missing, getString throws and the catch only logs, so the
                // buttons and remarks keep their previous state.
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.has("plan_sheet")) {
                        planSheetUrl = jsonObject.getString("plan_sheet");
                    } else {
                        planSheetUrl = "";
                    }

                    String operatorRemark = "";
                    if (jsonObject.has("operator_remark")) {
                        operatorRemark = jsonObject.getString("operator_remark");
                    }

                    String amountRemark = "";
                    if (jsonObject.has("amount_remark")) {
                        amountRemark = jsonObject.getString("amount_remark");
                    }

                    String hasPlan = jsonObject.getString("has_plan");
                    String hasROffer = jsonObject.getString("has_roffer");
                    hasPromo = jsonObject.getString("has_promo");

                    String numberRemark = "";
                    if(jsonObject.has("number_remark")){
                        numberRemark = jsonObject.getString("number_remark");
                    }

                    if (jsonObject.has("customer_care")) {
                        jsonObject.getString("customer_care");
                    }

                    // parameters holds a JSON array in string form. Only its first row is read,
                    // and an empty array leaves operatorCheck unchanged.
                    String parameters = jsonObject.getString("parameters");
                    JSONArray jsonArray = new JSONArray(parameters);
                    if (jsonArray.length() > 0) {
                        JSONObject row = jsonArray.getJSONObject(0);
                        if (row.has("operator_check")) {
                            operatorCheck = row.getString("operator_check");
                        } else {
                            operatorCheck = "0";
                        }
                    }

                    // An empty value or the text "null" hides the plan sheet button; any other
                    // value shows it.
                    if (planSheetUrl.equals("") || planSheetUrl.equals("null"))
                        planSheetButton.setVisibility(View.GONE);
                    else
                        planSheetButton.setVisibility(View.VISIBLE);

                    // Each remark view is shown with its text only when the server sent a value
                    // that is neither empty nor "null"; otherwise the view is hidden.
                    if (operatorRemark.equals("") || operatorRemark.equals("null")) {
                        operatorRemarkView.setVisibility(View.GONE);
                    } else {
                        operatorRemarkView.setText(operatorRemark);
                        operatorRemarkView.setVisibility(View.VISIBLE);
                    }

                    if (amountRemark.equals("") || amountRemark.equals("null")) {
                        amountRemarkView.setVisibility(View.GONE);
                    } else {
                        amountRemarkView.setText(amountRemark);
                        amountRemarkView.setVisibility(View.VISIBLE);
                    }

                    if(numberRemark.equals("") || numberRemark.equals("null")){
                        numberRemarkView.setVisibility(View.GONE);
                    } else{
                        numberRemarkView.setText(numberRemark);
                        numberRemarkView.setVisibility(View.VISIBLE);
                    }

                    // Only the flag value "1" shows a button; every other value hides it.
                    if (hasROffer.equals("1"))
                        rOfferButton.setVisibility(View.VISIBLE);
                    else
                        rOfferButton.setVisibility(View.GONE);

                    if (hasPlan.equals("1"))
                        viewPlanButton.setVisibility(View.VISIBLE);
                    else
                        viewPlanButton.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Validates the form and, if it passes, opens MobilePrepaidConfirm. Despite its name, cancel
     * stays true when every check passes, and then it means go ahead. Checks run in this order:
     * number present, number valid, operator, circle, amount. Only the first failure is reported.
     */
    public void onProceedRechargeClick(View v) {
        String mobileNumber = mobileNumberInput.getText().toString().trim();
        String amount = amountInput.getText().toString().trim();

        Boolean cancel = true;
        View focusView = null;

        // Empty or unparsable text becomes 0.0, which the amount check then rejects. For example,
        // "abc" gives 0.0 and an error, "0" gives an error, and "10.5" passes.
        Double amt;
        try {
            amt = Double.parseDouble(amount);
        } catch (Exception e) {
            amt = 0.0;
        }

        if (mobileNumber.equals("")) {
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            cancel = false;
            focusView = mobileNumberInput;
        } else if (mobileNumber.length() == 10 && AppUtils.isValidMobileNumber(mobileNumber)) {
            // A missing operator or circle is reported with a toast rather than a field error.
            // focusView stays null, so focus does not move.
            if (FormUtils.textEquals(operatorIdView, "") || FormUtils.textEquals(operatorIdView, "0")) {
                AppUtils.showToast(MobilePrepaid.this, getResources().getString(R.string.please_select_operator));
                cancel = false;
                focusView = null;
            } else if (FormUtils.textEquals(circleIdView, "") || FormUtils.textEquals(circleIdView, "0")) {
                AppUtils.showToast(MobilePrepaid.this, getResources().getString(R.string.please_select_circle));
                cancel = false;
                focusView = null;
            } else if (amt.compareTo(0.0) <= 0) {
                amountInput.setError(getResources().getString(R.string.please_enter_amount));
                cancel = false;
                focusView = amountInput;
            }
        } else {
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            cancel = false;
            focusView = mobileNumberInput;
        }

        if (cancel) {
            try {
                Intent intent = new Intent(MobilePrepaid.this, MobilePrepaidConfirm.class);
                intent.putExtra("service_status", serviceStatus);
                intent.putExtra("operator_id", operatorIdView.getText().toString().trim());
                intent.putExtra("operator_name", operatorInput.getText().toString().trim());
                // The operator icon found in operatorList is converted to bytes so that it can
                // travel as an extra.
                intent.putExtra("operator_image", AppUtils.bitmapToBytes(AppUtils.findBitmap(operatorIdView.getText().toString(), operatorList)));
                intent.putExtra("mobile_number", mobileNumberInput.getText().toString().trim());
                intent.putExtra("circle_id", circleIdView.getText().toString().trim());
                intent.putExtra("circle", circleInput.getText().toString().trim());
                intent.putExtra("amount", amountInput.getText().toString().trim());
                intent.putExtra("has_promo", hasPromo);

                // The plan extra is sent only when the plan picker has written a description into
                // planView.
                String plan = planView.getText().toString().trim();
                if (!plan.equals(""))
                    intent.putExtra("plan", plan);

                // The confirm screen's result returns to onActivityResult under 2001, which shows
                // the success dialog.
                startActivityForResult(intent, 2001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (focusView != null) {
                focusView.requestFocus();
            }
        }
    }

    /**
     * Stores the list that the circle load started in onCreate delivers.
     */
    @Override
    public final void onCirclesLoaded(ArrayList list) {
        circleList = list;
    }

    /**
     * Shows the received string as the wallet balance. The type argument is not checked.
     */
    @Override
    public final void onResult(String walletBalance, String type) {
        walletBalanceView.setText(walletBalance);
    }

    /**
     * Rebuilds the recent list from scratch. A divider goes before every row except the first, so
     * 3 entries give row, divider, row, divider, row: 5 children.
     */
    @Override
    public final void onResults(ArrayList list) {
        recentRechargeLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                @SuppressLint("InflateParams") View view2 = LayoutInflater.from(this).inflate(R.layout.divider, null);
                recentRechargeLayout.addView(view2);
            }

            @SuppressLint("InflateParams") View view1 = LayoutInflater.from(this).inflate(R.layout.recent_recharge_view, null);

            ImageView operatorIcon = view1.findViewById(R.id.ivOperator);
            TextView tvNumber = view1.findViewById(R.id.tvNumber);
            TextView tvRechargeAmount = view1.findViewById(R.id.tvRechargeAmount);
            TextView tvRechargeDate = view1.findViewById(R.id.tvRechargeDate);
            TextView tvStatus = view1.findViewById(R.id.tvStatus);

            HashMap<String, String> map = (HashMap<String, String>) list.get(i);
            String rechargeID = map.get("recharge_id");
            String operatorID = map.get("operator_id");
            String image = map.get("operator_image");
            // The operator_image value is a path that is appended to ApiUrls.IMAGE_BASE_URL.
            AppUtils.loadImage(this, operatorIcon, ApiUrls.IMAGE_BASE_URL + image);
            tvNumber.setText(map.get("number"));
            tvRechargeAmount.setText(map.get("amount"));
            tvRechargeDate.setText(map.get("date"));
            String status = map.get("status");

            // Each ActionCodes status gets its own color and label. A status that matches none of
            // them keeps the layout's default text and color.
            if (status.equals(ActionCodes.SUCCESS.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.green));
                tvStatus.setText(R.string.success);
            } else if (status.equals(ActionCodes.FAILED.toString())) {
                tvStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.failed);
            } else if (status.equals(ActionCodes.PENDING.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.yellow));
                tvStatus.setText(R.string.pending);
            } else if (status.equals(ActionCodes.REFUND.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.blue));
                tvStatus.setText(R.string.refund);
            } else if (status.equals(ActionCodes.REQUEST.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.gray));
                tvStatus.setText(R.string.request);
            }

            // Each row's click listener gets that row's status and recharge id.
            view1.setOnClickListener(new MenuClickListener(this, status, rechargeID, 2));

            ViewUtils.applyClickEffect(view1);

            recentRechargeLayout.addView(view1);
        }

        // The section is shown only when at least one row was added. This method never hides it
        // again.
        if (recentRechargeLayout.getChildCount() > 0)
            recentTransactionsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Under request code 6571, a granted first permission opens the contact picker. An empty or
     * denied result shows a toast, and other request codes are ignored.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6571:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickContact();
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume, including right after onCreate and when returning from the confirm
        // screen, so the balance shown is reloaded each time.
        app.network.ApiResponseHandler walletBalanceTask = new app.network.ApiResponseHandler(this, this, this, false, 4);
        walletBalanceTask.loadAll();
    }

    /**
     * The action bar's up arrow behaves the same as the back button.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Picks from phone rows, so the returned URI can be queried for the NUMBER column in the 1001
     * branch of onActivityResult. If no app can handle the pick, a toast is shown instead.
     */
    public final void pickContact() {
        @SuppressLint("IntentReset") Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        try {
            startActivityForResult(intent, 1001);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppUtils.showToast(this, getResources().getString(R.string.no_application_found_to_perform_this_action));
        }
    }
}
