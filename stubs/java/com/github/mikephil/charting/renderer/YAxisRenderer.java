// Stand-in for MPAndroidChart's YAxisRenderer: draws a y axis' labels beside the content area through
// drawYLabels, and its horizontal grid lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer {
    protected YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled()) return;
        setupLabelPaint();
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        mAxisLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? mViewPortHandler.contentLeft() - mYAxis.getLabelOffset()
                : mViewPortHandler.contentRight() + mYAxis.getLabelOffset();
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        drawYLabels(c, x, positions(), -(fm.ascent + fm.descent) / 2f);
    }

    /**
     * Writes each label at fixedPosition (the labels' edge next to the content area), centred on its
     * entry: positions holds x, y pixel pairs, so entry i is at positions[i * 2 + 1]; offset moves the
     * baseline down to centre the text.
     */
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : mYAxis.mEntryCount - 1;
        for (int i = from; i < to; i++)
            c.drawText(mYAxis.getFormattedLabel(i), fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isDrawGridLinesEnabled() || !mYAxis.isEnabled()) return;
        int save = c.save();
        c.clipRect(getGridClippingRect());
        setupGridPaint();
        float[] positions = positions();
        Path path = new Path();
        for (int i = 1; i < positions.length; i += 2) {
            path.moveTo(mViewPortHandler.contentLeft(), positions[i]);
            path.lineTo(mViewPortHandler.contentRight(), positions[i]);
        }
        c.drawPath(path, mGridPaint);
        c.restoreToCount(save);
    }

    /** The pixel x, y pairs of the entries (x is 0). */
    private float[] positions() {
        float[] positions = new float[mYAxis.mEntryCount * 2];
        for (int i = 0; i < mYAxis.mEntryCount; i++) positions[i * 2 + 1] = mYAxis.mEntries[i];
        mTrans.pointValuesToPixel(positions);
        return positions;
    }
}
