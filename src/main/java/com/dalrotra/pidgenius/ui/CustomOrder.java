/*
 * A two-segment sort toggle, alphabetical or chronological, with one segment selected at a time.
 * Each segment's click handler updates alphaSelected, repaints both segments through updateViews,
 * and then forwards the click to the matching external listener. Alphabetical is selected at start
 * and the state changes only through clicks.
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

public class CustomOrder extends LinearLayout {
    private TextView orderAlpha;
    private TextView orderChrono;

    /**
     * Read by updateViews and isAlphaSelected; true paints the left segment as selected.
     */
    private boolean alphaSelected = true;

    private View.OnClickListener alphaListener;
    private View.OnClickListener chronoListener;

    private View rootView;

    public CustomOrder(Context context) {
        super(context);
        this.init(context);
    }

    public CustomOrder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public CustomOrder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomOrder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    private void init(Context context) {
        if (this.rootView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.rootView = inflater.inflate(R.layout.custom_order, this, true);

            this.orderAlpha = (TextView) rootView.findViewById(R.id.order_alpha);
            this.orderChrono = (TextView) rootView.findViewById(R.id.order_chrono);

            this.orderAlpha.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State is set and repainted before the external listener runs, so the
                    // listener already sees the new isAlphaSelected; a click on the segment that
                    // is already selected still fires it.
                    CustomOrder.this.alphaSelected = true;

                    updateViews();

                    // Listeners may be null or set after init, since they are read at click time.
                    if (CustomOrder.this.alphaListener != null) {
                        CustomOrder.this.alphaListener.onClick(v);
                    }
                }
            });

            this.orderChrono.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomOrder.this.alphaSelected = false;

                    updateViews();

                    if (CustomOrder.this.chronoListener != null) {
                        CustomOrder.this.chronoListener.onClick(v);
                    }
                }
            });

            // Paints the initial state so the views match alphaSelected before any click.
            updateViews();
        }
    }

    protected void updateViews() {
        // Each branch sets the two segments to opposite states, so one selected and one deselected
        // background always show, with the left and right shapes kept to their sides.
        if (this.alphaSelected) {
            this.orderAlpha.setBackgroundResource(R.drawable.order_left_selected_shape);
            this.orderAlpha.setSelected(true);
            this.orderChrono.setBackgroundResource(R.drawable.order_right_deselected_shape);
            this.orderChrono.setSelected(false);

        } else {
            this.orderAlpha.setBackgroundResource(R.drawable.order_left_deselected_shape);
            this.orderAlpha.setSelected(false);
            this.orderChrono.setBackgroundResource(R.drawable.order_right_selected_shape);
            this.orderChrono.setSelected(true);

        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setAlphaListener(OnClickListener alphaListener) {
        this.alphaListener = alphaListener;
    }

    public void setChronoListener(OnClickListener chronoListener) {
        this.chronoListener = chronoListener;
    }

    public boolean isAlphaSelected() {
        return alphaSelected;
    }
}
