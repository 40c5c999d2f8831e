/*
 * Lets the user create a package or, when opened with an existing package, rename it, choosing a
 * customer type from a list. onCreate fills the form from the intent extras and may switch to
 * rename mode. onAddClick validates the form and then either submits at once (rename) or asks for
 * confirmation first. submitPackage posts the name, the customer type as a role code and, for a
 * rename, the package id. onStateChanged reports the answer and, on success, returns RESULT_OK and
 * closes; isEdit and packageInfo are the state these steps share.
 */
package com.fennotro.settings;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.PackageInfo2;
import app.core.ResponseCodes;
import app.core.StatusCallback;
import app.core.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.network.DialogMessage;
import app.network.DialogTitle;

import app.dialog.DialogButton;

import app.adapter.ActionHandler;
import app.ui.FlowHandler;
import app.settings.ui.SearchAdapter;

import ui.ViewUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;

import form.FormUtils;

import app.dialog.ConfirmDialog;

import app.style.Alignment;

public class CreatePackage extends AppCompatActivity implements StatusCallback {

    public static final int DEFAULT_CODE = 0;
    public TextInputEditText txtPackageName;
    public Button btnAdd;
    public AutoCompleteTextView txtCustomerType;
    public PackageInfo2 packageInfo;
    /**
     * True only when the intent carried both extras and "isEdit" was true. It decides whether a
     * confirmation is asked, whether package_id is sent and which wording the screen and messages
     * use.
     */
    public Boolean isEdit = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_package);

        getSupportActionBar().setTitle(R.string.create_package);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtPackageName = findViewById(R.id.txtPackageName);
        txtCustomerType = findViewById(R.id.txtCustomerType);
        btnAdd = findViewById(R.id.btnAdd);

        // Typed letters are upper-cased and the name is capped at 25 characters.
        txtPackageName.setFilters(new InputFilter[]{new InputFilter.AllCaps(),new InputFilter.LengthFilter(25)});

        ArrayList<String> customerTypes = new ArrayList<>();

        customerTypes.add(getResources().getString(R.string.customer));
        customerTypes.add(getResources().getString(R.string.retailer));

        // The distributor choice is offered only when the session user id starts with "MD"; the
        // customer and retailer choices are always listed.
        if(AppUtils.session.userId.startsWith("MD")){
            customerTypes.add(getResources().getString(R.string.distributor));
        }

        SearchAdapter adapter = new SearchAdapter(CreatePackage.this, customerTypes, 1);
        txtCustomerType.setAdapter(adapter);
        Intent intent = getIntent();

        // Both extras must be present. Otherwise packageInfo stays null and isEdit stays false, so
        // submitPackage never reads packageInfo.id in create mode.
        if(intent.hasExtra("Package") && intent.hasExtra("isEdit")){
            packageInfo = (PackageInfo2)intent.getSerializableExtra("Package");
            isEdit = intent.getBooleanExtra("isEdit", false);
            // The name is prefilled and the customer type below is mapped back from its role code.
            // A code other than 6, 5 or 4 leaves the field blank, so onAddClick rejects the form
            // until a type is chosen.
            txtPackageName.setText(packageInfo.name);

            // 6 = customer, 5 = retailer, 4 = distributor
            if (packageInfo.customerType.equals(String.valueOf(6))){
                txtCustomerType.setText(R.string.customer);
            }else if (packageInfo.customerType.equals(String.valueOf(5))){
                txtCustomerType.setText(R.string.retailer);
            }else if (packageInfo.customerType.equals(String.valueOf(4))){
                txtCustomerType.setText(R.string.distributor);
            }

            // Rename mode changes only the title and button text; the fields stay editable.
            if(isEdit) {
                getSupportActionBar().setTitle(R.string.rename_package);
                btnAdd.setText(R.string.rename);
            }
        }

        ViewUtils.animateClick(btnAdd);
    }

    public void onAddClick(View view) {
        Boolean cancel = false;

        // Checks stop at the first failure. An empty name is flagged on the field, and only a
        // filled name goes on to the customer type check.
        if (ViewHelper.textEquals(txtPackageName, "")) {
            cancel = true;
            txtPackageName.setError(getResources().getString(R.string.please_enter_package_name));
            txtPackageName.requestFocus();
        } else if (!txtCustomerType.getText().toString().trim().equals(getResources().getString(R.string.customer))
                && !txtCustomerType.getText().toString().trim().equals(getResources().getString(R.string.retailer))
                && !txtCustomerType.getText().toString().trim().equals(getResources().getString(R.string.distributor))) {
            // The trimmed text must equal one of the three labels exactly, so free text typed into
            // the field instead of a picked entry fails here.
            cancel = true;
            AppUtils.showToast(CreatePackage.this, getResources().getString(R.string.please_select_customer_type));
        }

        if (!cancel) {
            // A rename is sent straight away. Creating first shows a Yes/No confirmation, so
            // submitPackage is not called from this method in that case.
            if(isEdit){
                submitPackage();
            } else{
                DialogTitle dtTitle = new DialogTitle(getResources().getString(R.string.create_package), Alignment.CENTER, Gravity.CENTER);
                DialogMessage dmMessage = new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_create));

                // The Yes button gets an ActionHandler with code 8 and the No button gets a
                // FlowHandler with code 9; the dialog then waits for the user's choice.
                DialogButton dbYes = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new ActionHandler(CreatePackage.this, 8), 2);

                DialogButton dbNo = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new FlowHandler(CreatePackage.this, 9), 2);
                        new ConfirmDialog(CreatePackage.this, dtTitle, dmMessage, false, dbYes, dbNo, -111, null).show();
            }
        }
    }

    public final void submitPackage(){
        HashMap<String, String> params = new HashMap<>();
        // package_name is read from the name field by FormUtils, while the values added below are
        // passed through AppUtils.encrypt.
        FormUtils.putFieldText(txtPackageName, params, "package_name");

        // Role code of the selected customer type, 0 when none matches
        int customerType;
        String type = txtCustomerType.getText().toString().trim();
        // Maps the label back to the same codes used in onCreate. For example, the retailer label
        // gives 5, which is sent as the string "5".
        if (type.equals(getResources().getString(R.string.customer))){
            customerType = 6;
        }else if (type.equals(getResources().getString(R.string.retailer))){
            customerType = 5;
        }else if (type.equals(getResources().getString(R.string.distributor))) {
            customerType = 4;
        }else{
            customerType = 0;
        }

        String key = "customer_type";
        params.put(key, AppUtils.encrypt(String.valueOf(customerType)));
        // Only a rename adds package_id; a create sends just the name and the type.
        if(isEdit){
            String id = "package_id";
            params.put(id, AppUtils.encrypt(packageInfo.id));
        }

        // The activity serves as context and callback, so the answer arrives in onStateChanged.
        // The last argument matches the parameter named showLoader in DisputeSummary.loadDisputes.
        ServerRequest request = new ServerRequest(CreatePackage.this, CreatePackage.this, ApiUrls.SAVE_PACKAGE, params, CreatePackage.this, true);
        request.send();
    }

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        // Only the result string decides the branch; hasError is not read. A result matching none
        // of the three codes does nothing.
        if (result.equals(ResponseCodes.PACKAGE_SUCCESS.toString())) {
            String message;
            if(isEdit){
                message = getResources().getString(R.string.package_renamed_successfully);
            } else{
                message = getResources().getString(R.string.package_created_successfully);
            }

            AppUtils.showToast(CreatePackage.this, message);
            // RESULT_OK tells the starting screen the save succeeded. Failure and limit results
            // keep the form open for another try.
            setResult(RESULT_OK, new Intent(CreatePackage.this, Packages.class));
            finish();
        } else if (result.equals(ResponseCodes.PACKAGE_FAILED.toString())) {
            String message;
            if(isEdit){
                message = getResources().getString(R.string.failed_to_rename_package);
            } else{
                message = getResources().getString(R.string.failed_to_create_package);
            }

            AppUtils.showToast(CreatePackage.this, message);
        } else if (result.equals(ResponseCodes.PACKAGE_LIMIT_EXCEEDED.toString())){
            AppUtils.showToast(CreatePackage.this, getResources().getString(R.string.package_limit_error));
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
