// Stand-in for MPAndroidChart's ChartData: the data sets a chart shows, and the bounds of their entries.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet> {
    private final List<T> mDataSets;

    public ChartData() {
        mDataSets = new ArrayList<>();
    }

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<? extends IDataSet> getDataSets() {
        return mDataSets;
    }

    public void addDataSet(T dataSet) {
        mDataSets.add(dataSet);
    }

    public int getDataSetCount() {
        return getDataSets().size();
    }

    public int getEntryCount() {
        int count = 0;
        for (IDataSet set : getDataSets()) count += set.getEntryCount();
        return count;
    }

    /** The smallest x of all entries; Float.MAX_VALUE when there are none. */
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (IDataSet set : getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) min = Math.min(min, set.getEntryForIndex(i).getX());
        return min;
    }

    /** The largest x of all entries; -Float.MAX_VALUE when there are none. */
    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (IDataSet set : getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) max = Math.max(max, set.getEntryForIndex(i).getX());
        return max;
    }

    /** The y bounds {min, max} of the data sets on one axis side, or null when they hold no entry. */
    public float[] getYBounds(YAxis.AxisDependency side) {
        float[] bounds = null;
        for (IDataSet set : getDataSets()) {
            if (set.getAxisDependency() != side) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float y = set.getEntryForIndex(i).getY();
                if (bounds == null) bounds = new float[]{y, y};
                bounds[0] = Math.min(bounds[0], y);
                bounds[1] = Math.max(bounds[1], y);
            }
        }
        return bounds;
    }
}
