// Stand-in for MPAndroidChart's AxisRenderer: works out which values of the range shown get a label
// (steps of 1, 2 or 5 times a power of ten, never finer than the granularity) and draws an axis.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer {
    /** About how many labels a range is split into. */
    private static final int LABEL_COUNT = 6;

    protected ViewPortHandler mViewPortHandler;
    protected AxisBase mAxis;
    protected Transformer mTrans;
    protected Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mGridPaint = new Paint();

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        mViewPortHandler = viewPortHandler;
        mTrans = trans;
        mAxis = axis;
    }

    /** Sets the axis' label values for the range min to max shown. */
    public void computeAxis(float min, float max) {
        computeAxisValues(min, max);
    }

    /** Fills the axis' mEntries, mEntryCount and mDecimals for the range min to max. */
    protected void computeAxisValues(float min, float max) {
        double low = Math.min(min, max), high = Math.max(min, max), range = high - low;
        if (!(range > 0) || Double.isInfinite(range)) {
            mAxis.mEntries = new float[0];
            mAxis.mEntryCount = 0;
            return;
        }
        double raw = range / LABEL_COUNT;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / magnitude;
        double interval = (norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * magnitude;
        if (mAxis.isGranularityEnabled() && interval < mAxis.getGranularity()) interval = mAxis.getGranularity();
        double first = Math.ceil(low / interval - 1e-6) * interval;
        double last = Math.floor(high / interval + 1e-6) * interval;
        int count = Math.max(0, (int) Math.round((last - first) / interval) + 1);
        mAxis.mEntries = new float[count];
        for (int i = 0; i < count; i++) mAxis.mEntries[i] = (float) (first + i * interval) + 0f; // + 0f turns -0 into 0
        mAxis.mEntryCount = count;
        mAxis.mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }

    /** Draws the labels of the entries computed. */
    public abstract void renderAxisLabels(Canvas c);

    /** Draws a grid line at each entry computed, when the axis draws grid lines. */
    public abstract void renderGridLines(Canvas c);

    /** The content area, widened by a grid line's width so border lines are not cut. */
    protected RectF getGridClippingRect() {
        RectF r = new RectF(mViewPortHandler.getContentRect());
        r.inset(-mGridPaint.getStrokeWidth(), -mGridPaint.getStrokeWidth());
        return r;
    }

    protected void setupGridPaint() {
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(Color.rgb(200, 200, 200));
        mGridPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    /** Sets the label paint from the axis' text colour and size. */
    protected void setupLabelPaint() {
        mAxisLabelPaint.setColor(mAxis.getTextColor());
        mAxisLabelPaint.setTextSize(mAxis.getTextSize());
    }
}
