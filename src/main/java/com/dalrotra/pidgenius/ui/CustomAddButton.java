/*
 * Compound button that inflates the custom_add_button layout into itself, exposing its title text
 * and image, and underlines the title. A click anywhere on the view goes to the listener given
 * through setButtonListener, if one has been set; with none set, clicks are ignored.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;

public class CustomAddButton extends LinearLayout {

    private ImageView image;
    private TextView title;
    private View root;

    /**
     * Held separately so the click handler installed in init can stay fixed while callers swap
     * listeners.
     */
    private OnClickListener btnListener;

    public CustomAddButton(Context context) {
        super(context);
        init(context);
    }

    public CustomAddButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomAddButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomAddButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        if (root == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // With attachToRoot true, inflate returns this view, so the click listener below is
            // this view's own click listener; calling setOnClickListener directly on the button
            // would replace the forwarding.
            root = inflater.inflate(R.layout.custom_add_button, this, true);

            title = (TextView) root.findViewById(R.id.title_text);
            image = (ImageView) root.findViewById(R.id.btn_image);

            // ORing in the underline flag keeps any paint flags already set on the title.
            title.setPaintFlags(title.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setButtonListener may be called
                    // before or after inflation and a null listener makes clicks a no-op.
                    if (btnListener != null) {
                        btnListener.onClick(v);
                    }
                }
            });
        }
    }

    public void setButtonListener(OnClickListener listener) {
        btnListener = listener;
    }

    public TextView getTitle() {
        return title;
    }

    public ImageView getImage() {
        return image;
    }

}
