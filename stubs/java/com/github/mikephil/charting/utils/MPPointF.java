// Stand-in for MPAndroidChart's MPPointF: a point, used as the anchor of axis labels (fractions of their width and height).
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
