package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import app.home.MobilePlansFragment;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of plan groups (NamedList2), one MobilePlansFragment page per
 * group, with one transaction created lazily and committed on each removal.
 */
public final class PagerFragmentAdapter extends FragmentStatePagerAdapter {
    public final int limit;
    public final ArrayList fragments;
    public boolean primaryChanged;
    public final FragmentManager fragmentManager;
    public FragmentTransaction currentTransaction = null;
    public Fragment currentFragment = null;

    public PagerFragmentAdapter(FragmentManager fragmentManager, int limit, ArrayList fragments) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fragmentManager;
        this.limit = limit;
        this.fragments = fragments;
    }

    @Override
    public final Fragment getItem(int position) {
        // Each page lists the plans of one group, handed over as the fragment's "plansList".
        MobilePlansFragment fragment = new MobilePlansFragment();
        Bundle args = new Bundle();
        args.putSerializable("plansList", ((NamedList2) fragments.get(position)).values);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final int getCount() {
        return limit;
    }

    public final void removeFragment(Fragment fragment) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        currentTransaction.remove(fragment);
        currentTransaction.commitAllowingStateLoss();
        currentTransaction = null;
        if (fragment.equals(currentFragment)) {
            currentFragment = null;
        }
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        // A pager without an id cannot host fragments.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
