/*
 * Handles a tap on one plan result row. It collects the row's description, subtitle and amount
 * text, plus the text of any checked validity chip, and packs them into a result Intent. It then
 * hands that Intent to the hosting DTHPlansActivity with RESULT_OK and finishes that activity.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.adapter.MultiTypeAdapter;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.home.DTHPlansActivity;
import com.fennotro.home.Service;

public final class PlanResultClickListener implements View.OnClickListener {
    public final MultiTypeAdapter parent;
    public final ChipGroup chipGroup;
    public final TextView descriptionView;
    public final TextView subtitleView;
    public final TextView amountView;

    public PlanResultClickListener(MultiTypeAdapter parent,
                                   ChipGroup chipGroup,
                                   TextView descriptionView,
                                   TextView subtitleView,
                                   TextView amountView) {
        this.parent = parent;
        this.chipGroup = chipGroup;
        this.descriptionView = descriptionView;
        this.subtitleView = subtitleView;
        this.amountView = amountView;
    }

    @Override
    public void onClick(View v) {
        // If a chip is checked, append its validity option
        String validity = "";
        // Chips are scanned in child order and only the first checked one counts; if none is
        // checked, the validity suffix stays empty.
        for (int i = 0; i < chipGroup.getChildCount(); i++) {
            // Every child of the group must be a Chip, or this cast throws.
            Chip chip = (Chip) chipGroup.getChildAt(i);
            if (chip.isChecked()) {
                validity = "\nValidity: " + chip.getText().toString();
                break;
            }
        }

        // The reply carries "Description" (the trimmed description and subtitle joined by a
        // newline, with any validity line after them) and the trimmed "Amount". parent.host must
        // be a DTHPlansActivity for the casts below to succeed.
        Intent returnIntent = new Intent(parent.context, Service.class);
        returnIntent.putExtra("Description",
                descriptionView.getText().toString().trim()
                        + "\n" + subtitleView.getText().toString().trim()
                        + validity);
        returnIntent.putExtra("Amount", amountView.getText().toString().trim());
        ((DTHPlansActivity) parent.host).setResult(Activity.RESULT_OK, returnIntent);
        ((DTHPlansActivity) parent.host).finish();
    }
}
