// Stand-in for MPAndroidChart's LineChartRenderer: draws each line data set as a straight, stepped or
// smoothed path, filled below with its drawable (or colour) when filling is on, with dots when asked.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected LineDataProvider mChart;
    /** The canvas the data sets of the current frame are drawn on. */
    protected Canvas mBitmapCanvas;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        // Data sets are drawn straight onto c here, where MPAndroidChart draws them into a bitmap
        // of its own and then copies that onto c.
        mBitmapCanvas = c;
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            // The set's dash effect is ignored here, unlike MPAndroidChart, which strokes dashed
            // lines with it.
            mRenderPaint.setPathEffect(null);
            // HORIZONTAL_BEZIER falls through to the straight line here, while MPAndroidChart
            // smooths it.
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) drawCubicBezier(c, set);
            else drawLinear(c, set);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        if (data != null) drawEntryValues(c, mChart, data.getDataSets(), true);
    }

    /** Draws a straight (or stepped) line through the entries on screen. */
    protected void drawLinear(Canvas c, ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        if (dataSet.isDrawFilledEnabled()) drawLinearFill(c, dataSet, trans, mXBounds);
        float[] pts = points(dataSet, trans, mXBounds);
        stroke(c, dataSet, path(pts, dataSet.isDrawSteppedEnabled(), false), pts);
    }

    /** Draws a smoothed line through the entries on screen. */
    protected void drawCubicBezier(Canvas c, ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        float[] pts = points(dataSet, trans, mXBounds);
        Path line = path(pts, false, true);
        if (dataSet.isDrawFilledEnabled()) fill(c, dataSet, line, pts);
        stroke(c, dataSet, line, pts);
    }

    /** Fills the area under the straight line through the entries of bounds, down to the content area's bottom. */
    protected void drawLinearFill(Canvas c, ILineDataSet dataSet, Transformer trans, XBounds bounds) {
        float[] pts = points(dataSet, trans, bounds);
        fill(c, dataSet, path(pts, dataSet.isDrawSteppedEnabled(), false), pts);
    }

    /** The pixel x, y pairs of the entries bounds.min to bounds.min + bounds.range. */
    private float[] points(ILineDataSet set, Transformer trans, XBounds bounds) {
        int last = Math.min(bounds.min + bounds.range, set.getEntryCount() - 1);
        float[] pts = new float[Math.max(0, last - bounds.min + 1) * 2];
        for (int i = bounds.min, j = 0; i <= last; i++) {
            Entry e = set.getEntryForIndex(i);
            pts[j++] = e.getX();
            pts[j++] = e.getY() * mAnimator.getPhaseY();
        }
        trans.pointValuesToPixel(pts);
        return pts;
    }

    private static Path path(float[] pts, boolean stepped, boolean cubic) {
        Path p = new Path();
        if (pts.length < 2) return p;
        p.moveTo(pts[0], pts[1]);
        int n = pts.length / 2;
        for (int i = 1; i < n; i++) {
            float x = pts[i * 2], y = pts[i * 2 + 1], px = pts[i * 2 - 2], py = pts[i * 2 - 1];
            if (stepped) {
                p.lineTo(x, py);
                p.lineTo(x, y);
            } else if (cubic) {
                // Control points follow the slope through the neighbours, a fifth of the way along.
                int before = Math.max(i - 2, 0), after = Math.min(i + 1, n - 1);
                // The factor 0.2 is fixed here, whereas MPAndroidChart takes the set's cubic
                // intensity.
                float c1x = px + (x - pts[before * 2]) * 0.2f, c1y = py + (y - pts[before * 2 + 1]) * 0.2f;
                float c2x = x - (pts[after * 2] - px) * 0.2f, c2y = y - (pts[after * 2 + 1] - py) * 0.2f;
                p.cubicTo(c1x, c1y, c2x, c2y, x, y);
            } else {
                p.lineTo(x, y);
            }
        }
        return p;
    }

    private void fill(Canvas c, ILineDataSet set, Path line, float[] pts) {
        if (pts.length < 2) return;
        Path area = new Path(line);
        // The fill always goes down to the content area's bottom here, while MPAndroidChart fills
        // to the line given by the set's fill formatter.
        area.lineTo(pts[pts.length - 2], mViewPortHandler.contentBottom());
        area.lineTo(pts[0], mViewPortHandler.contentBottom());
        area.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            int save = c.save();
            c.clipPath(area);
            drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                    (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
            drawable.draw(c);
            c.restoreToCount(save);
        } else {
            mRenderPaint.setStyle(Paint.Style.FILL);
            // The line colour with a fixed alpha of 85 fills here, unlike MPAndroidChart, which
            // uses the set's fill colour and fill alpha.
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setAlpha(85);
            c.drawPath(area, mRenderPaint);
        }
    }

    private void stroke(Canvas c, ILineDataSet set, Path line, float[] pts) {
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(set.getColor());
        c.drawPath(line, mRenderPaint);
        if (!set.isDrawCirclesEnabled()) return;
        mRenderPaint.setStyle(Paint.Style.FILL);
        // Dots are drawn with the line's colour and a fixed 4 dp radius here, ignoring the set's
        // circle colours, radius and hole, which MPAndroidChart uses.
        for (int i = 0; i + 1 < pts.length; i += 2) c.drawCircle(pts[i], pts[i + 1], Utils.convertDpToPixel(4f), mRenderPaint);
    }
}
