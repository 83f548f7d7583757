// Stand-in for MPAndroidChart's ViewPortHandler: the chart's size and the content area inside its axis labels.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF mContentRect = new RectF();

    /** Sets the content area from the chart's size and the room kept on each side. */
    public void restrainViewPort(float width, float height, float left, float top, float right, float bottom) {
        mContentRect.set(left, top, Math.max(left + 1f, width - right), Math.max(top + 1f, height - bottom));
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }
}
