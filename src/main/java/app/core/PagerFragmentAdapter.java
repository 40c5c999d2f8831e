package app.core;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed fragment list, with one pending transaction created lazily and reused
 * across calls.
 */
public final class PagerFragmentAdapter extends q1.a_2 {
    public final int limit;
    public final ArrayList fragments;
    public boolean primaryChanged;
    public final androidx.fragment.app.y0_2 transaction;
    public androidx.fragment.app.a_2 currentTransaction = null;
    public Fragment currentFragment = null;

    public PagerFragmentAdapter(androidx.fragment.app.y0_2 transaction, int limit, ArrayList fragments) {
        this.transaction = transaction;
        this.limit = limit;
        this.fragments = fragments;
    }

    @Override
    public final void a(Fragment fragment) {
        if (currentTransaction == null) {
            androidx.fragment.app.y0_2 transaction = this.transaction;
            currentTransaction = new androidx.fragment.app.a_2(transaction);
        }
        currentTransaction.h(fragment);
        if (fragment.equals(currentFragment)) {
            currentFragment = null;
        }
    }

    @Override
    public final void c(ViewGroup container) {
        // -1 is View.NO_ID; a pager without an id cannot host fragments.
        if ((container.getId() == -1)) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
