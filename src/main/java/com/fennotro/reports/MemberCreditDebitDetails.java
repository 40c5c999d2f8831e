/*
 * Shows the details of one credit or debit entry, passed as a HashMap of strings in the Details
 * intent extra. onCreate fills the text views from that map's keys and colours the status as
 * credit or debit. The business name, mobile number and mark-paid button are set to GONE first. If
 * there is no Details extra, every view keeps the content the layout gives it.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.skyonlinerechargeservices.R;

import java.util.HashMap;

import androidx.core.content.ContextCompat;

public class MemberCreditDebitDetails extends AppCompatActivity {

    public TextView txtMemberID, txtRemark, txtMemberName, txtAmount, txtDate, txtStatus,txtBusinessName, txtMobileNum;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_credit_debit_details);

        getSupportActionBar().setTitle(R.string.member_credit_debit_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        txtMemberID = findViewById(R.id.tvMemberID);
        txtRemark = findViewById(R.id.tvRemark);
        txtMemberName = findViewById(R.id.tvMemberName);
        txtAmount = findViewById(R.id.tvAmount);
        txtDate = findViewById(R.id.tvDate);
        txtStatus = findViewById(R.id.tvStatus);
        txtBusinessName = findViewById(R.id.txtBusinessName);
        txtMobileNum = findViewById(R.id.txtMobileNumber);
        Button btnMarkPaid = findViewById(R.id.btnMarkPaid);

        // The business name and mobile text are still set below, but these views stay GONE, so
        // that text is not visible.
        txtBusinessName.setVisibility(View.GONE);
        txtMobileNum.setVisibility(View.GONE);
        btnMarkPaid.setVisibility(View.GONE);

        Intent intent = getIntent();
        if(intent.hasExtra("Details")){
            // The extra must be a HashMap, otherwise the cast throws ClassCastException. The
            // generic type is not checked at runtime.
            HashMap<String, String> listData = (HashMap<String, String>) intent.getSerializableExtra("Details");
            txtMemberName.setText(listData.get("member_name"));
            txtDate.setText(listData.get("date"));
            // The amount is shown after the rupee string resource and a space.
            txtAmount.setText(getResources().getString(R.string.rupee) + " " + listData.get("amount"));
            // Only the exact string "1" counts as a credit; any other value, such as "0", shows as
            // a debit. A map without a status key gives null here, and equals then throws
            // NullPointerException.
            if(listData.get("status").equals("1")){
                txtStatus.setText(R.string.credit);
                txtStatus.setTextColor(ContextCompat.getColor(this, R.color.green));
            }else{
                txtStatus.setText(R.string.debit);
                txtStatus.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));
            }
            txtMemberID.setText(listData.get("member_id"));
            txtRemark.setText(listData.get("remark"));
            txtBusinessName.setText(listData.get("business_name"));
            txtMobileNum.setText(listData.get("mobile_number"));
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow acts like a back press.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
