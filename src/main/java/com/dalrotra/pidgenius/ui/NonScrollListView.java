/*
 * A ListView that measures itself to the full height of all its rows, so the whole list is laid
 * out at once rather than scrolled.
 */
package com.dalrotra.pidgenius.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollListView extends ListView {
    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * MAX_VALUE >> 2 is 536870911, a size that fits beside the two mode bits MeasureSpec keeps at
     * the top; AT_MOST lets the list grow to its content.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with the full content height so the list never scrolls itself
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ViewGroup.LayoutParams params = getLayoutParams();
        // Writes the measured height into the layout params so the parent lays the list out at
        // that fixed height.
        params.height = getMeasuredHeight();
    }
}
