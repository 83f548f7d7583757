// Stand-in for MPAndroidChart's BarChartRenderer: draws each bar data set as rectangles from 0 to the
// entry's y, as wide as the bar data's bar width, and writes their values over or inside the bar ends.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected BarDataProvider mChart;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        float half = data.getBarWidth() / 2f;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            // The whole set takes one colour here, while MPAndroidChart gives each bar the set's
            // colour for its index when the set has several colours.
            mRenderPaint.setColor(set.getColor());
            mXBounds.set(mChart, set);
            for (int i = mXBounds.min; i <= mXBounds.min + mXBounds.range; i++) {
                Entry e = set.getEntryForIndex(i);
                // Each bar runs from 0 to the entry's y; stacked values and bar shadows, which
                // MPAndroidChart draws, are left out here.
                RectF bar = new RectF(e.getX() - half, e.getY() * mAnimator.getPhaseY(), e.getX() + half, 0f);
                trans.rectValueToPixel(bar);
                c.drawRect(bar, mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getBarData();
        if (data != null) drawEntryValues(c, mChart, data.getDataSets(), mChart.isDrawValueAboveBarEnabled());
    }
}
