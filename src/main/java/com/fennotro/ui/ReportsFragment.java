/*
 * Builds the reports menu as a grid from two parallel lists, labels and icons, which
 * ImageGridAdapter pairs by index. There are nine base entries, plus five member reports for user
 * IDs starting with "DT" or "MD". A tap reads the label at the tapped position and maps it to an
 * AppUtils page constant. It then opens an activity with "Page" and "Title" extras: commission and
 * recharge reports go to their own activities, and every other label goes to ReportActivity. The
 * mapping compares the label text itself, so it depends on what the string resources resolve to.
 */
package com.fennotro.ui;

import app.core.AppUtils;
import app.core.ImageGridAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fennotro.settings.MyCommission;
import com.fennotro.reports.RechargeReport;
import com.fennotro.reports.ReportActivity;
import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

public class ReportsFragment extends Fragment {

    /**
     * Assigned in onCreateView; each cell's click is handled by the lambda set there.
     */
    public GridView menuGrid;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reports, container, false);

        menuGrid = view.findViewById(R.id.gvMenu);

        // Order here must match the icons list below entry for entry, because the adapter pairs
        // them by index.
        ArrayList<String> labels = new ArrayList<>();

        labels.add(getResources().getString(R.string.transaction_history));
        labels.add(getResources().getString(R.string.wallet_summary));
        labels.add(getResources().getString(R.string.my_earning));
        labels.add(getResources().getString(R.string.commission_report));
        labels.add(getResources().getString(R.string.payment_history));
        labels.add(getResources().getString(R.string.todays_sales_report));
        labels.add(getResources().getString(R.string.recharge_report));
        labels.add(getResources().getString(R.string.transaction_report));
        labels.add(getResources().getString(R.string.credit_debit_report));

        // This prefix test is repeated for the icons; both must stay in step so each list has 9
        // entries, or 14 for DT and MD users.
        if (AppUtils.session.userId.startsWith("DT") || AppUtils.session.userId.startsWith("MD")) {
            labels.add(getResources().getString(R.string.member_credit_debit_report));
            labels.add(getResources().getString(R.string.member_report));
            labels.add(getResources().getString(R.string.member_transaction_history));
            labels.add(getResources().getString(R.string.member_profit_report));
            labels.add(getResources().getString(R.string.member_wallet_topup));
        }

        // Icon resource IDs, index-aligned with labels, e.g. index 6 pairs the recharge report
        // label with ic_postpaid.
        ArrayList<Integer> icons = new ArrayList<>();

        icons.add(R.drawable.ic_transaction_history);
        icons.add(R.drawable.ic_wallet_summary);
        icons.add(R.drawable.ic_earning);
        icons.add(R.drawable.ic_commission);
        icons.add(R.drawable.ic_payment_history);
        icons.add(R.drawable.ic_sale);
        icons.add(R.drawable.ic_postpaid);
        icons.add(R.drawable.ic_transaction_report);
        icons.add(R.drawable.ic_debit_fund);

        if (AppUtils.session.userId.startsWith("DT") || AppUtils.session.userId.startsWith("MD")) {
            icons.add(R.drawable.ic_credit_debit);
            icons.add(R.drawable.ic_contact);
            icons.add(R.drawable.ic_records_search);
            icons.add(R.drawable.ic_member_profit);
            // The member wallet top-up entry reuses the wallet summary icon.
            icons.add(R.drawable.ic_wallet_summary);
        }

        ImageGridAdapter adapter = new ImageGridAdapter(requireContext(), labels, icons);
        menuGrid.setAdapter(adapter);

        // The lambda captures the same labels list the adapter was built from, so position n is
        // the nth label shown.
        menuGrid.setOnItemClickListener((parent, v, position, id) -> {
            String label = labels.get(position);
            String page = "";
            Intent intent = null;
            // Cases match the exact resolved label text; a label with no matching case leaves page
            // as the empty string and intent as null.
            switch (label) {
                case "Wallet Summary":
                    page = AppUtils.WALLET_SUMMARY;
                    break;
                case "My Earning":
                    page = AppUtils.MY_EARNING;
                    break;
                case "Transaction History":
                    page = AppUtils.TRANSACTION_HISTORY;
                    break;
                case "Top Up History":
                    page = AppUtils.TOP_UP_HISTORY;
                    break;
                case "Commission Report":
                    page = AppUtils.COMMISSION_REPORT;
                    // Only this case and the recharge report choose their own activity; every
                    // other case leaves intent null and falls back to ReportActivity.
                    intent = new Intent(requireContext(), MyCommission.class);
                    break;
                case "Payment History":
                    page = AppUtils.PAYMENT_HISTORY;
                    break;
                case "Todays Sales Report":
                    page = AppUtils.TODAYS_SALES_REPORT;
                    break;
                case "Recharge Report":
                    page = AppUtils.RECHARGE_REPORT;
                    intent = new Intent(requireContext(), RechargeReport.class);
                    break;
                case "Transaction Report":
                    page = AppUtils.TRANSACTION_REPORT;
                    break;
                case "Credit Debit Report":
                    page = AppUtils.CREDIT_DEBIT_REPORT;
                    break;
                case "MANAGE MEMBER":
                    page = AppUtils.MANAGE_MEMBER;
                    break;
                case "Member Report":
                    page = AppUtils.MEMBER_REPORT;
                    break;
                case "Member Transaction History":
                    page = AppUtils.MEMBER_TRANSACTION_HISTORY;
                    break;
                case "Member Profit Report":
                    page = AppUtils.MEMBER_PROFIT_REPORT;
                    break;
                case "Member Wallet Topup History":
                    page = AppUtils.MEMBER_WALLET_TOPUP_HISTORY;
                    break;
            }

            if (page != null) {
                if (intent == null) {
                    intent = new Intent(requireContext(), ReportActivity.class);
                }
                // Both extras go to whichever activity was chosen, so MyCommission and
                // RechargeReport also receive Page and Title.
                intent.putExtra("Page", page);
                intent.putExtra("Title", label);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Both lifecycle overrides only call super; this fragment keeps no context field.
     */
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
