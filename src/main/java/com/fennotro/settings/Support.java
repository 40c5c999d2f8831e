/*
 * Shows contact details fetched from the server and lets the user call the listed phone numbers.
 * onCreate underlines the tappable views, gives each one a SupportClickListener with its own
 * index, and requests the details. onStateChanged fills the views, splitting comma-separated phone
 * lists into two slots. Calls go through dialWithPermission, which dials at once when CALL_PHONE
 * is granted and otherwise requests it. The request code it uses lets onRequestPermissionsResult
 * map back to the same number view. Each number is read from its view at dial time.
 */
package com.fennotro.settings;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StatusCallback;
import ui.SupportClickListener;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.skyonlinerechargeservices.R;

import java.util.HashMap;

import ui.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.permission.PermissionHelper;

import app.permission.SelfPermissionChecker;

public class Support extends AppCompatActivity implements StatusCallback {
    public TextView customerSupport1, customerSupport2, salesSupport1, salesSupport2, whatsAppSupport;
    public TextView supportEmail, salesEmail, addressView;

    public LinearLayout section1, section2;
    /**
     * Set to requestedState just before the request, so onStateChanged acts only on that reply.
     */
    public Integer state = 0;
    public final Integer requestedState = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        getSupportActionBar().setTitle(R.string.support);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        customerSupport1 = findViewById(R.id.tvCustomerSupport1);
        customerSupport2 = findViewById(R.id.tvCustomerSupport2);

        salesSupport1 = findViewById(R.id.tvSalesSupport1);
        salesSupport2 = findViewById(R.id.tvSalesSupport2);

        whatsAppSupport = findViewById(R.id.tvWhatsAppSupport);

        supportEmail = findViewById(R.id.tvSupportEmail);
        salesEmail = findViewById(R.id.tvSalesEmail);

        addressView = findViewById(R.id.tvAddress);

        section1 = findViewById(R.id.linear1);
        section2 = findViewById(R.id.linear2);

        Intent intent = getIntent();
        // Only the presence of the "email" extra matters, not its value; when present, both
        // sections are hidden.
        if (intent.hasExtra("email")) {
            section1.setVisibility(View.GONE);
            section2.setVisibility(View.GONE);
        }

        customerSupport1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        customerSupport2.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        salesSupport1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        salesSupport2.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        whatsAppSupport.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The indexes 0 to 5 tell the shared listener which view was tapped.
        customerSupport1.setOnClickListener(new SupportClickListener(this, 0));
        customerSupport2.setOnClickListener(new SupportClickListener(this, 1));
        salesSupport1.setOnClickListener(new SupportClickListener(this, 2));
        salesSupport2.setOnClickListener(new SupportClickListener(this, 3));
        whatsAppSupport.setOnClickListener(new SupportClickListener(this, 4));
        addressView.setOnClickListener(new SupportClickListener(this, 5));

        state = requestedState;
        HashMap<String, String> params = new HashMap<>();
        new ServerRequest(this, this, ApiUrls.supportUrl, params, this, true).send();

        ViewUtils.applyStyle(customerSupport1, customerSupport2, salesSupport1, salesSupport2, whatsAppSupport, addressView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Static, with the activity passed in, so that a listener can call it. Each of the four codes
     * 6479, 6578, 3678 and 3154 selects one number view, and any other code dials nothing when
     * permission is granted. The permission request reuses the same code, so the later callback
     * dials the same number.
     */
    public static void dialWithPermission(Support support, int requestCode) {
        if (SelfPermissionChecker.checkSelfPermission(support, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 6479) {
                support.dial(support.customerSupport1.getText().toString().trim());
            } else if (requestCode == 6578) {
                support.dial(support.customerSupport2.getText().toString().trim());
            }
            if (requestCode == 3678) {
                support.dial(support.salesSupport1.getText().toString().trim());
            } else if (requestCode == 3154) {
                support.dial(support.salesSupport2.getText().toString().trim());
            }
        } else {
            PermissionHelper.shouldShowRationale(support, Manifest.permission.CALL_PHONE);
            String[] permission = new String[]{Manifest.permission.CALL_PHONE};
            PermissionHelper.requestPermissions(support, permission, requestCode);
        }
    }

    /**
     * ACTION_CALL places the call without a confirmation step and needs CALL_PHONE, which is why
     * callers check that permission first. The number is prefixed with "+91", so "12345" becomes
     * "tel:+9112345".
     */
    public final void dial(String number) {
        Intent dial = new Intent(Intent.ACTION_CALL);
        dial.setData(Uri.parse("tel:+91" + number));
        startActivity(dial);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A cancelled request gives an empty grantResults array, which the length check turns into
        // the denied toast instead of an index error.
        switch (requestCode) {
            case 6479:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dial(customerSupport1.getText().toString().trim());
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            case 6578:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dial(customerSupport2.getText().toString().trim());
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            case 3678:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dial(salesSupport1.getText().toString().trim());
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            case 3154:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dial(salesSupport2.getText().toString().trim());
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        if (!hasError) {
            if (state.compareTo(requestedState) == 0) {
                try {
                    JSONObject object = new JSONObject(result);
                    String customerSupport = object.getString("customer_support");
                    String salesSupport = object.getString("sales_support");
                    String whatsAppSupport = object.getString("whatsapp_support");
                    String supportEmail = object.getString("support_email");
                    String salesEmail = object.getString("sales_email");
                    String address = object.getString("address");

                    customerSupport = "" + customerSupport;

                    // A value such as "111, 222" fills both slots with trimmed parts, and any
                    // parts after the second are not shown. Without a comma, the whole value goes
                    // untrimmed into the first slot, and the second slot keeps its layout text.
                    if (customerSupport.contains(",")) {
                        String[] customerSupportNum = customerSupport.split(",");
                        this.customerSupport1.setText(customerSupportNum[0].trim());
                        this.customerSupport2.setText(customerSupportNum[1].trim());
                    } else {
                        this.customerSupport1.setText(customerSupport);
                    }
                    if (salesSupport.contains(",")) {
                        String[] salesSupportNum = salesSupport.split(",");
                        this.salesSupport1.setText(salesSupportNum[0].trim());
                        this.salesSupport2.setText(salesSupportNum[1].trim());
                    } else {
                        this.salesSupport1.setText(salesSupport);
                    }
                    // The WhatsApp, email and address values are shown as received, without
                    // trimming.
                    this.whatsAppSupport.setText(whatsAppSupport);
                    this.supportEmail.setText(supportEmail);
                    this.salesEmail.setText(salesEmail);
                    this.addressView.setText(address);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
