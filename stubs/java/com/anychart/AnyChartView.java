/* Stand-in for AnyChart's AnyChartView (not served): a plain View that keeps the chart it was
   given and the chart script issued up to then. */
package com.anychart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import a3.a_2;

public class AnyChartView extends View {
    public a_2 chart;
    public String script = "";

    public AnyChartView(Context context) {
        super(context);
    }

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChart(a_2 chart) {
        this.chart = chart;
        this.script = x2.a_2.b().take() + "\n" + chart.a + ".container(\"container\");\n" + chart.a + ".draw();";
        invalidate();
    }
}
