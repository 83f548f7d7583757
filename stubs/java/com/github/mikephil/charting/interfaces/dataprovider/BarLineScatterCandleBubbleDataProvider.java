// Stand-in for MPAndroidChart's BarLineScatterCandleBubbleDataProvider: what a data renderer asks of any
// chart with axes (the value to pixel mapping of an axis side, and the x range on screen).
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;

public interface BarLineScatterCandleBubbleDataProvider {
    Transformer getTransformer(YAxis.AxisDependency axis);

    float getLowestVisibleX();

    float getHighestVisibleX();
}
