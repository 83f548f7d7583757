/*
 * Compound view pairing a checkbox with a separate button, both inflated from the custom_checkbox
 * layout into this LinearLayout. The button's text is underlined so it reads as a link, and
 * callers reach both parts through the getters to bind state and clicks themselves; this class
 * adds no listeners of its own.
 */
package com.dalrotra.pidgenius.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dalrotra.pidgenius.R;

public class CustomCheckBox extends LinearLayout {

    private CheckBox inputCheckBox;
    private Button inputButton;
    private View mRoot;

    public CustomCheckBox(Context context) {
        super(context);
        init(context);
    }

    public CustomCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflation runs once per instance; the children are looked up inside the attached layout,
        // which is this view.
        if (mRoot == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mRoot = inflater.inflate(R.layout.custom_checkbox, this, true);

            inputCheckBox = (CheckBox) mRoot.findViewById(R.id.custom_checkbox_input);
            inputButton = (Button) mRoot.findViewById(R.id.custom_checkbox_btn);

            // The underline flag is added to the existing paint flags rather than replacing them.
            inputButton.setPaintFlags(inputButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * Returns the checkbox itself, so callers read and change its checked state directly.
     */
    public CheckBox getInputCheckBox() {
        return inputCheckBox;
    }

    public Button getInputButton() {
        return inputButton;
    }

}
