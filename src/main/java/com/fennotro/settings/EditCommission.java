/*
 * Lets the user edit one commission entry that arrives as a serializable extra, and returns the
 * edited entry to the caller as an activity result. onCreate copies the entry's fields into hints,
 * text boxes and radio groups. onOkClick reads them back and checks the given value against the
 * entry's own amount. If the check passes, it writes the new values into the same packageDetails
 * object before returning it. Because packageDetails is shared between the two methods, onOkClick
 * depends on onCreate having found the "PackageDetails" extra.
 */
package com.fennotro.settings;

import app.core.CommissionDetail;
import app.core.FlagValues;
import app.core.ModeValues;
import app.core.TypeConstants;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.skyonlinerechargeservices.R;

import java.math.BigDecimal;

import ui.ViewUtils;

public class EditCommission extends AppCompatActivity {

    public TextInputLayout commissionLayout, givenCommissionLayout;
    public TextInputEditText commissionEdit, givenCommissionEdit;
    public RadioButton commissionRadio, surchargeRadio, percentRadio, flatRadio, activeRadio, deactiveRadio;
    public Button okButton;
    /**
     * Entry being edited. It is set only when the launching intent carries "PackageDetails", and
     * onOkClick mutates it in place before returning it.
     */
    public CommissionDetail packageDetails;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_commission);

        getSupportActionBar().setTitle(R.string.edit_package);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        commissionLayout = findViewById(R.id.txtIpCommission);
        commissionEdit = findViewById(R.id.txtCommission);
        givenCommissionEdit = findViewById(R.id.txtGivenCommission);
        commissionRadio = findViewById(R.id.rbCommission);
        surchargeRadio = findViewById(R.id.rbSurcharge);
        percentRadio = findViewById(R.id.rbPercent);
        flatRadio = findViewById(R.id.rbFlat);
        activeRadio = findViewById(R.id.rbActive);
        deactiveRadio = findViewById(R.id.rbDeactive);
        okButton = findViewById(R.id.btnOk);
        givenCommissionLayout = findViewById(R.id.txtIpGivenCommission);

        Intent intent = getIntent();
        if (intent.hasExtra("PackageDetails")) {
            packageDetails = (CommissionDetail) intent.getSerializableExtra("PackageDetails");

            getSupportActionBar().setTitle(packageDetails.operatorName);

            // The entry's own mode picks the label of the read-only amount box: FIRST_MODE shows
            // the commission hint and SECOND_MODE the surcharge hint. Any other value keeps the
            // layout's default hint.
            if (packageDetails.mode.equals(ModeValues.FIRST_MODE.toString())) {
                commissionLayout.setHint(getResources().getString(R.string.commission));
            } else if (packageDetails.mode.equals(ModeValues.SECOND_MODE.toString())) {
                commissionLayout.setHint(getResources().getString(R.string.surcharge));
            }

            // Formats the amount by its type: an amount of 2.5 shows as "2.5 %" for TYPE_ONE, or
            // as the rupee string, a space and 2.5 for TYPE_TWO. An unknown type leaves the box
            // empty.
            String commission = "";
            if (packageDetails.commissionType.equals(TypeConstants.TYPE_ONE.toString())) {
                commission = packageDetails.amount + " %";
            } else if (packageDetails.commissionType.equals(TypeConstants.TYPE_TWO.toString())) {
                commission = getResources().getString(R.string.rupee) + " " + packageDetails.amount;
            }
            commissionEdit.setText(commission);
            givenCommissionEdit.setText(packageDetails.commissionSurcharge);
            // The type field, not mode, selects the commission/surcharge radio and the label of
            // the editable given-value box. Unmatched values leave both radios unchecked.
            if (packageDetails.type.equals(ModeValues.FIRST_MODE.toString())) {
                commissionRadio.setChecked(true);
                givenCommissionLayout.setHint(getResources().getString(R.string.given_commission));
            } else if (packageDetails.type.equals(ModeValues.SECOND_MODE.toString())) {
                surchargeRadio.setChecked(true);
                givenCommissionLayout.setHint(getResources().getString(R.string.given_surcharge));
            }
            if (packageDetails.isFlatPercent.equals(TypeConstants.TYPE_ONE.toString())) {
                percentRadio.setChecked(true);
            } else if (packageDetails.isFlatPercent.equals(TypeConstants.TYPE_TWO.toString())) {
                flatRadio.setChecked(true);
            }
            if (packageDetails.status.equals(FlagValues.FIRST_FLAG.toString())) {
                activeRadio.setChecked(true);
            } else if (packageDetails.status.equals(FlagValues.SECOND_FLAG.toString())) {
                deactiveRadio.setChecked(true);
            }
        }

        ViewUtils.styleButton(okButton);
    }

    /**
     * The bound check only applies when the chosen mode and flat/percent type match the entry's
     * own mode and commissionType. Changing either radio group skips the check and saves directly.
     */
    public void onOkClick(View view) {
        Boolean proceed = false;
        // Both values fall back to zero on bad input: an unparseable amount keeps ZERO, and an
        // empty or non-numeric given value becomes ZERO.
        BigDecimal deafultCommission = BigDecimal.ZERO, commission;

        try {
            deafultCommission = new BigDecimal(packageDetails.amount);
        } catch (Exception ignored) {

        }
        try {
            commission = new BigDecimal(givenCommissionEdit.getText().toString().trim());
        } catch (Exception e) {
            commission = BigDecimal.ZERO;
        }

        // "0" is kept when neither radio in a group is checked.
        String mode = "0", commissionType = "0";
        if (commissionRadio.isChecked()) {
            mode = ModeValues.FIRST_MODE.toString();
        } else if (surchargeRadio.isChecked()) {
            mode = ModeValues.SECOND_MODE.toString();
        }
        if (percentRadio.isChecked()) {
            commissionType = TypeConstants.TYPE_ONE.toString();
        } else if (flatRadio.isChecked()) {
            commissionType = TypeConstants.TYPE_TWO.toString();
        }

        // With amount 2.5 in FIRST_MODE, a given value of 3 compares as 1 and is rejected, while
        // 2.5 or less passes. In SECOND_MODE a given 2 compares as -1 against 2.5 and is rejected,
        // so the value may not go below the amount.
        if (packageDetails.mode.equals(mode) && packageDetails.commissionType.equals(commissionType)) {
            if (mode.equals(ModeValues.FIRST_MODE.toString()) && commission.compareTo(deafultCommission) == 1) {
                givenCommissionEdit.setError(getResources().getString(R.string.commission_message));
                givenCommissionEdit.requestFocus();
            } else if (mode.equals(ModeValues.SECOND_MODE.toString()) && commission.compareTo(deafultCommission) == -1) {
                givenCommissionEdit.setError(getResources().getString(R.string.surcharge_message));
                givenCommissionEdit.requestFocus();
            } else {
                proceed = true;
            }
        } else {
            proceed = true;
        }

        if (proceed) {
            try {
                commission = new BigDecimal(givenCommissionEdit.getText().toString().trim());
            } catch (Exception e) {
                commission = BigDecimal.ZERO;
            }

            // Stored in plain form without trailing zeros, e.g. "2.50" becomes "2.5", and "100"
            // stays "100" rather than 1E+2.
            packageDetails.commissionSurcharge = commission.stripTrailingZeros().toPlainString();

            String commissionMode = "0";
            if (commissionRadio.isChecked()) {
                commissionMode = ModeValues.FIRST_MODE.toString();
            } else if (surchargeRadio.isChecked()) {
                commissionMode = ModeValues.SECOND_MODE.toString();
            }
            packageDetails.type = commissionMode;

            String mCommissionType = "0";
            if (percentRadio.isChecked()) {
                mCommissionType = TypeConstants.TYPE_ONE.toString();
            } else if (flatRadio.isChecked()) {
                mCommissionType = TypeConstants.TYPE_TWO.toString();
            }
            packageDetails.isFlatPercent = mCommissionType;

            String status = "0";
            if (activeRadio.isChecked()) {
                status = FlagValues.FIRST_FLAG.toString();
            } else if (deactiveRadio.isChecked()) {
                status = FlagValues.SECOND_FLAG.toString();
            }
            // Status maps active to FIRST_FLAG and deactive to SECOND_FLAG, the same pairing
            // onCreate used to check the radios.
            packageDetails.status = status;

            // The result carries the mutated entry under the same "PackageDetails" key it arrived
            // with; EditPackageDetails reads that key back in its onActivityResult.
            Intent intent = new Intent(EditCommission.this, EditPackageDetails.class);
            intent.putExtra("PackageDetails", packageDetails);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
