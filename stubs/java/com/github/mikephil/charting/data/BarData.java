// Stand-in for MPAndroidChart's BarData: the bar data sets of a chart and the width of their bars, in x values.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData() {
        super();
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<IBarDataSet> getDataSets() {
        return (List<IBarDataSet>) super.getDataSets();
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }
}
