/*
 * Renders one help topic passed in the Help intent extra as a NamedList. The name becomes the
 * action bar title, the first item the header, the last item the footer, and each item between
 * them one inflated step row. Each text is converted from HTML, with the conversion method chosen
 * by the platform version. Step rows get alternating marker colours.
 */
package com.fennotro.settings;

import app.core.CompatUtils;
import app.core.NamedList;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

public class HelpDetails extends AppCompatActivity {

    public TextView headerView, footerView;
    public LinearLayout stepsLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        headerView = findViewById(R.id.tvHeader);
        footerView = findViewById(R.id.tvFooter);
        stepsLayout = findViewById(R.id.steps_layout);

        Intent intent = getIntent();
        // Without the Help extra, the screen keeps an empty header, footer and step list and sets
        // no title.
        if (intent.hasExtra("Help")) {
            NamedList help = (NamedList) intent.getSerializableExtra("Help");
            String heading = help.name;
            getSupportActionBar().setTitle(heading);
            ArrayList<String> steps = help.items;

            // First entry is the header, last entry the footer, the rest are steps
            String header = steps.get(0);
            // The list needs at least one entry. With exactly one, that entry is both header and
            // footer, and the loop adds no steps.
            String footer = steps.get(steps.size() - 1);

            // On Android N and later the text goes through CompatUtils.toHtml; older versions use
            // the single-argument Html.fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                headerView.setText(CompatUtils.toHtml(header));
                footerView.setText(CompatUtils.toHtml(footer));
            } else {
                headerView.setText(Html.fromHtml(header));
                footerView.setText(Html.fromHtml(footer));
            }

            // The loop skips index 0 and the last index, so five items give steps from indexes 1
            // to 3.
            for (int i = 1; i < steps.size() - 1; i++) {
                View view = LayoutInflater.from(HelpDetails.this).inflate(R.layout.help_view, null);
                TextView step = view.findViewById(R.id.tvNews);
                View view1 = view.findViewById(R.id.view);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    step.setText(CompatUtils.toHtml(steps.get(i)));
                else
                    step.setText(Html.fromHtml(steps.get(i)));

                int color;
                // Colours alternate by index: the first step (index 1) gets color_2, the second
                // color_1, and so on.
                if (i % 2 == 0)
                    color = R.color.color_1;
                else
                    color = R.color.color_2;
                view1.setBackgroundColor(ContextCompat.getColor(this, color));

                stepsLayout.addView(view);
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
