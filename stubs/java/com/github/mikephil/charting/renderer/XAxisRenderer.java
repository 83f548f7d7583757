// Stand-in for MPAndroidChart's XAxisRenderer: draws the x labels of the entries on screen, each through
// drawLabel, anchored under (or over) its value, and the vertical grid lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer extends AxisRenderer {
    protected XAxis mXAxis;
    protected float[] mRenderGridLinesBuffer = new float[2];
    protected Path mRenderGridLinesPath = new Path();

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled()) return;
        setupLabelPaint();
        float offset = mXAxis.getLabelOffset();
        // Only TOP writes above the content area; every other position writes below it here,
        // whereas MPAndroidChart puts TOP_INSIDE and BOTTOM_INSIDE labels inside the area and
        // BOTH_SIDED ones on both sides.
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP)
            drawLabels(c, mViewPortHandler.contentTop() - offset, new MPPointF(0.5f, 1f));
        else
            drawLabels(c, mViewPortHandler.contentBottom() + offset, new MPPointF(0.5f, 0f));
    }

    /** Draws the label of each entry inside the content area's width, at height pos. */
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        float[] positions = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < mXAxis.mEntryCount; i++) positions[i * 2] = mXAxis.mEntries[i];
        mTrans.pointValuesToPixel(positions);
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            float x = positions[i * 2];
            if (x < mViewPortHandler.contentLeft() - 1f || x > mViewPortHandler.contentRight() + 1f) continue;
            String label = mXAxis.getFormattedLabel(i);
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float half = mAxisLabelPaint.measureText(label) / 2f;
                if (i == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1)
                    x = Math.min(x, mViewPortHandler.contentRight() - half);
                else if (i == 0)
                    x = Math.max(x, mViewPortHandler.contentLeft() + half);
            }
            // The angle is always 0 here, ignoring the axis' label rotation angle, which
            // MPAndroidChart applies.
            drawLabel(c, label, x, pos, anchor, 0f);
        }
    }

    /** Writes a label so that the anchor point (fractions of its width and height) lies on x, y, turned by angleDegrees. */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        float width = mAxisLabelPaint.measureText(formattedLabel);
        float height = fm.descent - fm.ascent;
        int save = c.save();
        if (angleDegrees != 0f) c.rotate(angleDegrees, x, y);
        c.drawText(formattedLabel, x - width * anchor.x, y - height * anchor.y - fm.ascent, mAxisLabelPaint);
        c.restoreToCount(save);
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) return;
        int save = c.save();
        c.clipRect(getGridClippingRect());
        if (mRenderGridLinesBuffer.length != mAxis.mEntryCount * 2) mRenderGridLinesBuffer = new float[mXAxis.mEntryCount * 2];
        float[] positions = mRenderGridLinesBuffer;
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = mXAxis.mEntries[i / 2];
            positions[i + 1] = mXAxis.mEntries[i / 2];
        }
        mTrans.pointValuesToPixel(positions);
        setupGridPaint();
        mRenderGridLinesPath.reset();
        for (int i = 0; i < positions.length; i += 2) drawGridLine(c, positions[i], positions[i + 1], mRenderGridLinesPath);
        c.restoreToCount(save);
    }

    /** Draws the vertical grid line at pixel x over the content area's height; y is not used. */
    protected void drawGridLine(Canvas c, float x, float y, Path gridLinePath) {
        gridLinePath.moveTo(x, mViewPortHandler.contentBottom());
        gridLinePath.lineTo(x, mViewPortHandler.contentTop());
        c.drawPath(gridLinePath, mGridPaint);
        gridLinePath.reset();
    }
}
