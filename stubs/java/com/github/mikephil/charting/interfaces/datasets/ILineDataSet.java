// Stand-in for MPAndroidChart's ILineDataSet: what a line renderer reads of a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.LineDataSet;

public interface ILineDataSet extends IDataSet {
    LineDataSet.Mode getMode();

    boolean isDrawSteppedEnabled();

    boolean isDashedLineEnabled();

    boolean isDrawFilledEnabled();

    Drawable getFillDrawable();

    boolean isDrawCirclesEnabled();

    /** In pixels. */
    float getLineWidth();
}
