/*
 * Loads the user's commission and surcharge rates from the server and turns them into
 * CommissionRow objects, plus one filter chip for each distinct service. onCreate shows a shimmer
 * placeholder, sends the request with the encrypted customer id, and registers
 * CommissionChipListener on the chip group. onStateChanged swaps the shimmer for the list,
 * rebuilds the commissions list and the chips, and checks the first chip. This class sets no
 * adapter on the list view itself.
 */
package com.fennotro.settings;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StatusCallback;
import app.settings.ui.CommissionChipListener;
import app.settings.ui.CommissionRow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommission extends AppCompatActivity implements StatusCallback {

    /**
     * Index of the first chip in the group.
     */
    public static final int zero = 0;

    public ShimmerFrameLayout shimmerLayout;
    public ListView commissionList;
    public RelativeLayout emptyView;
    /**
     * Replaced with a new list on each successful reply, so rows never pile up across replies.
     */
    public ArrayList<CommissionRow> commissions = new ArrayList<>();
    public ChipGroup chipGroup;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission);
        getSupportActionBar().setTitle(R.string.my_commission);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        commissionList = findViewById(R.id.lvCommission);
        chipGroup = findViewById(R.id.chip_group);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        HashMap<String, String> params = new HashMap<>();
        // The customer id is passed through AppUtils.encrypt before it is sent.
        params.put("user_id", AppUtils.encrypt(AppUtils.customerId));
        // The list stays hidden behind the shimmer until onStateChanged runs, whatever the outcome
        // of the request.
        commissionList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        // The last argument is the flag that Packages.loadPackages names showHideProgressBar. It
        // is false here because the shimmer already shows that loading is under way.
        new ServerRequest(this, this, ApiUrls.commissionsUrl, params, this, false).send();

        chipGroup.setOnCheckedChangeListener(new CommissionChipListener(this));

    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        // Runs on both success and error, so the shimmer never stays up after a reply.
        commissionList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!hasError) {
            commissions = new ArrayList<>();
            ArrayList<String> servicesList = new ArrayList<>();

            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                    String operatorName = jsonObject2.getString("operator_name").trim();
                    String service = jsonObject2.getString("service");
                    String commission = jsonObject2.getString("commission_surcharge");
                    String commissionType = jsonObject2.getString("type");
                    String isFlatPercent = jsonObject2.getString("is_flat_percent");

                    String operatorId = jsonObject2.getString("operator_id");
                    String operatorImage = jsonObject2.getString("icon");

                    // A commission value that is not a number becomes 0. stripTrailingZeros
                    // followed by toPlainString drops needless zeros without using scientific
                    // notation: "2.500" gives "2.5", "10.00" gives "10", and "abc" gives "0".
                    BigDecimal commissionAmt;
                    try {
                        commissionAmt = new BigDecimal(commission);
                    } catch (Exception e) {
                        commissionAmt = BigDecimal.ZERO;
                    }
                    commission = commissionAmt.stripTrailingZeros().toPlainString();

                    CommissionRow commissionRow = new CommissionRow(operatorName, service, commission, commissionType, isFlatPercent, operatorId, operatorImage);
                    commissions.add(commissionRow);

                    // Each service appears once, in the order it is first seen. For example, rows
                    // for services A, B, A give the chips A and B.
                    if (!servicesList.contains(service)) {
                        servicesList.add(service);
                    }
                }
                // Old chips are removed first so that a repeated reply does not double them.
                chipGroup.removeAllViews();

                for (int i = 0; i < servicesList.size(); i++) {
                    Chip chip = (Chip) LayoutInflater.from(this).inflate(R.layout.commission_chip_view, null);
                    chip.setText(servicesList.get(i));
                    chipGroup.addView(chip);
                }

                 // With no rows there are no chips, so nothing is checked; otherwise the first
                 // chip becomes the starting selection.
                 if (servicesList.size() > 0) {
                     Chip firstChip = (Chip) chipGroup.getChildAt(zero);
                     firstChip.setChecked(true);
                 }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Only the error path attaches the empty view here.
            commissionList.setEmptyView(emptyView);
        }
    }
}
