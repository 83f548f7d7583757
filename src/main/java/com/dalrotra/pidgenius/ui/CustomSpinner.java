/*
 * Wraps a Spinner in a compound layout with a label, an icon and a separator, all inflated from
 * one layout resource. Each constructor funnels into init, which inflates the layout into this
 * view and caches the child views. Callers then reach the spinner and icon through getters, set
 * the label text with setPlaceholder, and receive selections through setOnItemSelectedListener.
 * The child fields are filled only by init, so every public method relies on a constructor having
 * run first.
 */
package com.dalrotra.pidgenius.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;

public class CustomSpinner extends LinearLayout {

    private View mRoot;

    private ImageView inputSeparator;

    private Spinner inputSpinner;
    private ImageView inputImage;
    private TextView inputLabel;

    public CustomSpinner(Context context) {
        super(context);
        init(context);
    }

    /**
     * Forwards straight to the inner spinner, so the listener gets the Spinner as its parent view
     * and positions from whatever adapter the caller set through getInputSpinner.
     */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        inputSpinner.setOnItemSelectedListener(listener);
    }

    public CustomSpinner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomSpinner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this, and mRoot is null each time, so the layout is inflated
     * exactly once per instance.
     */
    private void init(Context context) {
        if (mRoot == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot true makes the layout's views children of this LinearLayout and returns
            // this view, so the lookups below search this view's own children.
            mRoot = inflater.inflate(R.layout.custom_spinner, this, true);

            inputLabel = (TextView) mRoot.findViewById(R.id.input_label);
            inputSpinner = (Spinner) mRoot.findViewById(R.id.input_spinner);
            inputImage = (ImageView) mRoot.findViewById(R.id.input_image);

            inputSeparator = (ImageView) mRoot.findViewById(R.id.input_separator);

            // Unlike CustomTime, the label is visible from the start.
            inputLabel.setVisibility(View.VISIBLE);
        }
    }

    public Spinner getInputSpinner() { return inputSpinner; }

    public ImageView getInputImage() { return inputImage; }

    public void setPlaceholder(@StringRes int stringResId) {
        // Only the label changes; the spinner itself gets no hint.
        inputLabel.setText(stringResId);
    }
}
