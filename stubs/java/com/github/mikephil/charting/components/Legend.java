// Stand-in for MPAndroidChart's Legend: only whether it is shown; the app turns it off and draws its own legends.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
