/*
 * Lists the packages from the server and controls the add button in two ways: by permission flags
 * from the launching intent and by the server's package limit. onCreate reads the flags, shows a
 * shimmer and calls loadPackages. onStateChanged hides the shimmer, applies the limit, parses the
 * packages into PackageInfo2 items and binds them with MultiTypeAdapter. When a screen started
 * from here returns RESULT_OK under one of three request codes, onActivityResult reloads the list.
 */
package com.fennotro.settings;

import app.core.ApiUrls;
import app.core.PackageInfo2;
import app.core.StatusCallback;
import app.adapter.MultiTypeAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ScreenClickListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.ViewUtils;

public class Packages extends AppCompatActivity implements StatusCallback {

    public FloatingActionButton addPackageButton;
    public ShimmerFrameLayout shimmerLayout;
    public ListView packageList;
    public RelativeLayout emptyView;
    /**
     * Both default to false, so the add button is hidden unless the intent grants creation.
     */
    public Boolean canCreate = false, canEdit = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages);
        getSupportActionBar().setTitle(R.string.packages);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        addPackageButton = findViewById(R.id.fabAddPackage);
        packageList = findViewById(R.id.lvPackages);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        Intent intent = getIntent();
        // Both extras must be present. If either is missing, neither is read and both flags stay
        // false.
        if (intent.hasExtra("is_create_package") && intent.hasExtra("is_edit_package")) {
            canCreate = intent.getBooleanExtra("is_create_package", false);
            canEdit = intent.getBooleanExtra("is_edit_package", false);
        }

        // What the button does is left to ScreenClickListener with code 23.
        addPackageButton.setOnClickListener(new ScreenClickListener(this, 23));

        packageList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        // Passes false because the shimmer already signals the first load; later reloads pass
        // true.
        loadPackages(false);

        // The button is hidden before the reply arrives. The limit check in onStateChanged can
        // only hide it further, never show it again.
        if (!canCreate) {
            addPackageButton.setVisibility(View.GONE);
        }
        ViewUtils.applyStyle(addPackageButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    @Override
    public final void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Any of the three codes with RESULT_OK triggers a reload with the progress flag on, since
        // the list is already visible and the shimmer is not shown again.
        if ((requestCode == 1111 && responseCode == Activity.RESULT_OK) ||
                (requestCode == 2222 && responseCode == Activity.RESULT_OK) ||
                (requestCode == 3333 && responseCode == Activity.RESULT_OK)) {
            loadPackages(true);
        }
    }

    /**
     * Sends an empty parameter map; the reply comes back through onStateChanged.
     */
    public final void loadPackages(Boolean showHideProgressBar) {
        HashMap<String, String> params = new HashMap<>();
        new ServerRequest(this, this, ApiUrls.packagesUrl, params, this, showHideProgressBar).send();
    }

    @Override
    public final void onStateChanged(String result, boolean hasError) {
        packageList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!hasError) {
            ArrayList<PackageInfo2> packageInfos = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(result);

                JSONObject jsonObject2 = jsonObject.getJSONObject("limit");
                String packageLimit = jsonObject2.getString("package_limit");
                String packageCount = jsonObject2.getString("package_count");

                // A limit or count that is not a whole number is treated as 0, so an unreadable
                // limit hides the button even when there are no packages. For example, limit "5"
                // with count "5" hides it, while limit "5" with count "3" leaves it as canCreate
                // set it.
                Integer maxPackageLimit;
                try {
                    maxPackageLimit = Integer.parseInt(packageLimit);
                } catch (Exception e) {
                    maxPackageLimit = 0;
                }

                Integer currentPackageCount;
                try {
                    currentPackageCount = Integer.parseInt(packageCount);
                } catch (Exception e) {
                    currentPackageCount = 0;
                }

                if (currentPackageCount >= maxPackageLimit) {
                    addPackageButton.setVisibility(View.GONE);
                }

                // Each package needs package_id, package_name and customer_type. A missing key in
                // one entry stops the loop, and the entries read before it are still shown.
                JSONArray jsonArray = jsonObject.getJSONArray("packages");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String package_id = jsonObject1.getString("package_id");
                    String package_name = jsonObject1.getString("package_name");
                    String customer_type = jsonObject1.getString("customer_type");
                    PackageInfo2 packageInfo = new PackageInfo2(package_id, package_name, customer_type);
                    packageInfos.add(packageInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The adapter is built even when parsing failed, so a partly read reply still shows
            // what was read. An empty list falls through to the empty view.
            MultiTypeAdapter packageAdapter = new MultiTypeAdapter(Packages.this, Packages.this, R.layout.package_view, packageInfos, 27);
            packageList.setAdapter(packageAdapter);
            packageList.setEmptyView(emptyView);
        } else {
            packageList.setEmptyView(emptyView);
        }
    }
}
