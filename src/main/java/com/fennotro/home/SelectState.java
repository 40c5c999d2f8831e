/*
 * Shows a searchable list of states fetched from the server and passes an operator choice back to
 * the caller. onCreate keeps the "ServiceStatus" and "changeOperator" extras, then requests
 * ApiUrls.STATES with no parameters, and onStateChanged turns the reply into State objects for
 * showList. When the screen opened with request code 8888 returns OK with data, onActivityResult
 * copies its operator ID and name into this screen's own result and closes it.
 */
package com.fennotro.home;

import app.core.StatusCallback;
import app.core.ServiceStatus;
import app.core.State;
import app.core.ApiUrls;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.home.SearchQueryListener;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.MultiTypeAdapter;

public class SelectState extends AppCompatActivity implements StatusCallback {

    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyView;
    public ArrayList states = new ArrayList();
    public ServiceStatus serviceStatus = null;
    public Boolean changeOperator = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_state);

        getSupportActionBar().setTitle(R.string.select_state);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        listView = findViewById(R.id.lvState);
        emptyView = findViewById(R.id.empty_view);

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            // changeOperator is read only alongside "ServiceStatus"; without that extra it keeps
            // its false default and serviceStatus stays null.
            if (intent.hasExtra("changeOperator"))
                changeOperator = intent.getBooleanExtra("changeOperator", false);
        }

        searchView.setOnClickListener(v -> searchView.setIconified(false));

        new ServerRequest(SelectState.this, SelectState.this, ApiUrls.STATES, new HashMap<>(), SelectState.this, true).send();

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 5));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow acts like the back button; super's return value is passed on unchanged.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the operator picked on the following screen back to the caller
        if (requestCode == 8888 && resultCode == RESULT_OK && null != data) {
            // The incoming data should carry "OperatorID" and "OperatorName"; any that is missing
            // is passed on as null.
            String operatorId = data.getStringExtra("OperatorID");
            String operatorName = data.getStringExtra("OperatorName");

            // Naming Service.class does not route this intent; setResult delivers it to whichever
            // activity started this one for a result.
            Intent intent = new Intent(SelectState.this, Service.class);
            intent.putExtra("OperatorID", operatorId);
            intent.putExtra("OperatorName", operatorName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public final void showList(ArrayList data) {
        // A fresh adapter on each call; the empty view shows when data is empty.
        MultiTypeAdapter stateAdapter = new MultiTypeAdapter(SelectState.this, SelectState.this, R.layout.state_view, data, 15);
        listView.setAdapter(stateAdapter);
        listView.setEmptyView(emptyView);
    }

    @Override
    public final void onStateChanged(String result, boolean isError) {
        if (!isError) {
            // Replaced rather than cleared; error replies skip this whole block and leave the
            // current list shown.
            states = new ArrayList();
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String id = object.getString("id");
                    String name = object.getString("name");
                    State state = new State(id, name);
                    states.add(state);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the catch, so states parsed before a failure are still listed; a reply
            // that isn't a JSON array shows the empty view.
            showList(states);
        }
    }
}
