/*
 * Shows a list of plans passed in through the fragment's arguments. onCreateView reads the
 * serializable "plansList" entry, inflates the fragment layout and binds a MultiTypeAdapter using
 * the plan_view_1 row layout and the selector value 6.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.adapter.MultiTypeAdapter;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

public class MobilePlansFragment extends Fragment {
    public ArrayList plansList;
    public ListView plansListView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The fragment must be created with an arguments bundle; getArguments returns null
        // otherwise, and this line throws.
        this.plansList = (ArrayList) getArguments().getSerializable("plansList");
        View inflate = layoutInflater.inflate(R.layout.fragment_mobile_plans, viewGroup, false);
        this.plansListView = inflate.findViewById(R.id.lvPlans);
        this.plansListView.setAdapter(new MultiTypeAdapter(this, requireContext(), R.layout.plan_view_1, this.plansList, 6));
        return inflate;
    }
}
