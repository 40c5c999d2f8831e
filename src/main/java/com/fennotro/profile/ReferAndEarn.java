/*
 * Shows the user's referral code and the rules of the referral scheme, and builds a shareable
 * short link on request. onCreate sets up the action bar and views and posts an empty request to
 * the refer-and-earn endpoint. The JSON reply arrives in onStateChanged, which fills the code,
 * cashback and minimum-amount texts and shows the invite area only while the referral count is
 * below the maximum. onReferNowClick reads the code back from its TextView and hands the Firebase
 * short-link result, together with the progress dialog, to a DialogMessage.
 */
package com.fennotro.profile;

import app.core.AppUtils;
import app.core.StatusCallback;
import app.core.ApiUrls;
import app.core.TypeConstants;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.network.DialogMessage;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

import app.adapter.ApiConfig;

public class ReferAndEarn extends AppCompatActivity implements StatusCallback {

    public TextView firstMessageView, appNameMessageView, minAmountView, cashbackView, referCodeView, referMessageView;
    public LinearLayout inviteLayout;

    /**
     * These hold refer_message and refer_image from the last reply. They start empty and are
     * overwritten in onStateChanged.
     */
    public String referMessage = "", referImageUrl = "";

    public static final int ZERO = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);

        getSupportActionBar().setTitle(R.string.refer_and_earn);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        firstMessageView = findViewById(R.id.tvMessage);
        appNameMessageView = findViewById(R.id.tvMessage1);
        minAmountView = findViewById(R.id.tvMessage2);
        cashbackView = findViewById(R.id.tvMessage3);
        referCodeView = findViewById(R.id.tvReferCode);
        referMessageView = findViewById(R.id.tvReferMessage);
        inviteLayout = findViewById(R.id.invite_layout);

        appNameMessageView.setText(getResources().getString(R.string.refer_msg_2, getResources().getString(R.string.app_name)));

        // An empty parameter map is sent, and all texts except the app-name line keep their layout
        // defaults until the reply is handled.
        ServerRequest referAndEarnRequest = new ServerRequest(this,this, ApiUrls.REFER_AND_EARN, new HashMap<>(), this, true);
        referAndEarnRequest.send();
    }

    public void onReferNowClick(View view) {
        Dialog progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.progress_dialog);
        // The dialog can't be dismissed by Back or by touching outside. It is handed to
        // DialogMessage, the only other object holding it.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
        // The code comes from the TextView, so it is whatever onStateChanged last set there,
        // trimmed. Before the reply, it is the layout's default text.
        String url = "https://" + getResources().getString(R.string.website_url) + "/refer?referrer=" + referCodeView.getText().toString().trim();
        // The listener is not tied to the activity, so it still runs if the activity stops
        // meanwhile.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(url))
                .setDomainUriPrefix(ApiConfig.DOMAIN_URI_PREFIX)
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.skyonlinerechargeservices")
                        .setMinimumVersion(1).build())
                .buildShortDynamicLink()
                .addOnCompleteListener(new DialogMessage(this, progressDialog, 18));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStateChanged(String response, boolean hasError) {
        if (!hasError) {
            try {
                // A missing key or malformed JSON jumps to the outer catch, which only prints the
                // stack trace. Views set before the failure keep their new text, and the rest stay
                // as they were.
                JSONObject jsonObject = new JSONObject(response);
                String referCode = jsonObject.getString("refer_code");

                if (referCode.equals("")) {
                    AppUtils.showToast(this, getResources().getString(R.string.refer_code_not_generated_for_your_account));
                    // finish() doesn't return from this method, so the conditions below are still
                    // parsed and shown while the activity closes.
                    finish();
                } else {
                    referCodeView.setText(referCode);
                }

                JSONObject referEarnObject = jsonObject.getJSONObject("conditions");
                String maxReferAmount = referEarnObject.getString("max_refer");
                String minAmount = referEarnObject.getString("minimum_amount");
                String referMessage = referEarnObject.getString("refer_message");
                String referImageUrl = referEarnObject.getString("refer_image");
                String cashback = referEarnObject.getString("cashback_amount");
                // When is_flat_percent is absent, the flat wording chosen by TYPE_TWO is used.
                String isFlatPercentOn = TypeConstants.TYPE_TWO.toString();

                if (referEarnObject.has("is_flat_percent")) {
                    isFlatPercentOn = referEarnObject.getString("is_flat_percent");
                }

                this.referMessage = referMessage;
                this.referImageUrl = referImageUrl;

                BigDecimal cashbackAmount;
                try {
                    // A non-numeric cashback_amount becomes zero instead of aborting.
                    // stripTrailingZeros with toPlainString turns "50.00" into "50" and "12.50"
                    // into "12.5". toPlainString keeps "50" from printing as "5E+1".
                    cashbackAmount = new BigDecimal(cashback);
                } catch (Exception e) {
                    cashbackAmount = BigDecimal.ZERO;
                }
                cashbackAmount = cashbackAmount.stripTrailingZeros();
                BigDecimal minimumAmount;
                try {
                    // Same treatment as cashback: bad text becomes zero, and trailing zeros are
                    // dropped before display.
                    minimumAmount = new BigDecimal(minAmount);
                } catch (Exception e) {
                    minimumAmount = BigDecimal.ZERO;
                }
                minimumAmount = minimumAmount.stripTrailingZeros();

                String rupeeAmount = getResources().getString(R.string.rupee) + " " + cashbackAmount.toPlainString();

                firstMessageView.setText(getResources().getString(R.string.refer_msg_1, rupeeAmount));
                minAmountView.setText(getResources().getString(R.string.refer_msg_3, minimumAmount.toPlainString()));

                // TYPE_TWO selects the flat-amount message. Any other value uses the percent
                // message with "%" appended, so 5 becomes "5%".
                if (isFlatPercentOn.equals(TypeConstants.TYPE_TWO.toString())) {
                    cashbackView.setText(getResources().getString(R.string.refer_msg_4, cashbackAmount.toPlainString()));
                } else {
                    cashbackView.setText(getResources().getString(R.string.refer_msg_7, cashbackAmount.toPlainString() + "%"));
                }

                // refer_count is required here: if it is missing, the catch skips the invite
                // visibility and the max-refer text.
                String referCount = jsonObject.getString("refer_count");
                int max;
                int received;

                try {
                    // A parse failure on either number falls back to 0.
                    max = Integer.parseInt(maxReferAmount);
                } catch (Exception e) {
                    max = 0;
                }

                try {
                    received = Integer.parseInt(referCount);
                } catch (Exception e) {
                    received = 0;
                }

                // With max_refer 5 and refer_count 3 the invite area shows; at 5 it hides. If
                // max_refer fails to parse, max is 0 and the area hides for any non-negative
                // count.
                if (received < max) {
                    inviteLayout.setVisibility(View.VISIBLE);
                } else {
                    inviteLayout.setVisibility(View.GONE);
                }
                // The raw max_refer string is shown, not the parsed number, so a non-numeric value
                // appears exactly as the server sent it.
                referMessageView.setText(getResources().getString(R.string.refer_msg_5) + " " + maxReferAmount + " " + getResources().getString(R.string.refer_msg_6));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
