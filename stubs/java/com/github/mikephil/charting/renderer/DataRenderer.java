// Stand-in for MPAndroidChart's DataRenderer: draws a chart's data sets and their values.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class DataRenderer {
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    /** Paint of the lines and bars. */
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Paint of the values written beside them. */
    protected Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Draws the data sets, clipped to the content area. */
    public abstract void drawData(Canvas c);

    /** Writes the values of the data sets that show them. */
    public abstract void drawValues(Canvas c);
}
