// Stand-in for MPAndroidChart's CombinedChartRenderer: draws a combined chart's bars and lines in its draw order.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CombinedChartRenderer extends DataRenderer {
    private final CombinedChart mChart;
    private final BarChartRenderer mBars;
    private final LineChartRenderer mLines;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mBars = new BarChartRenderer(chart, animator, viewPortHandler);
        mLines = new LineChartRenderer(chart, animator, viewPortHandler);
    }

    @Override
    public void drawData(Canvas c) {
        // Every order other than BAR goes to the line renderer here, unlike MPAndroidChart, which
        // gives bubble, candle and scatter their own renderers, so each such order draws the lines
        // again.
        for (CombinedChart.DrawOrder order : mChart.getDrawOrder())
            (order == CombinedChart.DrawOrder.BAR ? mBars : mLines).drawData(c);
    }

    @Override
    public void drawValues(Canvas c) {
        for (CombinedChart.DrawOrder order : mChart.getDrawOrder())
            (order == CombinedChart.DrawOrder.BAR ? mBars : mLines).drawValues(c);
    }
}
