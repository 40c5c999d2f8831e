/*
 * Loads the member report from the server and shows it as a searchable list. onCreate inflates the
 * layout, puts the shimmer placeholder in place of the list and sends a request to
 * ApiUrls.MEMBER_REPORT with this activity as its StatusCallback. onStateChanged turns the JSON
 * array in the reply into one string map per member, binds the maps through a MemberAdapter and
 * attaches a FilterQueryTextListener to the search box. Permission results are passed on to that
 * same adapter, so they depend on onStateChanged having set it.
 */
package com.fennotro.reports;

import app.core.ApiUrls;
import app.core.StatusCallback;
import app.reports.ui.FilterQueryTextListener;
import app.reports.ui.MemberAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberReport extends AppCompatActivity implements StatusCallback {

    public ListView memberList;
    public SearchView searchView;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onStateChanged(String response, boolean isError) {
        memberList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        // On error the method returns once the shimmer is swapped back for the list.
        if (isError) {
            memberList.setEmptyView(emptyView);
            return;
        }

        // Rows collect here; if parsing stops part way, the outer catch keeps the rows already
        // built and they are still shown.
        ArrayList<HashMap<String, String>> memberData = new ArrayList<>();
        HashMap<String, String> member;

        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // getString throws when a key is missing, so these four keys are required, while
                // the keys tested with has fall back to an empty string.
                String firstName = jsonObject.getString("first_name");
                String lastName = jsonObject.getString("last_name");
                String mobileNumber = jsonObject.getString("mobile");
                String walletBalance = jsonObject.getString("wallet_balance");
                String businessName = jsonObject.has("business_name") ? jsonObject.getString("business_name") : "";

                BigDecimal balance;
                // A balance that is not a decimal number, such as the text "null", is shown as
                // 0.00 and the member is still listed.
                try {
                    balance = new BigDecimal(walletBalance);
                } catch (Exception e) {
                    balance = BigDecimal.ZERO;
                }

                String displayId = jsonObject.has("customer_display_id") ? jsonObject.getString("customer_display_id") : "";
                String packageName = jsonObject.has("package_name") ? jsonObject.getString("package_name") : "";
                String customerId = jsonObject.has("customer_id") ? jsonObject.getString("customer_id") : "";

                member = new HashMap<>();
                // These map keys are what the adapter reads; the name joins first and last name
                // with a single space.
                member.put("member_name", firstName + " " + lastName);
                member.put("mobile_number", mobileNumber);
                // Rounds half up to two places, so "12.345" becomes "12.35" and "7" becomes
                // "7.00"; toPlainString keeps large values out of exponent notation.
                member.put("balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                member.put("business_name", businessName);
                member.put("customer_display_id", displayId);
                member.put("package_name", packageName);
                member.put("customer_id", customerId);
                memberData.add(member);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Bound even when no rows were parsed, so the empty view takes the place of rows.
        MemberAdapter memberAdapter = new MemberAdapter(this, this, memberData);
        memberList.setAdapter(memberAdapter);
        memberList.setEmptyView(emptyView);

        // Attached only after the adapter exists, because the listener filters through it.
        searchView.setOnQueryTextListener(new FilterQueryTextListener(memberAdapter, 0));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_report);

        getSupportActionBar().setTitle(R.string.member_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        memberList = findViewById(R.id.lvMembers);
        searchView = findViewById(R.id.txtSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        // Tapping anywhere on the collapsed search view expands it for typing.
        searchView.setOnClickListener(v1 -> searchView.setIconified(false));
        // Stays hidden until a response swaps it back in for the shimmer.
        memberList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        HashMap<String, String> getMembersParams = new HashMap<>();
        // Sent with an empty parameter map; because this activity is the callback, onStateChanged
        // handles the reply.
        ServerRequest getMembers = new ServerRequest(this,
                this, ApiUrls.MEMBER_REPORT, getMembersParams, this, false);
        getMembers.send();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // onBackPressed closes the screen before the superclass handles the up action.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After the default handling, the result is forwarded to the MemberAdapter, which is set
        // only by a successful onStateChanged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ((MemberAdapter) memberList.getAdapter()).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
