// Stand-in for MPAndroidChart's Transformer: maps chart values to pixels of the content area (x from the
// lowest visible value, y from the axis minimum upwards).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {
    private final ViewPortHandler mViewPortHandler;
    private float mMinX, mScaleX = 1f, mMinY, mScaleY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Shows x from minX over rangeX and y from minY over rangeY in the content area. */
    public void prepare(float minX, float rangeX, float minY, float rangeY) {
        mMinX = minX;
        mScaleX = rangeX > 0 ? mViewPortHandler.getContentRect().width() / rangeX : 1f;
        mMinY = minY;
        mScaleY = rangeY > 0 ? mViewPortHandler.getContentRect().height() / rangeY : 1f;
    }

    /** Turns x, y pairs of values into pixels, in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - mMinX) * mScaleX;
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - mMinY) * mScaleY;
        }
    }

    /** Turns a rectangle of values into pixels, in place; the result is sorted (top above bottom). */
    public void rectValueToPixel(RectF r) {
        float[] pts = {r.left, r.top, r.right, r.bottom};
        pointValuesToPixel(pts);
        r.set(Math.min(pts[0], pts[2]), Math.min(pts[1], pts[3]), Math.max(pts[0], pts[2]), Math.max(pts[1], pts[3]));
    }
}
