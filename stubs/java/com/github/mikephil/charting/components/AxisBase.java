// Stand-in for MPAndroidChart's AxisBase: an axis' range (set or taken from the data), granularity, grid
// lines and label formatter, and the label values (mEntries) its renderer computes for the range shown.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.Locale;

public abstract class AxisBase extends ComponentBase {
    /** The values that get a label, and how many there are; filled by the axis renderer. */
    public float[] mEntries = new float[0];
    public int mEntryCount;
    /** Decimal digits of the label step, used by the default label format. */
    public int mDecimals;
    /** The range in force, from calculate(). */
    public float mAxisMinimum, mAxisMaximum, mAxisRange;

    private IAxisValueFormatter mValueFormatter;
    private boolean mDrawGridLines = true;
    private boolean mGranularityEnabled;
    private float mGranularity = 1f;
    private boolean mCustomAxisMin, mCustomAxisMax;
    private float mCustomMin, mCustomMax;
    private float mSpaceMax;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The formatter set, or one printing the value with the label step's decimals. */
    public IAxisValueFormatter getValueFormatter() {
        if (mValueFormatter != null) return mValueFormatter;
        return new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.format(Locale.getDefault(), "%." + mDecimals + "f", value);
            }
        };
    }

    /** The label text of entry index, or "" past the entries. */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntryCount) return "";
        return getValueFormatter().getFormattedValue(mEntries[index], this);
    }

    /** The gap, in pixels, between the content area and this axis' labels. */
    public float getLabelOffset() {
        return Utils.convertDpToPixel(5f);
    }

    /** The smallest step between two labels. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mCustomMin = min;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mCustomMax = max;
    }

    /** Older name of setAxisMinimum. */
    @Deprecated
    public void setAxisMinValue(float min) {
        setAxisMinimum(min);
    }

    /** Older name of setAxisMaximum. */
    @Deprecated
    public void setAxisMaxValue(float max) {
        setAxisMaximum(max);
    }

    /** The minimum is taken from the data again. */
    public void resetAxisMinimum() {
        mCustomAxisMin = false;
    }

    /** Room added above the data's maximum, in axis values, when no maximum is set. */
    public void setSpaceMax(float space) {
        mSpaceMax = space;
    }

    /** Sets the range in force: the minimum and maximum set, else the data's, with the room around them. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mCustomMin : dataMin - spaceBelow(dataMin, dataMax);
        float max = mCustomAxisMax ? mCustomMax : dataMax + mSpaceMax + spaceAbove(dataMin, dataMax);
        if (max - min == 0f) {
            if (!mCustomAxisMax) max += 1f;
            if (!mCustomAxisMin) min -= 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }

    /** Extra room under an automatic minimum; none by default. */
    protected float spaceBelow(float dataMin, float dataMax) {
        return 0f;
    }

    /** Extra room over an automatic maximum; none by default. */
    protected float spaceAbove(float dataMin, float dataMax) {
        return 0f;
    }

    protected boolean hasCustomMinimum() {
        return mCustomAxisMin;
    }

    protected float customMinimum() {
        return mCustomMin;
    }

    protected boolean hasCustomMaximum() {
        return mCustomAxisMax;
    }

    protected float customMaximum() {
        return mCustomMax;
    }
}
