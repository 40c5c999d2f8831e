/*
 * Builds the settings screen from two menus. settingsLayout gets a fixed list of seven rows and
 * otherServicesGrid gets a grid of other services; each entry is a CodeLabel holding an icon
 * resource and text, with a SettingsMenuClickListener (0 for rows, 1 for grid cells). For user IDs
 * starting with "DT" or "MD", the grid is left to the loader that receives this fragment as its
 * SettingsListener. The four public Boolean flags gate the debit fund and package creation cells,
 * so they must be set before populateServiceGrid runs. Both builders clear their container first,
 * so a rebuild replaces entries rather than appending.
 */
package com.fennotro.ui;

import app.core.AppUtils;
import app.core.CodeLabel;
import app.core.ApiResponseHandler;
import app.core.SettingsListener;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.skyonlinerechargeservices.R;

import app.ui.listeners.SettingsMenuClickListener;

import java.util.ArrayList;

import ui.ViewUtils;

public class SettingsFragment extends Fragment implements SettingsListener {

    /**
     * Set by onAttach and cleared by onDetach; null means the fragment is detached.
     */
    public Context context;

    public GridLayout otherServicesGrid;
    public LinearLayout settingsLayout;
    /**
     * All start FALSE, so a DT or MD grid built before they change has neither gated cell; each
     * cell appears if its enabled or its override flag is TRUE, and a null flag would throw when
     * unboxed.
     */
    public Boolean debitFundEnabled = Boolean.FALSE, debitFundOverride = Boolean.FALSE, packageCreationEnabled = Boolean.FALSE, packageCreationOverride = Boolean.FALSE;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        otherServicesGrid = view.findViewById(R.id.glOtherServices);
        settingsLayout = view.findViewById(R.id.llSettings);

        // For DT or MD user IDs the grid is not built here. Instead, DistributorSettingsLoader
        // (app.core.ApiResponseHandler) receives this fragment as its SettingsListener. Other users get the grid at once, and
        // for them the flags are never read.
        if (AppUtils.session.userId.startsWith("DT") || AppUtils.session.userId.startsWith("MD")) {
            new ApiResponseHandler(requireContext(), requireActivity(), this, 1).loadCircles();
        } else {
            populateServiceGrid();
        }

        // Order matters: the switch below picks each row's subheading by index, 0 being help and 6
        // app settings, so inserting a row means shifting those cases.
        ArrayList<CodeLabel> label = new ArrayList<>();
        label.add(new CodeLabel(R.drawable.ic_outline_live_help_24, getResources().getString(R.string.help)));
        label.add(new CodeLabel(R.drawable.ic_outline_call_24, getResources().getString(R.string.support)));
        label.add(new CodeLabel(R.drawable.ic_baseline_help_outline_24, getResources().getString(R.string.faq)));
        label.add(new CodeLabel(R.drawable.ic_baseline_security_24, getResources().getString(R.string.privacy_policy)));
        label.add(new CodeLabel(R.drawable.ic_outline_book_24, getResources().getString(R.string.terms_and_conditions)));
        label.add(new CodeLabel(R.drawable.ic_outline_rate_review_24, getResources().getString(R.string.rate_app)));
        label.add(new CodeLabel(R.drawable.ic_outline_settings_24, getResources().getString(R.string.app_settings)));

        // Clears rows left from an earlier build so a recreated view does not show them twice.
        settingsLayout.removeAllViews();

        for (int i = 0; i < label.size(); i++) {
            // Inflating with a null parent discards the root layout params in the XML; addView
            // then applies the container's defaults.
            View menuView = LayoutInflater.from(requireContext()).inflate(R.layout.settings_view, null);
            ImageView imageView = menuView.findViewById(R.id.imageView);
            TextView textView = menuView.findViewById(R.id.textView);
            TextView tvHelp = menuView.findViewById(R.id.tvHelp);

            switch (i) {
                case 0:
                    tvHelp.setText(R.string.help_subheading);
                    break;
                case 1:
                    tvHelp.setText(R.string.support_subheading);
                    break;
                case 2:
                    tvHelp.setText(R.string.faq_subheading);
                    break;
                case 3:
                    tvHelp.setText(R.string.privacy_policy_subheading);
                    break;
                case 4:
                    tvHelp.setText(R.string.terms_and_conditions_subheading);
                    break;
                case 5:
                    tvHelp.setText(R.string.rate_app_subheading);
                    break;
                case 6:
                    tvHelp.setText(R.string.app_settings_subheading);
                    break;
            }

            CodeLabel codeLabel = label.get(i);

            imageView.setImageResource(codeLabel.code);
            textView.setText(codeLabel.label);

            // Rows pass their CodeLabel and 0; grid cells pass 1 instead.
            menuView.setOnClickListener(new SettingsMenuClickListener(this, codeLabel, 0));
            ViewUtils.applyClickFeedback(menuView);
            settingsLayout.addView(menuView);
        }

        return view;
    }

    /**
     * Public so it can be called again once the flags are set, and it rebuilds the whole grid each
     * time. Example: a DT user with debitFundEnabled TRUE and both package flags FALSE gets 9
     * cells, starting with add debit fund and including member registration. Any other user gets 7
     * cells, because the flags are never read for them. requireContext throws
     * IllegalStateException if this runs while the fragment is detached.
     */
    public final void populateServiceGrid() {
        ArrayList<CodeLabel> labels = new ArrayList<>();

        if (AppUtils.session.userId.startsWith("DT") || AppUtils.session.userId.startsWith("MD")) {
            if (debitFundEnabled || debitFundOverride) {
                labels.add(new CodeLabel(R.drawable.ic_debit_fund, getResources().getString(R.string.add_debit_fund)));
            }
        }
        labels.add(new CodeLabel(R.drawable.ic_my_commission, getResources().getString(R.string.my_commission)));
        labels.add(new CodeLabel(R.drawable.ic_bank_details, getResources().getString(R.string.bank_details)));
        if (AppUtils.session.userId.startsWith("DT") || AppUtils.session.userId.startsWith("MD")) {
            labels.add(new CodeLabel(R.drawable.ic_register, getResources().getString(R.string.member_registration)));
        }
        labels.add(new CodeLabel(R.drawable.ic_complaint, getResources().getString(R.string.dispute_settlement)));
        labels.add(new CodeLabel(R.drawable.ic_customer_care, getResources().getString(R.string.customer_care)));
        labels.add(new CodeLabel(R.drawable.ic_add_bank, getResources().getString(R.string.add_bank)));
        if (AppUtils.session.userId.startsWith("DT") || AppUtils.session.userId.startsWith("MD")) {
            if (packageCreationEnabled || packageCreationOverride) {
                labels.add(new CodeLabel(R.drawable.ic_create_package, getResources().getString(R.string.create_package)));
            }
        }
        labels.add(new CodeLabel(R.drawable.ic_internal_payment_transfer, getResources().getString(R.string.internal_payment_transfer)));
        labels.add(new CodeLabel(R.drawable.ic_gift, getResources().getString(R.string.rewards)));

        // Removes cells from an earlier call so repeated calls rebuild the grid instead of
        // duplicating it.
        otherServicesGrid.removeAllViews();

        for (int i = 0; i < labels.size(); i++) {
            View menuView = LayoutInflater.from(requireContext()).inflate(R.layout.gridview_item_1, null);
            ImageView imageView = menuView.findViewById(R.id.imageView);
            TextView textView = menuView.findViewById(R.id.textView);

            CodeLabel label = labels.get(i);

            imageView.setImageResource(label.code);
            textView.setText(label.label);

            menuView.setOnClickListener(new SettingsMenuClickListener(this, label, 1));
            ViewUtils.applyClickFeedback(menuView);
            // Width 0 with column weight 1 makes cells share each row's width equally; the column
            // count comes from the layout.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.width = 0;
            otherServicesGrid.addView(menuView, params);
        }
    }
}
