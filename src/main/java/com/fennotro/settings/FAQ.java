/*
 * Shows a fixed list of frequently asked questions, each paired with its answer strings from
 * resources. Each question and its answers are wrapped in a NamedList. MultiTypeAdapter renders
 * them with the list_item_help row layout and adapter type 1.
 */
package com.fennotro.settings;

import app.core.NamedList;
import app.core.MultiTypeAdapter;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

public class FAQ extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        getSupportActionBar().setTitle(R.string.faq);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView faqList = findViewById(R.id.lvFAQ);

        ArrayList list = new ArrayList();

        // The first question has three answer paragraphs and every other question has one. Each
        // question gets a fresh sublist, so no answers are shared.
        ArrayList sublist = new ArrayList();
        sublist.add(getResources().getString(R.string.a11));
        sublist.add(getResources().getString(R.string.a12));
        sublist.add(getResources().getString(R.string.a13));
        list.add(new NamedList(getResources().getString(R.string.q1), sublist));

        sublist = new ArrayList();
        sublist.add(getResources().getString(R.string.a2));
        list.add(new NamedList(getResources().getString(R.string.q2), sublist));

        sublist = new ArrayList();
        sublist.add(getResources().getString(R.string.a3));
        list.add(new NamedList(getResources().getString(R.string.q3), sublist));

        sublist = new ArrayList();
        sublist.add(getResources().getString(R.string.a4));
        list.add(new NamedList(getResources().getString(R.string.q4), sublist));

        sublist = new ArrayList();
        // The fifth answer is a format string filled with the app name.
        sublist.add(getResources().getString(R.string.a5, getResources().getString(R.string.app_name)));
        list.add(new NamedList(getResources().getString(R.string.q5), sublist));

        sublist = new ArrayList();
        sublist.add(getResources().getString(R.string.a6));
        list.add(new NamedList(getResources().getString(R.string.q6), sublist));

        MultiTypeAdapter adapter = new MultiTypeAdapter(FAQ.this, R.layout.list_item_help, list, 1);
        faqList.setAdapter(adapter);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
