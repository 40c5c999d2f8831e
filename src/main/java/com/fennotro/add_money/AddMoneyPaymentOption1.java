/*
 * Shows the add-money payment options for one service. onCreate reads a ServiceStatus extra, sets
 * up the list with an empty view, and asks the server for that service's operators. onStateChanged
 * turns the JSON array reply into one map per operator, fills the adapter, and then sends one
 * OPERATOR_DETAILS request per operator. updateOperator writes a remark and amount limits into the
 * matching map and redraws the list. The operators field is the state these methods share.
 */
package com.fennotro.add_money;

import core.ApiListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.ServiceStatus;
import app.core.StatusCallback;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;
import androidx.appcompat.widget.ReplyRouter;

import app.adapter.MultiTypeAdapter;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMoneyPaymentOption1 extends AppCompatActivity implements StatusCallback, ApiListener {

    public RelativeLayout emptyView;
    public ListView listView;
    /**
     * Holds one HashMap<String, String> per operator with keys operator_id, operator_name,
     * operator_image, operator_remark, min_amount and max_amount; it is replaced by a new list on
     * each list reply.
     */
    public ArrayList operators;
    public MultiTypeAdapter operatorAdapter;

    public ServiceStatus serviceStatus;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_payment_option1);
        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.lvPaymentOptions);
        emptyView = findViewById(R.id.empty_view);

        operators = new ArrayList<>();
        operatorAdapter = new MultiTypeAdapter(this, this, R.layout.payment_option_view_1, operators, 2);
        listView.setAdapter(operatorAdapter);
        // With no items, as when the reply array is empty or no request was sent, the list shows
        // emptyView instead.
        listView.setEmptyView(emptyView);

        Intent intent = getIntent();
        // Without a ServiceStatus extra no request is sent and the list stays empty.
        if(intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            HashMap<String, String> params = new HashMap<>();
            // The service id goes through AppUtils.encrypt before it is sent.
            params.put("service_id", AppUtils.encrypt(serviceStatus.serviceId));
            new ServerRequest(this, AddMoneyPaymentOption1.this, ApiUrls.OPERATOR_LIST, params, AddMoneyPaymentOption1.this, true).send();
        }
    }

    @Override
    public final void onStateChanged(String str, boolean isError) {
        // An error reply is ignored and the current list stays as it is.
        if(!isError) {
            try {
                operators = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(str);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String operatorId = jsonObject.getString("operator_id");
                    String operatorName = jsonObject.getString("operator_name");
                    String operatorImageURL = jsonObject.getString("icon");

                    HashMap<String, String> operatorDetail = new HashMap<>();
                    operatorDetail.put("operator_id", operatorId);
                    operatorDetail.put("operator_name", operatorName);
                    operatorDetail.put("operator_image", operatorImageURL);
                    // Remark and limits start as placeholders, an empty remark and 0.00 for both
                    // amounts, which updateOperator can later replace.
                    operatorDetail.put("operator_remark", "");
                    operatorDetail.put("min_amount", "0.00");
                    operatorDetail.put("max_amount", "0.00");

                    operators.add(operatorDetail);
                }
                // replace the adapter's contents with the new list
                ArrayList items = operatorAdapter.items;
                items.clear();
                items.addAll(operators);
                operatorAdapter.notifyDataSetChanged();

                // Details are requested only after the whole list is in the adapter, one request
                // per operator, each with its operator_id passed through AppUtils.encrypt; a list
                // of three operators sends three requests.
                for (int i = 0; i < operators.size(); i++) {
                    HashMap<String, String> operatorDetail1 = (HashMap) operators.get(i);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("operator_id", AppUtils.encrypt(operatorDetail1.get("operator_id")));
                    new ReplyRouter(this, AddMoneyPaymentOption1.this, ApiUrls.OPERATOR_DETAILS, params, AddMoneyPaymentOption1.this, false, 4).e();
                }
            } catch (JSONException e) {
                // A malformed reply, or an entry missing operator_id, operator_name or icon, stops
                // parsing. The adapter is only refilled after the loop, so it keeps its previous
                // items, and no detail requests are sent.
                e.printStackTrace();
                AppUtils.showToast(this, getResources().getString(R.string.failed_to_get_data));
            }
        }
    }

    public final void updateOperator(String operatorID, String operatorRemark, String operatorMinAmount, String operatorMaxAmount) {
        try {
            // Only the first map whose operator_id equals operatorID is changed, because of the
            // break. With no match nothing changes and the adapter is not refreshed.
            for(int i=0; i<operators.size(); i++) {
                HashMap<String, String> operatorDetail = (HashMap) operators.get(i);
                if(operatorDetail.get("operator_id").equals(operatorID)) {
                    operatorDetail.put("operator_remark", operatorRemark);
                    operatorDetail.put("min_amount", operatorMinAmount);
                    operatorDetail.put("max_amount", operatorMaxAmount);
                    // The map is changed in place, so set stores the same object again; the
                    // adapter list is then refilled from operators so the row shows the new
                    // values.
                    operators.set(i, operatorDetail);

                    ArrayList items = operatorAdapter.items;
                    items.clear();
                    items.addAll(operators);
                    operatorAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch(Exception e) {
            // Any failure, such as an entry without operator_id, is printed and otherwise
            // swallowed.
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow is handled by onBackPressed, so up behaves like back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
