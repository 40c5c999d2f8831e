/*
 * Shows a searchable list of packages that the caller passes in, and fetches nothing itself. The
 * list arrives as the "PackageList" intent extra and goes straight to showList, while search text
 * goes to a SearchQueryListener built with this activity.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import app.home.SearchQueryListener;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

import app.adapter.MultiTypeAdapter;

public class SelectDTHBoxPackage extends AppCompatActivity {

    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyView;
    public ArrayList packages = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dthbox_package);

        getSupportActionBar().setTitle(R.string.select_package);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        listView = findViewById(R.id.lvPackage);
        emptyView = findViewById(R.id.empty_view);

        // Tapping anywhere on the collapsed search view opens it for typing.
        searchView.setOnClickListener(v -> searchView.setIconified(false));

        Intent intent = getIntent();
        // Without this extra no adapter is set and no empty view is attached, so the list stays
        // blank and packages stays empty.
        if (intent.hasExtra("PackageList")) {
            packages = (ArrayList) intent.getSerializableExtra("PackageList");
            showList(packages);
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 2));
    }

    /**
     * A fresh adapter on each call, so the list shows exactly data; the empty view shows when it
     * has no items.
     */
    public final void showList(ArrayList data) {
        MultiTypeAdapter packageAdapter = new MultiTypeAdapter(SelectDTHBoxPackage.this, SelectDTHBoxPackage.this, R.layout.dth_box_package_view, data, 10);
        listView.setAdapter(packageAdapter);
        listView.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
