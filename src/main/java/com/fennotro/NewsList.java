/*
 * Shows news items passed in the "NewsList" intent extra as a serializable `ArrayList`. It renders
 * them through `MultiTypeAdapter` with the `news_view` layout, adds an empty-state view, and
 * treats Up as Back.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

import app.adapter.MultiTypeAdapter;

public class NewsList extends AppCompatActivity {

    public ListView newsListView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);

        getSupportActionBar().setTitle(R.string.news);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        newsListView = findViewById(R.id.lvNews);

        Intent i = getIntent();
        // Without the extra no adapter is set, so only the empty view shows.
        if (i.hasExtra("NewsList")) {
            ArrayList newsList = (ArrayList) i.getSerializableExtra("NewsList");
            MultiTypeAdapter adapter = new MultiTypeAdapter(NewsList.this, this, R.layout.news_view, newsList, 0);
            newsListView.setAdapter(adapter);
        }

        // The empty layout is added as extra content using the list's layout params, so it takes
        // the same place. `setEmptyView` then swaps visibility between the list and this view.
        View v = getLayoutInflater().inflate(R.layout.empty_layout, null);
        addContentView(v, newsListView.getLayoutParams());
        newsListView.setEmptyView(v);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up behaves exactly like the Back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
