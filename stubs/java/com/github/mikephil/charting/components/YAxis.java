// Stand-in for MPAndroidChart's YAxis: a vertical axis on the left or right side; an automatic range keeps
// a tenth of the data's span free above and below it.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mAxisDependency;
    private float mMinWidth;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    /** Older way to start the axis at 0 (true) or at the data's minimum again (false). */
    @Deprecated
    public void setStartAtZero(boolean startAtZero) {
        if (startAtZero) setAxisMinimum(0f);
        else resetAxisMinimum();
    }

    /** The least width, in pixels, kept beside the content area for this axis' labels. */
    public void setMinWidth(float minWidth) {
        mMinWidth = minWidth;
    }

    public float getMinWidth() {
        return mMinWidth;
    }

    /** Every label from the lowest entry up is drawn: no setting here hides the bottom one. */
    public boolean isDrawBottomYLabelEntryEnabled() {
        return true;
    }

    /** Every label up to the highest entry is drawn: no setting here hides the top one. */
    public boolean isDrawTopYLabelEntryEnabled() {
        return true;
    }

    @Override
    protected float spaceBelow(float dataMin, float dataMax) {
        return span(dataMin, dataMax) * 0.1f;
    }

    @Override
    protected float spaceAbove(float dataMin, float dataMax) {
        return span(dataMin, dataMax) * 0.1f;
    }

    private float span(float dataMin, float dataMax) {
        float min = hasCustomMinimum() ? customMinimum() : dataMin;
        float max = hasCustomMaximum() ? customMaximum() : dataMax;
        return Math.abs(max - min);
    }
}
