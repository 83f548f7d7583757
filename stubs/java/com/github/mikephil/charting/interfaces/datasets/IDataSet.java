// Stand-in for MPAndroidChart's IDataSet: what charts and renderers read of any data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IDataSet {
    int getEntryCount();

    /** The entry at index, or null past the entries. */
    Entry getEntryForIndex(int index);

    String getLabel();

    int getColor();

    YAxis.AxisDependency getAxisDependency();

    boolean isVisible();

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    int getValueTextColor();

    IValueFormatter getValueFormatter();

    boolean isHighlightEnabled();
}
