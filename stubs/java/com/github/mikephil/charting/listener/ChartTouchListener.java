// Stand-in for MPAndroidChart's ChartTouchListener: only the kinds of gesture a chart reports to its listener.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    /** NONE while a touch has not moved yet, DRAG once it pans the chart, SINGLE_TAP when it ends unmoved. */
    public enum ChartGesture { NONE, DRAG, SINGLE_TAP }
}
