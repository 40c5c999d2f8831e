/*
 * Shows a searchable list of set-top boxes for one operator. onCreate sends the "OperatorID"
 * extra, passed through AppUtils.encrypt, to ApiUrls.SET_TOP_BOXES. As the StatusCallback, this
 * activity gets the reply in onStateChanged, which builds a SetTopBox from each entry's id, name
 * and description and shows them with showList. Search text goes to a SearchQueryListener built
 * with this activity.
 */
package com.fennotro.home;

import app.core.AppUtils;
import app.core.StatusCallback;
import app.core.ApiUrls;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.home.SearchQueryListener;
import app.home.SetTopBox;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.MultiTypeAdapter;

public class SelectSetTopBox extends AppCompatActivity implements StatusCallback {

    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyView;
    public ArrayList setTopBoxes = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_set_top_box);

        getSupportActionBar().setTitle(R.string.select_settop_box);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        listView = findViewById(R.id.lvSetTopBox);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(v -> searchView.setIconified(false));

        Intent intent = getIntent();
        // Without "OperatorID" no request is sent, no adapter is set and the list stays blank.
        if (intent.hasExtra("OperatorID")) {
            HashMap<String, String> data = new HashMap<>();
            data.put("operator_id", AppUtils.encrypt(intent.getStringExtra("OperatorID")));
            new ServerRequest(SelectSetTopBox.this, SelectSetTopBox.this, ApiUrls.SET_TOP_BOXES, data, SelectSetTopBox.this, true).send();
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 4));
    }

    /**
     * A fresh adapter on each call; the empty view appears when data is empty.
     */
    public final void showList(ArrayList data) {
        MultiTypeAdapter setTopBoxAdapter = new MultiTypeAdapter(SelectSetTopBox.this, SelectSetTopBox.this, R.layout.set_top_box_view, data, 14);
        listView.setAdapter(setTopBoxAdapter);
        listView.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStateChanged(String result, boolean isError) {
        // Error replies leave setTopBoxes and the list on screen as they were.
        if (!isError) {
            // Replaced rather than cleared, so a reference to the previous list keeps its items.
            setTopBoxes = new ArrayList();
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String id = object.getString("id");
                    String name = object.getString("name");
                    String description = object.getString("description");
                    SetTopBox setTopBox = new SetTopBox(id, name, description);
                    setTopBoxes.add(setTopBox);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the catch, so boxes read before a failure are still shown: if the second
            // of three entries lacks "description", only the first appears.
            showList(setTopBoxes);
        }
    }
}
