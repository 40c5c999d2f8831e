/*
 * Shows the signed-in user's profile. onCreateView fills name, user ID and mobile number from the
 * shared AppUtils.session and attaches a ProfileMenuClickListener to each of six rows. It also
 * hands this fragment to an ApiResponseHandler as its callback. accept fetches the profile photo
 * through ProfileImageTask only when it receives true, the fragment is still attached and the
 * session photo name is not blank. The Refer & Earn row is shown only when
 * HomeActivity.serviceStatus holds an enabled entry with exactly that name.
 */
package com.fennotro.ui;

import app.core.AppUtils;
import app.core.BooleanCallback;
import app.core.ServiceStatus;
import app.core.StatusCallback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.network.ApiResponseHandler;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.HomeActivity;
import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

import task.ProfileImageTask;

import app.adapter.ApiConfig;

import app.ui.listeners.ProfileMenuClickListener;

public class ProfileFragment extends Fragment implements BooleanCallback, StatusCallback {

    public static final int ZERO = 0;

    /**
     * Set in onAttach and cleared in onDetach, so null means detached; accept checks it before
     * starting a download.
     */
    public Context context;

    /**
     * These public view fields are assigned in onCreateView and stay null until it has run.
     */
    public ImageView photo;
    public TextView customerName, userId, mobileNumber;
    public LinearLayout changePasswordLayout, changePinLayout, referAndEarnLayout, logoutLayout, rateAppLayout;
    public FloatingActionButton editButton;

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

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        photo = view.findViewById(R.id.ivPhoto);
        customerName = view.findViewById(R.id.tvCustomerName);
        userId = view.findViewById(R.id.tvUserID);
        mobileNumber = view.findViewById(R.id.tvMobileNumber);
        changePasswordLayout = view.findViewById(R.id.change_password_layout);
        changePinLayout = view.findViewById(R.id.change_pin_layout);
        referAndEarnLayout = view.findViewById(R.id.refer_and_earn_layout);
        logoutLayout = view.findViewById(R.id.logout_layout);
        editButton = view.findViewById(R.id.fabEdit);
        rateAppLayout = view.findViewById(R.id.rate_app_layout);

        // The first and last names are joined with one space; string concatenation turns a null
        // part into the text "null".
        customerName.setText(AppUtils.session.firstName + " " + AppUtils.session.lastName);
        userId.setText(AppUtils.session.userId);
        mobileNumber.setText(AppUtils.session.mobileNumber);

        // This fragment is passed in as the callback object, which is how accept can be reached
        // after the load.
        new ApiResponseHandler(requireContext(), requireActivity(), this, Boolean.FALSE, 6).loadAll();

        // Each row gets the same fragment plus its own code, from 0 (edit) to 5 (rate app) in the
        // order below; a new row needs an unused code.
        editButton.setOnClickListener(new ProfileMenuClickListener(this, 0));

        changePasswordLayout.setOnClickListener(new ProfileMenuClickListener(this, 1));

        changePinLayout.setOnClickListener(new ProfileMenuClickListener(this, 2));

        referAndEarnLayout.setOnClickListener(new ProfileMenuClickListener(this, 3));

        logoutLayout.setOnClickListener(new ProfileMenuClickListener(this, 4));

        rateAppLayout.setOnClickListener(new ProfileMenuClickListener(this, 5));

        // Stays false when no entry matches, so the row is hidden by default; the name test is
        // exact and case-sensitive, and the loop stops at the first match, so a later duplicate
        // entry is ignored.
        Boolean isReferAndEarnEnable = false;
        for (ServiceStatus serviceStatus : (ArrayList<ServiceStatus>) HomeActivity.serviceStatus) {
            if (serviceStatus.serviceName.equals("Refer & Earn")) {
                isReferAndEarnEnable = serviceStatus.enabled;
                break;
            }
        }

        if (isReferAndEarnEnable) {
            referAndEarnLayout.setVisibility(View.VISIBLE);
        } else {
            referAndEarnLayout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public final void accept(Boolean isReload) {
        // Nothing happens if the value is false, the fragment is detached, or the photo name is
        // blank after trimming; trim() needs a non-null photo.
        if (isReload) {
            if (this.context != null) {
                if (!AppUtils.session.photo.trim().isEmpty()) {
                    ProfileImageTask task = new ProfileImageTask(this);
                    // The stored photo name is appended straight to the base URL constant with no
                    // separator added.
                    task.execute(ApiConfig.BALANCE_IMAGE_URL + AppUtils.session.photo);
                }
            }
        }
    }

    /**
     * Status changes are deliberately ignored here; the method exists only to satisfy
     * StatusCallback.
     */
    @Override
    public final void onStateChanged(String key, boolean hasError) {
    }
}
