/*
 * Shows QR collection amounts per date as a column chart, with the individual collections below it
 * as a paged list. onCreate shows a shimmer, then sends two requests that both report back to this
 * activity: an ActionPair request and a ServerRequest to the chart URL. A successful chart reply
 * reaches onStateChanged, which reads the date-keyed amounts and builds the chart as formatted
 * call strings for chartView. Pages of list items arrive through populateList, which builds the
 * adapter stack on the first page and appends items after that. loadedCount holds the number of
 * items loaded and is the offset that loadMore sends for the next page.
 */
package com.fennotro.reports;

import common.ReportListener;
import app.core.ViewHelper;
import common.PagingListener;
import app.core.StatusListAdapter;
import app.core.AppUtils;
import app.core.StatusCallback;
import app.core.ApiUrls;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;
import androidx.appcompat.widget.ReplyRouter;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.home.EmptyStateViewHolder;
import app.home.DecorationRefreshObserver;

import com.anychart.AnyChartView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.views.EmptyRecyclerView;
import com.skyonlinerechargeservices.R;

import d3.b_2;

import app.items.HistoryList;
import app.items.CompositeAdapter;
import app.items.AdapterAnimator;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

import app.util.StringUtils;

import x2.h_2;

import y2.a_2;

import app.network.ActionPair;
import events.AdapterEventHook;

public class QRCollectionReport extends AppCompatActivity implements ReportListener, StatusCallback, PagingListener {

    public EmptyRecyclerView reportRecycler;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerView;
    /**
     * The first page replaces this with a fresh list, so this initial instance matters only before
     * populateList has run.
     */
    public HistoryList itemList = new HistoryList();
    public CompositeAdapter adapter;
    /**
     * After each page, loadedCount is set to the size of itemList.items, and paging stops once it
     * equals totalCount.
     */
    public int loadedCount = 0, totalCount = 0;
    public EmptyStateViewHolder scrollListener;
    public AnyChartView chartView;

    /**
     * On success, the reply must be a JSON object whose keys are dates written yyyy-MM-dd and
     * whose values are amounts. Any failure while reading it is caught and printed, which keeps
     * the entries read so far, and the chart is built from those even when there are none.
     */
    @Override
    public final void onStateChanged(String response, boolean isError) {
        if(!isError) {
            ArrayList<a_2> data = new ArrayList<>();
            try {
                JSONObject object = new JSONObject(response);
                Iterator<String> it = object.keys();
                while(it.hasNext()) {
                    String key = it.next();
                    String amount = object.getString(key);
                    String date = null;
                    try {
                        // Keys are reformatted as the day plus the abbreviated month name, in the
                        // device's default locale because no Locale is given. A key that fails to
                        // parse leaves date null, and that entry is skipped.
                        date = new SimpleDateFormat("dd MMM").format(new SimpleDateFormat("yyyy-MM-dd").parse(key));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    BigDecimal amt;
                    try{
                        // An amount that is not a valid decimal is charted as zero, so its date is
                        // still shown.
                        amt = new BigDecimal(amount);
                    }catch (Exception e){
                        amt = BigDecimal.ZERO;
                    }

                    if(date != null){
                        data.add(new a_2(date, amt.doubleValue()));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            a3.a_2 cartesian = new a3.a_2(); // create bar chart

            // create column from the data entries written as a JS array
            String columnJs = ViewHelper.concat(new StringBuilder(), cartesian.a, ".column(%s)");
            StringBuilder entriesJs = StringUtils.startBuilder("[");
            for (a_2 entry : data) {
                // Each entry's a() text is appended, followed by a comma and a space, inside the
                // bracket opened above.
                entriesJs.append(entry.a());
                entriesJs.append(", ");
            }
            if (!data.isEmpty()) {
                entriesJs.setLength(entriesJs.length() - 1);
            }
            // String.format fills the %s of the column template with the bracketed entry list.
            h_2 column = new b_2(String.format(Locale.US, columnJs, entriesJs.append("]").toString()));

            // set column bar color as theme color
            String themeColor = getResources().getString(R.string.theme_color);
            // Every String.format here passes Locale.US, so numbers such as 5.0 are written with a
            // dot whatever the device locale. Each built string is handed to x2.a_2.b().a.
            x2.a_2.b().a(String.format(Locale.US, ViewHelper.concat(new StringBuilder(), column.a, ".color(%s);"), h_2.a(themeColor)));

            // show column value as tooltip
            h_2 columnTooltip = new c3.a_2(ViewHelper.concat(new StringBuilder(), column.a, ".tooltip()"), 2);
            x2.a_2.b().a(String.format(Locale.US, ViewHelper.concat(new StringBuilder(), columnTooltip.a, ".titleFormat(%s);"), h_2.a("{%X}")));
            // Values meant as plain strings are wrapped in double quotes by the inner format, so
            // the built call reads .position("center-bottom").
            x2.a_2.b().a(String.format(Locale.US, ViewHelper.concat(new StringBuilder(), columnTooltip.a, ".position(%s);"),
                    String.format(Locale.US, "\"%s\"", "center-bottom")));
            x2.a_2.b().a(String.format(Locale.US, ViewHelper.concat(new StringBuilder(), columnTooltip.a, ".anchor(%s);"),
                    String.format(Locale.US, "\"%s\"", "center-bottom")));
            x2.a_2.b().a(String.format(Locale.US, ViewHelper.concat(new StringBuilder(), columnTooltip.a, ".offsetX(%s);"), 0.0));
            x2.a_2.b().a(String.format(Locale.US, ViewHelper.concat(new StringBuilder(), columnTooltip.a, ".offsetY(%s);"), 5.0));
            x2.a_2.b().a(String.format(Locale.US, ViewHelper.concat(new StringBuilder(), columnTooltip.a, ".format(%s);"),
                    h_2.a("\u20b9{%Value}{groupsSeparator: }")));

            // hide animation
            x2.a_2.b().a(String.format(Locale.US, ViewHelper.concat(new StringBuilder(), cartesian.a, ".animation(%s);"), Boolean.FALSE));

            // hide anycharts footer
            h_2 credits = new e3.a_2(ViewHelper.concat(new StringBuilder(), cartesian.a, ".credits()"), 0);
            x2.a_2.b().a(String.format(Locale.US, ViewHelper.concat(new StringBuilder(), credits.a, ".enabled(%s);"), Boolean.FALSE));

            // show y-axis values from zero
            h_2 yScale = new e3.a_2(ViewHelper.concat(new StringBuilder(), cartesian.a, ".yScale()"));
            x2.a_2.b().a(String.format(Locale.US, ViewHelper.concat(new StringBuilder(), yScale.a, ".minimum(%s);"), 0.0));

            // display values in y-axis of column as currency symbol
            h_2 yAxis = new c3.a_2(String.format(Locale.US, ViewHelper.concat(new StringBuilder(), cartesian.a, ".yAxis(%s)"), 0), 0);
            h_2 yAxisLabels = new c3.a_2(ViewHelper.concat(new StringBuilder(), yAxis.a, ".labels()"), 1);
            x2.a_2.b().a(String.format(Locale.US, ViewHelper.concat(new StringBuilder(), yAxisLabels.a, ".format(%s);"),
                    h_2.a("\u20b9{%Value}{groupsSeparator: }")));

            // show the tooltip at the point and highlight by x category
            h_2 chartTooltip = new c3.a_2(ViewHelper.concat(new StringBuilder(), cartesian.a, ".tooltip()"), 2);
            x2.a_2.b().a(String.format(Locale.US, ViewHelper.concat(new StringBuilder(), chartTooltip.a, ".positionMode(%s);"),
                    String.format(Locale.US, "\"%s\"", "point")));
            h_2 interactivity = new e3.a_2(ViewHelper.concat(new StringBuilder(), cartesian.a, ".interactivity()"), 1);
            x2.a_2.b().a(String.format(Locale.US, ViewHelper.concat(new StringBuilder(), interactivity.a, ".hoverMode(%s);"),
                    String.format(Locale.US, "\"%s\"", "by-x")));

            chartView.setChart(cartesian);
        } else {
            // A failed list page is passed on here too, so the shimmer is swapped back for the list.
            reportRecycler.setVisibility(View.VISIBLE);
            shimmerView.setVisibility(View.GONE);
        }
    }

    /**
     * The first page (loadedCount of 0) builds the adapter, layout manager, decoration and scroll
     * listener once. Later pages only append their items and refresh, so this setup must not run
     * again.
     */
    public final void populateList(ArrayList list){
        // loadedCount is 0 only before a first page has been counted, so this setup runs once per
        // screen, unless the first page comes back empty and the next call builds everything
        // again.
        if(loadedCount == 0) {
            adapter = new CompositeAdapter();
            reportRecycler.setAdapter(adapter);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            reportRecycler.setHasFixedSize(true);
            reportRecycler.setLayoutManager(manager);
            // itemList is recreated here, replacing the field's initial instance.
            itemList = new HistoryList();
            itemList.addItems(list);

            StatusListAdapter statusListAdapter = new StatusListAdapter(QRCollectionReport.this, QRCollectionReport.this);
            // Both the status adapter and the scroll listener's callback go into
            // adapter.callbacks. itemList is added to adapter before animator, and animator is
            // also kept as scrollListener.footerAdapter.
            Collections.addAll(adapter.callbacks, statusListAdapter);
            adapter.addAdapter(itemList);

            scrollListener = new EmptyStateViewHolder(QRCollectionReport.this, reportRecycler, 1);
            Collections.addAll(adapter.callbacks, scrollListener.callback);
            AdapterAnimator animator = new AdapterAnimator();
            adapter.addAdapter(animator);
            scrollListener.idle = true;
            scrollListener.footerAdapter = animator;

            adapter.registerAdapterDataObserver(new DecorationRefreshObserver(QRCollectionReport.this, 1));
            reportRecycler.addItemDecoration(adapter.decoration);
            AdapterEventHook eventHook = new AdapterEventHook(adapter, QRCollectionReport.this);
            // eventHooks may already exist, so it is created only when it is null, and the hook is
            // appended rather than replacing earlier ones.
            if (statusListAdapter.eventHooks == null) {
                statusListAdapter.eventHooks = new ArrayList<>();
            }
            statusListAdapter.eventHooks.add(eventHook);
        } else {
            // Later pages add to the same itemList and clear scrollListener.loading before the
            // refresh; stopLoading is called here only when scrollListener.idle is false.
            itemList.addItems(list);
            scrollListener.loading = false;
            if (!scrollListener.idle) {
                scrollListener.stopLoading();
            }
            adapter.notifyDataSetChanged();
        }
        // For example, a first page of 20 items sets loadedCount to 20, and a second page of 20
        // makes it 40, which loadMore then sends as the offset.
        loadedCount = itemList.items.size();
        reportRecycler.setVisibility(View.VISIBLE);
        shimmerView.setVisibility(View.GONE);
        // everything has been loaded
        if(loadedCount == totalCount){
            // If totalCount is still 0, an empty first page also matches here, because 0 equals 0,
            // and paging stops.
            scrollListener.stopLoading();
        }
    }

    /**
     * Shows the shimmer and hides the list before either request is sent.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcollection_report);
        getSupportActionBar().setTitle(R.string.qr_collection_report);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        reportRecycler = findViewById(R.id.rvReport);
        shimmerView = findViewById(R.id.shimmerReportView);
        emptyView = findViewById(R.id.empty_view);
        chartView = findViewById(R.id.barChart);

        reportRecycler.setEmptyView(emptyView);
        shimmerView.setVisibility(View.VISIBLE);
        reportRecycler.setVisibility(View.GONE);

        // Both requests use this activity as their callback and go out one after the other, so
        // their replies can arrive in either order. The chart request carries no parameters.
        new ActionPair(QRCollectionReport.this, QRCollectionReport.this, QRCollectionReport.this, Boolean.FALSE, 5).send();
        new ServerRequest(QRCollectionReport.this, QRCollectionReport.this, ApiUrls.qrCollectionChartUrl, new HashMap<>(), QRCollectionReport.this, Boolean.FALSE).send();
    }

    /**
     * Up navigation behaves like the back key.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Requests the page after the items already held, sending loadedCount as an encrypted string
     * offset. The offset is correct only after populateList has updated it for the previous page.
     */
    public final void loadMore() {
        HashMap<String, String> param = new HashMap<>();
        param.put("offset", AppUtils.encrypt(String.valueOf(loadedCount)));

        new ReplyRouter(QRCollectionReport.this, QRCollectionReport.this, ApiUrls.qrCollectionReportUrl, param, QRCollectionReport.this, Boolean.FALSE, 5).e();

    }
}
