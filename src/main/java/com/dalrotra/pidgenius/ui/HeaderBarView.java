/*
 * Lays out a top bar with a left button, a title, a right button and an optional extra button near
 * the centre. init inflates the layout, caches the views and wires each clickable area to a
 * wrapper that calls the matching stored listener, which the setters may replace later. A null
 * left or right listener disables that area, while the centre-right button is hidden instead. The
 * title starts empty and is set through textTitle.
 */
package com.dalrotra.pidgenius.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.utils.FontUtils;

public class HeaderBarView extends RelativeLayout {

    private View mRoot;

    private LinearLayout linear_left;
    private ImageView btn_left_header;
    private TextView label_title_header;
    private LinearLayout linear_right;
    private ImageView btn_right_header;
    private LinearLayout linear_inner_center;
    private ImageView btn_center_right;

    private OnClickListener leftListener;
    private OnClickListener rightListener;
    private OnClickListener centerRightListener;

    public HeaderBarView(Context context) {
        super(context);
        init(context);
    }

    public HeaderBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (mRoot == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRoot = inflater.inflate(R.layout.header_bar_view, this, true);

            linear_left = (LinearLayout) mRoot.findViewById(R.id.linear_left);
            btn_left_header = (ImageView) mRoot.findViewById(R.id.btn_left_header);

            // Reads leftListener when clicked, not when wired, so a listener set later is used;
            // without one the tap does nothing.
            linear_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftListener != null) {
                        leftListener.onClick(v);
                    }
                }
            });


            label_title_header = (TextView) mRoot.findViewById(R.id.label_title_header);

            // isInEditMode is true in the layout editor preview, so the font is applied only when
            // running on a device.
            if (!isInEditMode()) {
                label_title_header.setTypeface(FontUtils.Rubik_Bold);
            }

            label_title_header.setText("");

            linear_right = (LinearLayout) mRoot.findViewById(R.id.linear_right);
            btn_right_header = (ImageView) mRoot.findViewById(R.id.btn_right_header);

            linear_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightListener != null) {
                        rightListener.onClick(v);
                    }
                }
            });


            linear_inner_center = (LinearLayout) mRoot.findViewById(R.id.linear_inner_center);
            btn_center_right = (ImageView) mRoot.findViewById(R.id.btn_center_right);
            // Hidden until setCenterRightListener receives a non-null listener.
            btn_center_right.setVisibility(View.GONE);

            // The click target is the container, while the setter only toggles the inner icon's
            // visibility; the container stays clickable and the null check turns a tap without a
            // listener into a no-op.
            linear_inner_center.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (centerRightListener != null) {
                        centerRightListener.onClick(v);
                    }
                }
            });

        }
    }

    public void setLeftListener(OnClickListener leftListener) {
        this.leftListener = leftListener;

        // A disabled area ignores taps, so left and right go inert on null, unlike the
        // centre-right button, which is hidden.
        if (this.leftListener == null) {
            linear_left.setEnabled(false);
        } else {
            linear_left.setEnabled(true);
        }
    }

    public void setRightListener(OnClickListener rightListener) {
        this.rightListener = rightListener;

        if (this.rightListener == null) {
            linear_right.setEnabled(false);
        } else {
            linear_right.setEnabled(true);
        }
    }

    public void setCenterRightListener(OnClickListener centerRightListener) {
        this.centerRightListener = centerRightListener;

        if (this.centerRightListener == null) {
            btn_center_right.setVisibility(View.GONE);
        } else {
            btn_center_right.setVisibility(View.VISIBLE);
        }
    }

    public ImageView leftButton() {
        return btn_left_header;
    }

    /**
     * The only way to set the title text, which init left empty.
     */
    public TextView textTitle() {
        return label_title_header;
    }

    public ImageView rightButton() {
        return btn_right_header;
    }

    public ImageView centerRightButton() {
        return btn_center_right;
    }


}
