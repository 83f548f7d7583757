/*
 * Compound view for a chart legend entry. Each constructor funnels into init, which inflates the
 * chart_legend layout into this LinearLayout and keeps a reference to its title text so callers
 * can set the label through getTitle.
 */
package com.dalrotra.pidgenius.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;

public class ChartLegend extends LinearLayout {

    private TextView title;
    /**
     * Because inflate attaches to this view, it returns this view itself, so mRoot is the legend
     * and lookups search its own children.
     */
    private View mRoot;

    public ChartLegend(Context context) {
        super(context);
        init(context);
    }

    public ChartLegend(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChartLegend(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChartLegend(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // The null check makes inflation happen once per instance, even if init were reached
        // again.
        if (mRoot == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mRoot = inflater.inflate(R.layout.chart_legend, this, true);

            title = (TextView) mRoot.findViewById(R.id.title);
        }
    }

    /**
     * Returns the inflated title view, which is non-null only if the layout contains the title id.
     */
    public TextView getTitle() {
        return title;
    }

}
