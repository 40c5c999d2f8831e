/*
 * Drives a payment form for one service: the user picks an operator, fills inputs the server
 * describes, and the values go to ServiceConfirm. onCreate asks for the service's operator list.
 * Choosing an operator (launch extras, picker results or a plan-lookup reply) calls
 * loadOperatorServices, which clears the form and requests that operator's details. The reply
 * becomes a ServiceDetails whose parameter list drives buildParameterViews. Every ServerRequest
 * reply lands in onStateChanged and is routed by requestType, and picker activities return through
 * onActivityResult by request code. Lookups rely on row i of parametersLayout belonging to entry i
 * of serviceDetails.parameters.
 */
package com.fennotro.home;

import app.core.ActionCodes;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.BitFlags;
import app.core.CircleListCallback;
import app.core.DthBoxPackage;
import app.core.ItemsCallback;
import app.core.MenuClickListener;
import app.core.OperatorItem;
import app.core.OttPlan;
import app.core.ResponseCodes;
import app.core.ServiceDetails;
import app.core.ServiceParameter;
import app.core.ServiceStatus;
import app.core.StatusCallback;
import app.core.StringPairCallback;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ValueClickListener;
import androidx.appcompat.widget.ServerRequest;
import androidx.biometric.EnableLocationClickListener;

import app.adapter.FieldTextWatcher;
import app.adapter.LocationResultHandler;
import app.permission.PermissionHelper;
import app.content.PermissionUtils;
import app.home.ContactPickerTouchListener;
import app.home.ImageLoadTask;
import app.home.ResolutionFailureListener;
import app.home.ServiceClickListener;
import app.network.ApiResponseHandler;
import app.network.DialogTitle;
import ui.ViewUtils;
import form.FormUtils;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.textfield.TextInputLayout;
import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overridden callback methods below (onStateChanged, onCirclesLoaded, onResult, onResults) are
 * how the helpers built with Service.this as an argument hand results back to this screen.
 */
public class Service extends AppCompatActivity implements StatusCallback, CircleListCallback, StringPairCallback, ItemsCallback {

    /**
     * Shown or hidden by each operator-details reply, and hidden again by loadOperatorServices
     * until the next reply arrives.
     */
    public AppCompatButton proceedButton;
    public TextView operatorIdView, operatorNameView, walletBalanceView, planView, operatorLabelView, operatorRemarkView;
    public RelativeLayout walletBalanceLayout;
    public LinearLayout parametersLayout, recentTransactionsLayout, recentRechargeLayout;
    /**
     * operators holds OperatorItem entries rebuilt from each service-info reply;
     * AppUtils.findBitmap searches it by operator id for the icon sent to ServiceConfirm and shown
     * in the result dialog. packages holds DthBoxPackage entries rebuilt from each packages reply.
     */
    public ArrayList operators = new ArrayList(), packages = new ArrayList();
    public GridLayout buttonGrid;
    /**
     * Read from the "ServiceStatus" launch extra; its serviceId is sent with both requests in
     * onCreate, and its serviceType picks the message in the result dialog.
     */
    public ServiceStatus serviceStatus;
    /**
     * Null until the first operator-details reply is parsed; buildParameterViews, validateInputs,
     * the index lookups and the save and collect methods all read it, and each details reply
     * replaces it with a new object.
     */
    public ServiceDetails serviceDetails;

    /**
     * Holds the kind of the most recent ServerRequest request. onStateChanged parses each reply by this
     * value, so it must be set before every request starts. A reply is always read as whatever
     * kind was set last.
     */
    public Integer requestType = 0;
    /**
     * Values stored in requestType. onStateChanged compares them with compareTo, so two distinct
     * Integer objects holding the same number still match.
     */
    public final Integer REQUEST_SERVICE_INFO = 1, REQUEST_OPERATOR_INFO = 2, REQUEST_PLAN_LOOKUP = 3,
            REQUEST_BILL_FETCH = 4, REQUEST_PACKAGES = 5;

    /**
     * Cleared at the start of every buildParameterViews run and set there when a latitude or
     * longitude parameter exists; if set, the end of that run requests location permission.
     */
    public Boolean locationRequired = false;
    /**
     * Both fields are assigned only in startLocationUpdates and stay null until location updates
     * are first started.
     */
    public FusedLocationProviderClient locationClient;
    public LocationResultHandler locationCallback;

    /**
     * A single shared watcher instance, so that when saved values are restored,
     * buildParameterViews can remove it from the number field before setText and add it back
     * afterwards. Because Android fires a TextWatcher on programmatic setText, this keeps the
     * restore itself from triggering the watcher.
     */
    public final FieldTextWatcher amountWatcher = new FieldTextWatcher(this, 3);

    public static final int INITIAL_STATE = 0;
    /**
     * Snapshot of typed values taken by collectParameterValues just before a form rebuild. It
     * points at the old parameters list, which survives because the next details reply assigns a
     * new ServiceDetails. buildParameterViews copies values back by matching backendName.
     */
    public ArrayList savedParameters = new ArrayList();

    public Double amount = 0.00;
    public Double defaultAmount = 0.00;

    /**
     * Binds the views and hides every optional section until data arrives. Then it starts two
     * loads keyed by the service id: the operator list through ServerRequest and an
     * ApiResponseHandler load.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        operatorIdView = findViewById(R.id.tvOperatorID);
        operatorNameView = findViewById(R.id.txtOperator);
        walletBalanceLayout = findViewById(R.id.walletBalanceLayout);
        proceedButton = findViewById(R.id.btnProceed);
        walletBalanceView = findViewById(R.id.tvWalletBalance);
        parametersLayout = findViewById(R.id.parametersLayout);
        buttonGrid = findViewById(R.id.glButton);
        planView = findViewById(R.id.tvPlan);
        operatorLabelView = findViewById(R.id.tvOperator);
        recentTransactionsLayout = findViewById(R.id.recentTransactionsLayout);
        recentRechargeLayout = findViewById(R.id.recent_recharge_layout);
        operatorRemarkView = findViewById(R.id.tvOperatorRemark);

        // The operator is always mandatory: validateInputs rejects an operator id that is empty or
        // "0" before it looks at any parameter.
        AppUtils.appendRequiredMark(operatorLabelView);

        // Each of these is revealed later: the wallet row once parameter rows exist, the proceed
        // button by the details reply, the button grid once a button is added, and recent
        // transactions once onResults adds a row.
        buttonGrid.setVisibility(View.GONE);
        walletBalanceLayout.setVisibility(View.GONE);
        proceedButton.setVisibility(View.GONE);
        planView.setVisibility(View.GONE);
        recentTransactionsLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            getSupportActionBar().setTitle(serviceStatus.serviceName);
        }

        // Set before send so the reply is parsed as the operator list in the first branch of
        // onStateChanged.
        requestType = REQUEST_SERVICE_INFO;
        HashMap<String, String> params = new HashMap<>();
        // The id goes through AppUtils.encrypt before it is sent; the same id is sent below under
        // the "service_type" key.
        params.put("service_id", AppUtils.encrypt(serviceStatus.serviceId));
        ServerRequest asyncTask = new ServerRequest(Service.this, Service.this, ApiUrls.SERVICE_OPERATORS, params, this, true);
        asyncTask.send();

        operatorNameView.setOnClickListener(new ServiceClickListener(Service.this, 2));

        ViewUtils.applyClickEffect(proceedButton);

        HashMap<String, String> map = new HashMap<>();
        map.put("service_type", AppUtils.encrypt(serviceStatus.serviceId));
        ApiResponseHandler handler = new ApiResponseHandler(Service.this, Service.this, Service.this, map, 5);
        handler.loadAll();
    }

    /**
     * Click handler with the View-argument signature used by layout onClick attributes. Validation
     * runs with the amount check on and stops here on the first failing field. Otherwise it passes
     * ServiceConfirm the operator id, name and icon bytes, the service details with current field
     * values, and the plan text. The outcome returns under request code 2001 and is handled in
     * onActivityResult.
     */
    public void onProceedRechargeClick(View view) {
        if (validateInputs(true)) {
            try {
                Intent intent = new Intent(Service.this, ServiceConfirm.class);
                intent.putExtra("service_status", serviceStatus);
                intent.putExtra("operator_id", operatorIdView.getText().toString().trim());
                intent.putExtra("operator_name", operatorNameView.getText().toString().trim());
                intent.putExtra("operator_image", AppUtils.bitmapToBytes(AppUtils.findBitmap(operatorIdView.getText().toString(), operators)));
                // Must run before the activity starts so that each ServiceParameter.value in the
                // serialized details holds what is on screen now, including select rows encoded as
                // key/value JSON.
                saveParameterValues();
                intent.putExtra("service_parameters", serviceDetails);
                // The plan text is sent only when the operator offers plans or R-offers and a plan
                // was chosen; planView is filled by the 5477 plan result and cleared by
                // loadOperatorServices.
                if (serviceDetails.hasPlan.equals("1") || serviceDetails.hasROffer.equals("1")) {
                    String plan = planView.getText().toString().trim();
                    if (!plan.equals("")) {
                        intent.putExtra("plan", plan);
                    }
                }
                startActivityForResult(intent, 2001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the reply to whichever request requestType names. A reply marked failed is ignored
     * entirely, so the screen keeps its previous state.
     */
    @Override
    public final void onStateChanged(String result, boolean failed) {
        if (!failed) {
            if (requestType.compareTo(REQUEST_SERVICE_INFO) == 0) {

                // A bare "1" reply is the no-package signal. The operators list is left as it was,
                // and control still falls through to the preselected-operator check below.
                if (result.equals("1")) {
                    AppUtils.showToast(Service.this, getResources().getString(R.string.package_not_assigned_please_contact_admin));
                } else {
                    // A fresh list replaces any earlier one. If an entry is missing a key, parsing
                    // stops there and the operators parsed so far are kept.
                    operators = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            String operatorID, operator, icon;
                            operatorID = json.getString("operator_id");
                            operator = json.getString("operator_name");
                            icon = json.getString("icon");

                            // Built with a null fourth argument, and an ImageLoadTask is executed
                            // for each item as soon as it is added to the list.
                            OperatorItem item = new OperatorItem(operatorID, operator, icon, null);
                            operators.add(item);

                            ImageLoadTask task = new ImageLoadTask(this);
                            task.execute(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A launch intent carrying both OperatorID and OperatorName loads that operator's
                // form at once. This happens here, after the operator-list reply, because
                // loadOperatorServices overwrites requestType. Calling it from onCreate before
                // this reply came back would get the list reply parsed as operator details.
                Intent intent = getIntent();
                if (intent.hasExtra("OperatorID") && intent.hasExtra("OperatorName")) {
                    operatorIdView.setText(intent.getStringExtra("OperatorID"));
                    operatorNameView.setText(intent.getStringExtra("OperatorName"));
                    loadOperatorServices();
                }

            } else if (requestType.compareTo(REQUEST_OPERATOR_INFO) == 0) {

                // The keys read with getString below are mandatory: a missing one throws
                // JSONException, the catch prints it, and no form is built, so the screen stays
                // blank after loadOperatorServices cleared it.
                try {
                    JSONObject json = new JSONObject(result);
                    String operatorID, operator, operatorCode, serviceID, icon, status, param, services,
                            hasPlan, hasROffer, hasPromo, hasBill, amountEditable, planSheet, operatorRemark, amountRemark,
                            numberRemark, customerCare, charges;
                    operatorID = json.getString("operator_id");
                    operator = json.getString("operator_name");
                    operatorCode = json.getString("operator_code");
                    serviceID = json.getString("service_id");
                    icon = json.getString("icon");
                    hasPlan = json.getString("has_plan");
                    hasROffer = json.getString("has_roffer");
                    hasPromo = json.getString("has_promo");
                    hasBill = json.getString("has_bill");
                    status = json.getString("status");
                    param = json.getString("parameters");
                    services = json.getString("services");
                    amountEditable = json.getString("amount_editable");
                    // Optional keys fall back to "". Android's JSONObject.getString turns a JSON
                    // null into the text "null", which is why the remark and plan-sheet checks
                    // reject both "" and "null".
                    planSheet = json.has("plan_sheet") ? json.getString("plan_sheet") : "";
                    operatorRemark = json.has("operator_remark") ? json.getString("operator_remark") : "";
                    amountRemark = json.has("amount_remark") ? json.getString("amount_remark") : "";
                    numberRemark = json.has("number_remark") ? json.getString("number_remark") : "";
                    customerCare = json.has("customer_care") ? json.getString("customer_care") : "";
                    charges = json.has("charges") ? json.getString("charges") : "";

                    ArrayList<ServiceParameter> parameters = new ArrayList<>();
                    // "parameters" arrives as a string holding a JSON array, so it is parsed a
                    // second time; each element becomes one ServiceParameter and later one form
                    // row, in array order.
                    JSONArray jsonArray = new JSONArray(param);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String paramName, backEndName, field, required, min, capital, intParam,
                                maxLength, extraParam, operatorCheck, billFetch, billPay;
                        paramName = jsonObject.getString("paramName");
                        backEndName = jsonObject.getString("backendName");
                        field = jsonObject.getString("field");
                        required = jsonObject.getString("required");
                        // Defaults: maxlength "0" means no length filter, and is_number,
                        // extra_parameter and operator_check default to "0" (off). The "data"
                        // value is passed in the position named min. extra_parameter is the key
                        // that findParameterIndexByKey matches, from "1" to "6".
                        maxLength = jsonObject.has("maxlength") ? jsonObject.getString("maxlength") : "0";
                        intParam = jsonObject.has("is_number") ? jsonObject.getString("is_number") : "0";
                        extraParam = jsonObject.has("extra_parameter") ? jsonObject.getString("extra_parameter") : "0";
                        operatorCheck = jsonObject.has("operator_check") ? jsonObject.getString("operator_check") : "0";
                        billFetch = jsonObject.has("bill_fetch") ? jsonObject.getString("bill_fetch") : "";
                        billPay = jsonObject.has("bill_pay") ? jsonObject.getString("bill_pay") : "";
                        capital = jsonObject.has("capital") ? jsonObject.getString("capital") : "";
                        min = jsonObject.has("data") ? jsonObject.getString("data") : "";

                        parameters.add(new ServiceParameter(
                                paramName,
                                backEndName,
                                field,
                                required,
                                maxLength,
                                intParam,
                                extraParam,
                                operatorCheck,
                                billFetch,
                                billPay,
                                capital,
                                min
                        ));
                    }

                    serviceDetails = new ServiceDetails(
                            serviceID,
                            hasPlan,
                            hasROffer,
                            hasPromo,
                            hasBill,
                            parameters,
                            services,
                            amountEditable,
                            planSheet,
                            operatorRemark,
                            amountRemark,
                            numberRemark
                    );

                    // A bill-type operator with a fixed amount hides the proceed button; every
                    // other combination shows it.
                    if (hasBill.equals("1") && serviceDetails.amountEditable.equals("0")) {
                        proceedButton.setVisibility(View.GONE);
                    } else {
                        proceedButton.setVisibility(View.VISIBLE);
                    }

                    // Runs after serviceDetails is assigned because it reads every flag and
                    // parameter from it.
                    buildParameterViews();

                    // The operator remark appears only when it carries real text.
                    // loadOperatorServices has already blanked and hidden it for the case where it
                    // stays absent.
                    if (!serviceDetails.operatorRemark.equals("") && !serviceDetails.operatorRemark.equals("null")) {
                        operatorRemarkView.setText(serviceDetails.operatorRemark);
                        operatorRemarkView.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestType.compareTo(REQUEST_PLAN_LOOKUP) == 0) {

                // Plan-lookup replies have three outcomes: record-not-found, the failure code "1",
                // or an operator/circle JSON object. On both failure codes the circle row (extra
                // parameter "1") is reset to id "0" and empty text, which validateInputs treats as
                // nothing selected.
                if (result.equals(ResponseCodes.RECORD_NOT_FOUND.toString())) {
                    AppUtils.showToast(Service.this, getResources().getString(R.string.record_not_found));
                    try {
                        int position = findParameterIndexByKey("1");
                        if (position > -1) {
                            View view = parametersLayout.getChildAt(position);
                            EditText txtParameter = view.findViewById(R.id.txtParameter);
                            TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                            tvParameterID.setText("0");
                            txtParameter.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (result.equals("1")) {
                    AppUtils.showToast(Service.this, getResources().getString(R.string.unable_to_fetch_operator));
                    try {
                        int position = findParameterIndexByKey("1");
                        if (position > -1) {
                            View view = parametersLayout.getChildAt(position);
                            EditText txtParameter = view.findViewById(R.id.txtParameter);
                            TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                            tvParameterID.setText("0");
                            txtParameter.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        // On success the operator views and the circle row are filled first.
                        // collectParameterValues then snapshots every field into savedParameters
                        // before loadOperatorServices wipes the rows, so buildParameterViews can
                        // put the user's input back, circle included.
                        JSONObject json = new JSONObject(result);
                        String operatorId = json.getString("operator_id");
                        String operatorName = json.getString("operator_name");
                        String circleId = json.getString("circle_id");
                        String circleName = json.getString("circle_name");
                        operatorIdView.setText(operatorId);
                        operatorNameView.setText(operatorName);

                        try {
                            int position = findParameterIndexByKey("1");
                            if (position > -1) {
                                View view = parametersLayout.getChildAt(position);
                                EditText txtParameter = view.findViewById(R.id.txtParameter);
                                TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                                tvParameterID.setText(circleId);
                                txtParameter.setText(circleName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        collectParameterValues();
                        loadOperatorServices();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        try {
                            int position = findParameterIndexByKey("1");
                            if (position > -1) {
                                View view = parametersLayout.getChildAt(position);
                                EditText txtParameter = view.findViewById(R.id.txtParameter);
                                TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                                tvParameterID.setText("0");
                                txtParameter.setText("");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else if (requestType.compareTo(REQUEST_BILL_FETCH) == 0) {

                // Bill-fetch reply: status "1" opens ServiceConfirm with the same extras as the
                // proceed path plus the "bill" object as a JSON string; any other status shows the
                // server's "message" as a toast.
                try {
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    if (status.equals("1")) {
                        JSONObject json1 = json.getJSONObject("bill");

                        Intent intent = new Intent(Service.this, ServiceConfirm.class);
                        intent.putExtra("service_status", serviceStatus);
                        intent.putExtra("operator_id", operatorIdView.getText().toString().trim());
                        intent.putExtra("operator_name", operatorNameView.getText().toString().trim());
                        intent.putExtra("operator_image", AppUtils.bitmapToBytes(AppUtils.findBitmap(operatorIdView.getText().toString(), operators)));
                        intent.putExtra("service_parameters", serviceDetails);
                        if (serviceDetails.hasPlan.equals("1") || serviceDetails.hasROffer.equals("1")) {
                            String plan = planView.getText().toString().trim();
                            if (!plan.equals("")) {
                                intent.putExtra("plan", plan);
                            }
                        }
                        intent.putExtra("bill", json1.toString());
                        startActivityForResult(intent, 2001);
                    } else {
                        String msg = json.getString("message");
                        AppUtils.showToast(Service.this, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestType.compareTo(REQUEST_PACKAGES) == 0) {

                // Replaced by each box-packages reply (requested in the 7777 branch); a malformed
                // entry stops parsing and keeps the packages read before it.
                packages = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String packageName, amount, description, packageKey;
                        packageName = jsonObject.getString("package_name");
                        amount = jsonObject.getString("amount");
                        description = jsonObject.getString("description");
                        packageKey = jsonObject.getString("package_key");

                        DthBoxPackage pack = new DthBoxPackage(packageName, description, amount, packageKey);
                        packages.add(pack);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Routes finished child activities by request code. Each branch runs only for RESULT_OK with
     * non-null data. Branches find their target row by backendName or by extra-parameter key, and
     * a row that does not exist (index -1) is skipped.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Operator picker result: the new operator's form is rebuilt at once. Unlike the 6666
        // branch, collectParameterValues is not called first, so the refill uses whatever
        // savedParameters held before.
        if (requestCode == 9876 && resultCode == Activity.RESULT_OK && data != null) {
            String operatorId = data.getStringExtra("OperatorID");
            String operatorName = data.getStringExtra("OperatorName");
            operatorIdView.setText(operatorId);
            operatorNameView.setText(operatorName);
            loadOperatorServices();
        } else if (requestCode == 1654 && resultCode == Activity.RESULT_OK && data != null) {
            String circleID = data.getStringExtra("CircleID");
            String circleName = data.getStringExtra("CircleName");

            try {
                int position = findParameterIndexByKey("1");
                if (position > -1) {
                    View view = parametersLayout.getChildAt(position);
                    EditText txtParameter = view.findViewById(R.id.txtParameter);
                    TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                    tvParameterID.setText(circleID);
                    txtParameter.setText(circleName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 5477 && resultCode == Activity.RESULT_OK && data != null) {
            String amount = data.getStringExtra("Amount");
            String description = data.getStringExtra("Description");

            try {
                int position = findParameterIndexByName("amount");
                if (position > -1) {
                    View view = parametersLayout.getChildAt(position);
                    EditText txtParameter = view.findViewById(R.id.txtParameter);
                    txtParameter.setText(amount);
                    planView.setText(description);
                    planView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2001 && resultCode == Activity.RESULT_OK && data != null) {
            String rechargeResult = data.getStringExtra("Response");
            String rechargeAmount = data.getStringExtra("Amount");
            if (rechargeResult.equals(ResponseCodes.REQUEST_SUBMITTED.toString())) {
                String msg = "";

                // The title follows serviceType: "1" gives the recharge message, "2" the
                // bill-payment message, and any other value the generic payment message.
                if (serviceStatus.serviceType.equals("1")) {
                    msg = getResources().getString(R.string.recharge_request_submitted);
                }
                else if (serviceStatus.serviceType.equals("2")) {
                    msg = getResources().getString(R.string.bill_payment_request_submitted);
                }
                else {
                    msg = getResources().getString(R.string.payment_request_submitted);
                }

                try {

                    AlertDialog.Builder builder = new AlertDialog.Builder(Service.this);
                    builder.setCancelable(false);
                    View dialogView = LayoutInflater.from(Service.this).inflate(R.layout.dialog_view, null);

                    TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
                    ImageView ivOperator = dialogView.findViewById(R.id.ivOperator);
                    TextView tvNumber = dialogView.findViewById(R.id.tvNumber);
                    TextView tvOperatorCircle = dialogView.findViewById(R.id.tvOperatorCircle);
                    TextView tvAmount = dialogView.findViewById(R.id.tvAmount);
                    Button btnOK = dialogView.findViewById(R.id.btnOk);

                    tvTitle.setText(msg);
                    Bitmap operatorImage = AppUtils.findBitmap(operatorIdView.getText().toString(), operators);
                    ivOperator.setImageBitmap(operatorImage);

                    // Builds the summary from the values saveParameterValues stored before
                    // ServiceConfirm started. Amount and hidden parameters are skipped, and each
                    // other value goes on its own line. Select values are stored as
                    // {"key","value"} JSON, so only the value shows. Example: number "12345" and a
                    // select stored as {"key":"7","value":"North"} give "12345\nNorth".
                    ArrayList parameters = serviceDetails.parameters;
                    String number = "";
                    for (int i = 0; i < parameters.size(); i++) {
                        ServiceParameter parameter = (ServiceParameter) parameters.get(i);
                        String paramName = parameter.backendName;
                        String paramField = parameter.field;
                        if (!paramName.equals("amount") && !paramField.equals("hidden")) {
                            if (!number.equals("")) {
                                number += "\n";
                            }

                            if (paramField.equals("select")) {
                                JSONObject json = new JSONObject(parameter.value);
                                number += json.getString("value");
                            } else {
                                number += parameter.value;
                            }
                        }
                    }

                    tvNumber.setText(number);
                    tvOperatorCircle.setText(operatorNameView.getText().toString().trim());
                    tvAmount.setText(getResources().getString(R.string.rupee) + rechargeAmount);

                    builder.setView(dialogView);
                    Dialog dialog = builder.create();
                    // The window background is made transparent so that only the inflated dialog
                    // layout's own background is drawn.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    btnOK.setOnClickListener(new ValueClickListener(17, Service.this, dialog));
                    ViewUtils.applyClickEffect(btnOK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 9999 && resultCode == Activity.RESULT_OK && data != null) {
            String unitID = data.getStringExtra("UnitID");

            try {
                int position = findParameterIndexByKey("2");
                if (position > -1) {
                    View view = parametersLayout.getChildAt(position);
                    EditText txtParameter = view.findViewById(R.id.txtParameter);
                    TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                    tvParameterID.setText(unitID);
                    txtParameter.setText(unitID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 6666 && resultCode == Activity.RESULT_OK && data != null) {
            String operatorId = data.getStringExtra("OperatorID");
            String operatorName = data.getStringExtra("OperatorName");
            String customerNumber = data.getStringExtra("CustomerNumber");

            operatorIdView.setText(operatorId);
            operatorNameView.setText(operatorName);

            try {
                int position = findParameterIndexByName("number");
                if (position > -1) {
                    View view = parametersLayout.getChildAt(position);
                    EditText txtParameter = view.findViewById(R.id.txtParameter);
                    txtParameter.setText(customerNumber);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            collectParameterValues();
            loadOperatorServices();
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String selectedNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                selectedNumber = PhoneNumberUtils.stripSeparators(selectedNumber);
                if (selectedNumber.length() != 10) {
                    if (selectedNumber.startsWith("+91")) {
                        selectedNumber = selectedNumber.substring(3);
                    } else if (selectedNumber.startsWith("91")) {
                        selectedNumber = selectedNumber.substring(2);
                    }
                }

                EditText txtParameter = null;

                int position = findParameterIndexByName("number");
                if (position > -1) {
                    View view = parametersLayout.getChildAt(position);
                    txtParameter = view.findViewById(R.id.txtParameter);
                }

                if (txtParameter != null) {
                    txtParameter.setText(selectedNumber);
                }
            }
            // The cursor is closed even when it had no first row.
            if (cursor != null) {
                cursor.close();
            }
        } else if (requestCode == 1111 && resultCode == Activity.RESULT_OK && data != null) {
            OttPlan plan = (OttPlan) data.getSerializableExtra("Plan");
            try {
                int position = findParameterIndexByKey("6");
                if (position > -1) {
                    View view = parametersLayout.getChildAt(position);
                    EditText txtParameter = view.findViewById(R.id.txtParameter);
                    TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                    TextView tvParameterRemark = view.findViewById(R.id.tvParameterRemark);
                    tvParameterID.setText(plan.planId);
                    txtParameter.setText(plan.planCode);

                    String pkgRemark = getResources().getString(R.string.duration) + ": " + plan.duration + " [" + plan.days + " " + getResources().getString(R.string.days) + "]";
                    tvParameterRemark.setText(pkgRemark);
                    tvParameterRemark.setVisibility(View.VISIBLE);
                }

                position = findParameterIndexByName("amount");
                if (position > -1) {
                    View view = parametersLayout.getChildAt(position);
                    EditText txtParameter = view.findViewById(R.id.txtParameter);
                    txtParameter.setText(plan.amount);
                    view.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 8888 && resultCode == Activity.RESULT_OK && data != null) {
            String number = data.getStringExtra("Number");
            String amount = data.getStringExtra("Amount");

            try {
                int position = findParameterIndexByKey("3");
                if (position > -1) {
                    View view = parametersLayout.getChildAt(position);
                    EditText txtParameter = view.findViewById(R.id.txtParameter);
                    TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                    tvParameterID.setText(number);
                    txtParameter.setText(number);
                }

                position = findParameterIndexByName("amount");
                if (position > -1) {
                    View view = parametersLayout.getChildAt(position);
                    EditText txtParameter = view.findViewById(R.id.txtParameter);
                    txtParameter.setText(amount);
                    view.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 7777 && resultCode == Activity.RESULT_OK && data != null) {
            String name = data.getStringExtra("Name");
            String boxID = data.getStringExtra("BoxID");
            try {
                int position = findParameterIndexByKey("4");
                if (position > -1) {
                    View view = parametersLayout.getChildAt(position);
                    EditText txtParameter = view.findViewById(R.id.txtParameter);
                    TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                    tvParameterID.setText(name);
                    txtParameter.setText(name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            requestType = REQUEST_PACKAGES;
            HashMap<String, String> params = new HashMap<>();
            params.put("box_id", AppUtils.encrypt(boxID));
            ServerRequest asyncTask = new ServerRequest(Service.this, Service.this, ApiUrls.BOX_PACKAGES, params, this, true);
            asyncTask.send();

        } else if (requestCode == 5555 && resultCode == Activity.RESULT_OK && data != null) {
            String name = data.getStringExtra("Name");
            String amount = data.getStringExtra("Amount");
            String key = data.getStringExtra("Key");
            String planDesc = data.getStringExtra("Description");

            try {
                int position = findParameterIndexByKey("5");
                if (position > -1) {
                    View view = parametersLayout.getChildAt(position);
                    EditText txtParameter = view.findViewById(R.id.txtParameter);
                    TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                    TextView tvParameterRemark = view.findViewById(R.id.tvParameterRemark);
                    tvParameterID.setText(name);
                    txtParameter.setText(name);

                    String str = "Key: " + key + "\n" + planDesc;
                    tvParameterRemark.setText(str);
                    tvParameterRemark.setVisibility(View.VISIBLE);
                }

                position = findParameterIndexByName("amount");
                if (position > -1) {
                    View view = parametersLayout.getChildAt(position);
                    EditText txtParameter = view.findViewById(R.id.txtParameter);
                    txtParameter.setText(amount);
                    view.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Treats the action-bar up arrow as the back button.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Only the first grant result is checked because each request asks for a single permission. An
     * empty array, which Android returns for an interrupted request, counts as denial.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Refused location brings up a dialog that cannot be cancelled and whose only button goes
        // to EnableLocationClickListener.
        if (requestCode == 101) {   // Location Request
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(Service.this);
                builder.setCancelable(false);
                builder.setTitle(R.string.please_enable_location);
                builder.setMessage(R.string.location_is_required_for_this_transaction);
                builder.setNeutralButton(R.string.enable_location, new EnableLocationClickListener(Service.this, 3));

                Dialog dialog = builder.create();
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 6571) {   // Contact Permission
            // With contact permission granted the picker opens; its result returns under request
            // code 1001.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openContactPicker();
            } else {
                AppUtils.showToast(Service.this, getResources().getString(R.string.permission_denied));
            }
        }
    }

    /**
     * Turns serviceDetails.parameters into one input row per parameter, adding every row (hidden
     * ones too) in list order, so that child i of parametersLayout matches parameter i. It then
     * adds the optional action buttons, restores saved values and launch-intent values, and
     * finally requests location if needed. It expects empty containers, which loadOperatorServices
     * provides; otherwise rows and buttons would be appended to old ones.
     */
    public final void buildParameterViews() {
        // Reset so that a location need from a previously loaded operator does not carry over.
        locationRequired = false;
        ArrayList parameters = serviceDetails.parameters;
        for (int i = 0; i < parameters.size(); i++) {
            ServiceParameter parameter = (ServiceParameter) parameters.get(i);

            // Select and date fields get their own layouts; every other field type, hidden
            // included, uses the plain input layout.
            int layout = R.layout.service_parameter_view;
            if (parameter.field.equals("select")) {
                layout = R.layout.service_parameter_select_view;
            } else if (parameter.field.equals("date")) {
                layout = R.layout.service_parameter_date_view;
            }

            View view = LayoutInflater.from(Service.this).inflate(layout, null);
            TextView tvParameter = view.findViewById(R.id.tvParameter);
            EditText txtParameter = view.findViewById(R.id.txtParameter);
            ImageView ivParameter = view.findViewById(R.id.ivParameter);
            TextView tvParameterRemark = view.findViewById(R.id.tvParameterRemark);

            TextInputLayout textInputLayout = view.findViewById(R.id.inputLayout);

            tvParameter.setText(parameter.paramName);

            // The amount row gets the rupee icon and the operator's amount remark, and the number
            // row gets the number remark. A latitude or longitude parameter only marks the form as
            // needing location.
            if (parameter.backendName.equals("amount")) {
                ivParameter.setImageResource(R.drawable.ic_baseline_currency_rupee_24);

                if (!serviceDetails.amountRemark.equals("") && !serviceDetails.amountRemark.equals("null")) {
                    tvParameterRemark.setText(serviceDetails.amountRemark);
                    tvParameterRemark.setVisibility(View.VISIBLE);
                }

            } else if (parameter.backendName.equals("number")) {
                if (!serviceDetails.numberRemark.equals("") && !serviceDetails.numberRemark.equals("null")) {
                    tvParameterRemark.setText(serviceDetails.numberRemark);
                    tvParameterRemark.setVisibility(View.VISIBLE);
                }

            } else if (parameter.backendName.equals("latitude") || parameter.backendName.equals("longitude")) {
                locationRequired = true;
            }

            if (parameter.required.equals("1")) {
                AppUtils.appendRequiredMark(tvParameter);
            }

            // A missing or non-numeric maxlength becomes 0, meaning no limit. Example: "10" adds a
            // LengthFilter(10), while "abc" adds none.
            int maxLength = 0;
            try {
                maxLength = Integer.parseInt(parameter.maxLength);
            } catch (Exception e) {
                maxLength = 0;
            }


            // setFilters replaces every filter on the field, so length and all-caps are collected
            // into one array and applied together, and only when there is at least one.
            ArrayList<InputFilter> filters = new ArrayList<>();
            if (maxLength > 0) {
                filters.add(new InputFilter.LengthFilter(maxLength));
            }

            if (parameter.capital.equals("1")) {
                filters.add(new InputFilter.AllCaps());
            }
            if (filters.size() > 0) {
                txtParameter.setFilters(filters.toArray(new InputFilter[filters.size()]));
            }


            // is_number "1" switches the field to a numeric keyboard via TYPE_CLASS_NUMBER.
            if (parameter.isNumber.equals("1")) {
                txtParameter.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            // Select rows open a MenuClickListener bound to this parameter and field, and date
            // rows use ServiceClickListener. Hidden rows stay in the layout as GONE, so the index
            // alignment with the parameter list holds.
            if (parameter.field.equals("select")) {
                txtParameter.setHint("Select " + parameter.paramName);
                txtParameter.setOnClickListener(new MenuClickListener(Service.this, parameter, txtParameter, 6));
                ViewUtils.applyClickEffect(txtParameter);
            } else if (parameter.field.equals("date")) {
                txtParameter.setHint("Enter " + parameter.paramName);
                txtParameter.setOnClickListener(new ServiceClickListener(Service.this, 3));
            } else if (parameter.field.equals("hidden")) {
                txtParameter.setHint("Enter " + parameter.paramName);
                view.setVisibility(View.GONE);
            } else {
                txtParameter.setHint("Enter " + parameter.paramName);
            }

            // Every parameter flagged operator_check "1" shares the same amountWatcher instance.
            if (parameter.operatorCheck.equals("1")) {
                txtParameter.addTextChangedListener(amountWatcher);
            }

            // A fixed amount is disabled and hidden. The plan, package and number results still
            // fill it and make its row visible.
            if (parameter.backendName.equals("amount") && serviceDetails.amountEditable.equals("0")) {
                txtParameter.setEnabled(false);
                view.setVisibility(View.GONE);
            }

            // For services whose id equals FLAG_ONE or FLAG_TWO, the number field shows a contacts
            // icon on its right edge and gets a ContactPickerTouchListener.
            if (serviceDetails.serviceId.equals(String.valueOf(BitFlags.FLAG_ONE)) || serviceDetails.serviceId.equals(String.valueOf(BitFlags.FLAG_TWO))) {
                if (parameter.backendName.equals("number")) {
                    txtParameter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_contacts_24, 0);
                    txtParameter.setOnTouchListener(new ContactPickerTouchListener(Service.this, txtParameter));
                }
            }

            parametersLayout.addView(view);

        }

        // Any row counts here, hidden ones included, so the wallet section shows whenever the
        // operator has at least one parameter.
        if (parametersLayout.getChildCount() > 0) {
            walletBalanceLayout.setVisibility(View.VISIBLE);
        }

        // Every optional button uses a column spec of weight 1 with width 0, so the buttons in a
        // row split its width equally.
        if (serviceDetails.hasPlan.equals("1")) {      // Has Plan
            View viewButton = LayoutInflater.from(Service.this).inflate(R.layout.service_button_view, null);
            TextView button = viewButton.findViewById(R.id.button);
            button.setText(R.string.view_plan);
            button.setOnClickListener(new ServiceClickListener(Service.this, 4));
            ViewUtils.applyClickEffect(button);

            GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
            gridParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            gridParams.width = 0;

            buttonGrid.addView(viewButton, gridParams);
        }

        if (serviceDetails.hasROffer.equals("1")) {      // Has Roffer
            View viewButton = LayoutInflater.from(Service.this).inflate(R.layout.service_button_view_1, null);
            TextView button = viewButton.findViewById(R.id.button);
            button.setText("R Offer");
            button.setOnClickListener(new ServiceClickListener(Service.this, 5));
            ViewUtils.applyClickEffect(button);

            GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
            gridParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            gridParams.width = 0;

            buttonGrid.addView(viewButton, gridParams);
        }

        if (serviceDetails.hasBill.equals("1")) {      // Has Bill
            View viewButton = LayoutInflater.from(Service.this).inflate(R.layout.service_button_view_2, null);
            TextView button = viewButton.findViewById(R.id.button);

            // The bill button reads "customer info" when the service id equals FLAG_FOUR and "view
            // bill" otherwise.
            if (serviceStatus.serviceId.equals(BitFlags.FLAG_FOUR.toString())) {
                button.setText(R.string.customer_info);
            } else {
                button.setText(R.string.view_bill);
            }

            button.setOnClickListener(new ServiceClickListener(Service.this, 6));
            ViewUtils.applyClickEffect(button);

            GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
            gridParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            gridParams.width = 0;

            buttonGrid.addView(viewButton, gridParams);
        }

        // services is a JSON object of feature flags; "1" under heavyRefresh or mobileToDTHID adds
        // the matching button. If parsing fails, neither button is added, and the buttons already
        // placed remain.
        if (!serviceDetails.services.equals("")) {
            try {
                JSONObject json = new JSONObject(serviceDetails.services);
                if (json.has("heavyRefresh") && json.getString("heavyRefresh").equals("1")) {
                    View viewButton = LayoutInflater.from(Service.this).inflate(R.layout.service_button_view, null);
                    TextView button = viewButton.findViewById(R.id.button);
                    button.setText(R.string.heavy_refresh);
                    button.setOnClickListener(new ServiceClickListener(Service.this, 7));
                    ViewUtils.applyClickEffect(button);

                    GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
                    gridParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    gridParams.width = 0;

                    buttonGrid.addView(viewButton, gridParams);
                }

                if (json.has("mobileToDTHID") && json.getString("mobileToDTHID").equals("1")) {
                    View viewButton = LayoutInflater.from(Service.this).inflate(R.layout.service_button_view_1, null);
                    TextView button = viewButton.findViewById(R.id.button);
                    button.setText(R.string.mobile_number_to_dth_id);
                    button.setOnClickListener(new ServiceClickListener(Service.this, 0));
                    ViewUtils.applyClickEffect(button);

                    GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
                    gridParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    gridParams.width = 0;

                    buttonGrid.addView(viewButton, gridParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The plan-sheet button is added only when planSheet carries real text, with the same ""
        // and "null" test used for remarks.
        if (!serviceDetails.planSheet.equals("") && !serviceDetails.planSheet.equals("null")) {      // Has Plan Sheet
            View viewButton = LayoutInflater.from(Service.this).inflate(R.layout.service_button_view_3, null);
            TextView button = viewButton.findViewById(R.id.button);
            button.setText(R.string.plan_sheet);
            button.setOnClickListener(new ServiceClickListener(Service.this, 1));
            ViewUtils.applyClickEffect(button);

            GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
            gridParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            gridParams.width = 0;

            buttonGrid.addView(viewButton, gridParams);
        }

        if (buttonGrid.getChildCount() > 0) {
            buttonGrid.setVisibility(View.VISIBLE);
        }

        // Fill Entered Values
        try {
            // For each saved parameter, the first current parameter with the same backendName
            // receives its value in the row at the same index. A saved select value such as
            // {"key":"7","value":"North"} puts "7" in the hidden id view and "North" in the field.
            // An exception here stops the refill for all later entries.
            for (int i = 0; i < savedParameters.size(); i++) {
                ServiceParameter savedParameter = (ServiceParameter) savedParameters.get(i);
                for (int j = 0; j < parameters.size(); j++) {
                    ServiceParameter parameter = (ServiceParameter) parameters.get(j);

                    if (savedParameter.backendName.equals(parameter.backendName)) {
                        View view = parametersLayout.getChildAt(j);
                        EditText txtParameter = view.findViewById(R.id.txtParameter);

                        // The watcher is taken off before the programmatic setText and put back
                        // only when this number parameter has operator_check "1", so restoring a
                        // value does not fire it.
                        if (parameter.backendName.equals("number")) {
                            txtParameter.removeTextChangedListener(amountWatcher);
                        }

                        String parameterValue = savedParameter.value;

                        if (parameter.field.equals("select")) {
                            TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                            JSONObject json = new JSONObject(parameterValue);
                            tvParameterID.setText(json.getString("key"));
                            parameterValue = json.getString("value");
                        }

                        txtParameter.setText(parameterValue);

                        if (parameter.backendName.equals("number") && parameter.operatorCheck.equals("1")) {
                            txtParameter.addTextChangedListener(amountWatcher);
                        }

                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A launch intent carrying both Number and Amount fills the extra-parameter "3" row and
        // the amount row, then disables both so these values cannot be edited.
        Intent intent = getIntent();
        if (intent.hasExtra("Number") && intent.hasExtra("Amount")) {
            String number = intent.getStringExtra("Number");
            String amount = intent.getStringExtra("Amount");

            try {
                int position = findParameterIndexByKey("3");
                if (position > -1) {
                    View view = parametersLayout.getChildAt(position);
                    EditText txtParameter = view.findViewById(R.id.txtParameter);
                    TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                    tvParameterID.setText(number);

                    txtParameter.setText(number);
                    txtParameter.setEnabled(false);
                }

                position = findParameterIndexByName("amount");
                if (position > -1) {
                    View view = parametersLayout.getChildAt(position);
                    EditText txtParameter = view.findViewById(R.id.txtParameter);
                    txtParameter.setText(amount);
                    view.setVisibility(View.VISIBLE);
                    txtParameter.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Requested last, after all rows exist; the permission result comes back in
        // onRequestPermissionsResult under code 101.
        if (locationRequired) {
            requestLocationPermission();
        }
    }

    /**
     * Opens SelectCircle with the loaded list; the choice returns under request code 1654 and
     * fills the row whose extra parameter is "1".
     */
    @Override
    public final void onCirclesLoaded(ArrayList itemList) {
        Intent intent = new Intent(Service.this, SelectCircle.class);
        intent.putExtra("CircleList", itemList);
        startActivityForResult(intent, 1654);
    }

    /**
     * Only the wallet balance is displayed; seriesBalance is ignored.
     */
    @Override
    public final void onResult(String walletBalance, String seriesBalance) {
        walletBalanceView.setText(walletBalance);
    }

    /**
     * Returns true only when an operator is chosen and every required parameter passes. Parameters
     * are checked in list order, and the check stops at the first failure. Select and date
     * failures show a toast, while text failures set an error on the field and focus it. With
     * checkAmount false the amount is not checked at all.
     */
    public final Boolean validateInputs(Boolean checkAmount) {
        Boolean success = true;
        String message = "";

        if (!FormUtils.textEquals(operatorIdView, "") && !FormUtils.textEquals(operatorIdView, "0")) {
            ArrayList parameters = serviceDetails.parameters;
            for (int i = 0; i < parameters.size(); i++) {
                ServiceParameter parameter = (ServiceParameter) parameters.get(i);
                if (parameter.required.equals("1")) {
                    // Child i matches parameter i because buildParameterViews adds one row per
                    // parameter in list order.
                    View view = parametersLayout.getChildAt(i);
                    if (parameter.field.equals("select")) {
                        TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                        // A select counts as empty when its hidden id is "" or "0"; "0" is the
                        // value the plan-lookup failure branches write back.
                        if (FormUtils.textEquals(tvParameterID, "") || FormUtils.textEquals(tvParameterID, "0")) {
                            message = "Please select " + parameter.paramName + ".";
                            AppUtils.showToast(Service.this, message);
                            success = false;
                            break;
                        } else {
                            continue;
                        }
                    } else if (parameter.field.equals("date")) {
                        EditText txtParameter = view.findViewById(R.id.txtParameter);
                        if (FormUtils.inputEquals(txtParameter, "")) {
                            message = "Please enter " + parameter.paramName + ".";
                            AppUtils.showToast(Service.this, message);
                            success = false;
                            break;
                        } else {
                            continue;
                        }
                    } else {
                        EditText txtParameter = view.findViewById(R.id.txtParameter);
                        if (parameter.backendName.equals("amount")) {
                            // Text that does not parse as a number counts as 0.00, so with
                            // checkAmount on it fails. Example: "abc" or "0" is rejected, while
                            // "0.5" passes.
                            Double amount = 0.00;
                            try {
                                amount = Double.parseDouble(txtParameter.getText().toString().trim());
                            } catch (Exception e) {
                                amount = 0.00;
                            }

                            if (checkAmount) {
                                if (amount.compareTo(0.00) <= 0) {
                                    success = false;
                                    txtParameter.setError("Please enter " + parameter.paramName + ".");
                                    txtParameter.requestFocus();
                                    break;
                                }
                            }
                        } else {
                            if (FormUtils.inputEquals(txtParameter, "")) {
                                success = false;
                                txtParameter.setError("Please enter " + parameter.paramName + ".");
                                txtParameter.requestFocus();
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            message = getResources().getString(R.string.please_select_operator);
            AppUtils.showToast(Service.this, message);
            success = false;
        }
        return success;
    }

    /**
     * Rebuilds the recent-recharge list from scratch, one row per map with a divider before every
     * row except the first. The operator image URL is IMAGE_BASE_URL followed by the map's
     * "operator_image". A status matching none of the five codes leaves the status view at its
     * layout default.
     */
    @Override
    public final void onResults(ArrayList recentRecharges) {
        recentRechargeLayout.removeAllViews();
        for (int i = 0; i < recentRecharges.size(); i++) {
            if (i > 0) {
                View viewDivider = LayoutInflater.from(Service.this).inflate(R.layout.divider, null);
                recentRechargeLayout.addView(viewDivider);
            }

            View viewRecentRecharge = LayoutInflater.from(Service.this).inflate(R.layout.recent_recharge_view, null);
            ImageView ivOperator = viewRecentRecharge.findViewById(R.id.ivOperator);
            TextView tvNumber = viewRecentRecharge.findViewById(R.id.tvNumber);
            TextView tvRechargeAmount = viewRecentRecharge.findViewById(R.id.tvRechargeAmount);
            TextView tvRechargeDate = viewRecentRecharge.findViewById(R.id.tvRechargeDate);
            TextView tvStatus = viewRecentRecharge.findViewById(R.id.tvStatus);

            HashMap<String, String> map = (HashMap<String, String>) recentRecharges.get(i);
            String rechargeID = map.get("recharge_id"), operatorID = map.get("operator_id");

            // Set Content
            String filepath = ApiUrls.IMAGE_BASE_URL + map.get("operator_image");
            AppUtils.loadImage(Service.this, ivOperator, filepath);
            tvNumber.setText(map.get("number"));
            tvRechargeAmount.setText(map.get("amount"));
            tvRechargeDate.setText(map.get("date"));

            String status = map.get("status");
            if (status.equals(ActionCodes.ACTION_ONE.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.green));
                tvStatus.setText(R.string.success);
            } else if (status.equals(ActionCodes.ACTION_TWO.toString())) {
                tvStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.failed);
            } else if (status.equals(ActionCodes.ACTION_THREE.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.yellow));
                tvStatus.setText(R.string.pending);
            } else if (status.equals(ActionCodes.ACTION_FOUR.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.blue));
                tvStatus.setText(R.string.refund);
            } else if (status.equals(ActionCodes.ACTION_FIVE.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.gray));
                tvStatus.setText(R.string.request);
            }

            // Each row's click goes to a MenuClickListener given that recharge's status and id.
            viewRecentRecharge.setOnClickListener(new MenuClickListener(Service.this, status, rechargeID, 5));
            ViewUtils.applyClickEffect(viewRecentRecharge);
            recentRechargeLayout.addView(viewRecentRecharge);
        }

        // The section is revealed only once it has at least one row.
        if (recentRechargeLayout.getChildCount() > 0) {
            recentTransactionsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every resume, including right after onCreate and on return from ServiceConfirm, so
     * this load repeats each time.
     */
    @Override
    public final void onResume() {
        super.onResume();

        ApiResponseHandler handler = new ApiResponseHandler(Service.this, Service.this, Service.this, false, 4);
        handler.loadAll();
    }

    /**
     * Returns the index of the first parameter whose backendName equals name, or -1 if there is
     * none. The index is used directly as a parametersLayout child index.
     */
    public final int findParameterIndexByName(String name) {
        int position = -1;
        ArrayList parameters = serviceDetails.parameters;
        for (int i = 0; i < parameters.size(); i++) {
            ServiceParameter parameter = (ServiceParameter) parameters.get(i);
            if (parameter.backendName.equals(name)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Returns the index of the first parameter whose extra_parameter equals key, or -1 if there is
     * none. Parameters without that field default to "0", so callers pass keys "1" to "6".
     */
    public final int findParameterIndexByKey(String key) {
        int position = -1;
        ArrayList parameters = serviceDetails.parameters;
        for (int i = 0; i < parameters.size(); i++) {
            ServiceParameter parameter = (ServiceParameter) parameters.get(i);
            if (parameter.extraParameter.equals(key)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Copies each row's current text into parameter.value, in place in serviceDetails.parameters,
     * so the serialized details carry what the user entered. Select rows are stored as JSON
     * {"key": hidden id, "value": visible text}, the form the result dialog and
     * buildParameterViews decode. An exception stops the loop and leaves later values as they
     * were.
     */
    public final void saveParameterValues() {
        try {
            ArrayList parameters = serviceDetails.parameters;
            for (int i = 0; i < parameters.size(); i++) {
                ServiceParameter parameter = (ServiceParameter) parameters.get(i);
                View view = parametersLayout.getChildAt(i);
                EditText txtParameter = view.findViewById(R.id.txtParameter);
                String parameterValue;

                if (parameter.field.equals("select")) {
                    TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                    JSONObject json = new JSONObject();
                    json.put("key", tvParameterID.getText().toString().trim());
                    json.put("value", txtParameter.getText().toString().trim());

                    parameterValue = json.toString();
                } else {
                    parameterValue = txtParameter.getText().toString().trim();
                }

                parameter.value = parameterValue;
                parameters.set(i, parameter);
                serviceDetails.parameters = parameters;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same capture as saveParameterValues, but the list is also kept as savedParameters. It must
     * be called before loadOperatorServices clears the rows, since afterwards there is nothing
     * left to read. The next details reply assigns a new ServiceDetails, leaving this list intact
     * for the refill.
     */
    public final void collectParameterValues() {
        try {
            ArrayList parameters = serviceDetails.parameters;
            for (int i = 0; i < parameters.size(); i++) {
                ServiceParameter parameter = (ServiceParameter) parameters.get(i);
                View view = parametersLayout.getChildAt(i);
                EditText txtParameter = view.findViewById(R.id.txtParameter);
                String parameterValue;

                if (parameter.field.equals("select")) {
                    TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                    JSONObject json = new JSONObject();
                    json.put("key", tvParameterID.getText().toString().trim());
                    json.put("value", txtParameter.getText().toString().trim());

                    parameterValue = json.toString();
                } else {
                    parameterValue = txtParameter.getText().toString().trim();
                }
                parameter.value = parameterValue;
                parameters.set(i, parameter);
            }

            savedParameters = parameters;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a high-accuracy request with a 10000 ms (10 s) interval and a 5000 ms fastest
     * interval, then checks the device location settings against it. On success a DialogTitle
     * receives the request; on failure a ResolutionFailureListener receives the error.
     */
    public final void startLocationUpdates() {
        locationClient = LocationServices.getFusedLocationProviderClient(Service.this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(Service.this);

        locationCallback = new LocationResultHandler(Service.this, 1);

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(Service.this, new DialogTitle(15, Service.this, locationRequest))
                .addOnFailureListener(Service.this, new ResolutionFailureListener(Service.this));
    }

    /**
     * With fine location already granted, updates start at once; otherwise permission is requested
     * under code 101, and onRequestPermissionsResult continues from there.
     */
    public final void requestLocationPermission() {
        if (PermissionUtils.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            boolean continueToLocationSettings = PermissionHelper.shouldShowRationale(Service.this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (continueToLocationSettings) {
                String[] permissions = {android.Manifest.permission.ACCESS_FINE_LOCATION};
                PermissionHelper.requestPermissions(Service.this, permissions, 101);
            } else {
                String[] permissions = {android.Manifest.permission.ACCESS_FINE_LOCATION};
                PermissionHelper.requestPermissions(Service.this, permissions, 101);
            }
        } else {
            startLocationUpdates();
        }
    }

    /**
     * Reads the operator id from operatorIdView, so callers set that view first. Clears every view
     * left from the previous operator, so buildParameterViews starts from an empty layout and
     * grid; this keeps row indices aligned and prevents duplicate buttons. Then it requests the
     * operator details, setting requestType before send.
     */
    public final void loadOperatorServices() {
        buttonGrid.setVisibility(View.GONE);
        walletBalanceLayout.setVisibility(View.GONE);
        proceedButton.setVisibility(View.GONE);
        planView.setVisibility(View.GONE);
        operatorRemarkView.setVisibility(View.GONE);
        operatorRemarkView.setText("");
        parametersLayout.removeAllViews();
        buttonGrid.removeAllViews();
        planView.setText("");

        requestType = REQUEST_OPERATOR_INFO;
        HashMap<String, String> params = new HashMap<>();
        params.put("operator_id", AppUtils.encrypt(operatorIdView.getText().toString().trim()));
        ServerRequest asyncTask = new ServerRequest(Service.this, Service.this, ApiUrls.OPERATOR_DETAILS, params, this, true);
        asyncTask.send();
    }

    /**
     * Picks from phone rows, so the returned URI exposes the NUMBER column read in the 1001
     * branch. If no app can handle the pick, a toast says so.
     */
    public final void openContactPicker() {
        Intent pickContact = new Intent(Intent.ACTION_PICK);
        pickContact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        try {
            startActivityForResult(pickContact, 1001);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppUtils.showToast(Service.this, getResources().getString(R.string.no_application_found_to_perform_this_action));
        }
    }
}
