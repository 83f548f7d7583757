// Stand-in for MPAndroidChart's BarLineScatterCandleBubbleRenderer: what line and bar renderers share, the
// range of entries on screen (XBounds) and the writing of entry values.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {
    protected XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /**
     * Writes each entry's formatted value over its point (above = true) or, for a bar, inside its end.
     * Entries of data sets hidden, without values or off screen are skipped.
     */
    protected void drawEntryValues(Canvas c, BarLineScatterCandleBubbleDataProvider chart, List<? extends IDataSet> sets, boolean above) {
        float gap = Utils.convertDpToPixel(4.5f);
        for (int s = 0; s < sets.size(); s++) {
            IDataSet set = sets.get(s);
            if (!set.isVisible() || !set.isDrawValuesEnabled() || set.getEntryCount() == 0) continue;
            Transformer trans = chart.getTransformer(set.getAxisDependency());
            IValueFormatter formatter = set.getValueFormatter();
            mValuePaint.setTextSize(set.getValueTextSize());
            mValuePaint.setColor(set.getValueTextColor());
            mXBounds.set(chart, set);
            for (int i = mXBounds.min; i <= mXBounds.min + mXBounds.range; i++) {
                Entry e = set.getEntryForIndex(i);
                float[] pt = {e.getX(), e.getY() * mAnimator.getPhaseY()};
                trans.pointValuesToPixel(pt);
                if (pt[0] < mViewPortHandler.contentLeft() || pt[0] > mViewPortHandler.contentRight()) continue;
                String text = formatter != null ? formatter.getFormattedValue(e.getY(), e, s, mViewPortHandler) : String.valueOf(e.getY());
                boolean over = above == (e.getY() >= 0);
                c.drawText(text, pt[0], over ? pt[1] - gap : pt[1] + gap + mValuePaint.getTextSize(), mValuePaint);
            }
        }
    }

    /** The indexes of the entries from the last one at or left of the screen to the first one at or right of it. */
    protected class XBounds {
        public int min;
        public int max;
        /** max - min, scaled by the animation's x phase. */
        public int range;

        public void set(BarLineScatterCandleBubbleDataProvider chart, IDataSet dataSet) {
            float low = chart.getLowestVisibleX();
            float high = chart.getHighestVisibleX();
            int count = dataSet.getEntryCount();
            min = 0;
            max = count - 1;
            for (int i = 0; i < count; i++) {
                float x = dataSet.getEntryForIndex(i).getX();
                if (x <= low) min = i;
                if (x >= high) {
                    max = i;
                    break;
                }
            }
            range = (int) ((max - min) * mAnimator.getPhaseX());
        }
    }
}
