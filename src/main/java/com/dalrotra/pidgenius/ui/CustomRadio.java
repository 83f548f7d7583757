/*
 * An image with a selection marker on top, whose visibility is the selection state itself.
 * Clicking the image toggles the marker, and setSelected and isSelected are overridden to write
 * and read that visibility instead of the view's own selected flag.
 */
package com.dalrotra.pidgenius.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrotra.pidgenius.R;

public class CustomRadio extends FrameLayout {

    private ImageView image;
    private ImageView selection;

    private View rootView;

    public CustomRadio(Context context) {
        super(context);
        this.init(context);
    }

    public CustomRadio(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public CustomRadio(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomRadio(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    private void init(Context context) {
        if (this.rootView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.rootView = inflater.inflate(R.layout.custom_radio, this, true);

            this.image = (ImageView) this.rootView.findViewById(R.id.custom_radio_image);
            this.selection = (ImageView) this.rootView.findViewById(R.id.custom_radio_selection);

            // Toggles the marker; CustomRating replaces this listener with its own, so inside a
            // rating a click selects and never deselects.
            this.image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CustomRadio.this.selection.getVisibility() == VISIBLE) {
                        CustomRadio.this.setSelected(false);
                    }
                    else {
                        CustomRadio.this.setSelected(true);
                    }
                }
            });
        }
    }

    public ImageView getImage() {
        return image;
    }

    public ImageView getSelection() {
        return selection;
    }

    /**
     * super.setSelected is not called, so the built-in selected state and drawable state of this
     * view stay as they were.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            this.selection.setVisibility(VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE keeps the marker's space, so the layout does not shift on
            // toggle.
            this.selection.setVisibility(INVISIBLE);
        }
    }

    @Override
    public boolean isSelected() {
        // Only VISIBLE counts; GONE or INVISIBLE set through getSelection() both read as not
        // selected.
        return this.selection.getVisibility() == VISIBLE;
    }
}
