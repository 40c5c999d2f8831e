/*
 * Shows a searchable list of circles that the caller passes in, and fetches nothing itself. The
 * list arrives as the "CircleList" intent extra and goes straight to showList, while search text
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

public class SelectCircle extends AppCompatActivity {

    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyView;
    public ArrayList circles = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_circle);

        getSupportActionBar().setTitle(R.string.select_circle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        listView = findViewById(R.id.lvCircle);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(v -> searchView.setIconified(false));

        Intent intent = getIntent();
        // Without this extra no adapter is set and no empty view is attached, so the list stays
        // blank and circles stays an empty list.
        if (intent.hasExtra("CircleList")) {
            // The extra must hold an ArrayList, or this cast throws.
            circles = (ArrayList) intent.getSerializableExtra("CircleList");
            showList(circles);
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 1));
    }

    /**
     * A fresh adapter on each call; the empty view shows when data is empty.
     */
    public final void showList(ArrayList data) {
        MultiTypeAdapter circleAdapter = new MultiTypeAdapter(SelectCircle.this, SelectCircle.this, R.layout.circle_view, data, 9);
        listView.setAdapter(circleAdapter);
        listView.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
