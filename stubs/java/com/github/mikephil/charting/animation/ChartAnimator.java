// Stand-in for MPAndroidChart's ChartAnimator: charts are drawn without animation, so both phases stay whole.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    private float mPhaseX = 1f;
    private float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
