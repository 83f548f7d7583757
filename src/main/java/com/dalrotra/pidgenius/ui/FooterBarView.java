/*
 * Draws a three-slot bottom bar, calendar on the left, emergency in the centre and home on the
 * right. A tap on a slot first runs that slot's listener, if any, then swaps the icons so the
 * tapped slot shows its selected drawable and the other two show plain ones. Listeners are stored
 * by the setters and read at click time, and a null listener disables its slot. setSelectedItem
 * can also be called directly to mark the current page without a tap.
 */
package com.dalrotra.pidgenius.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;

public class FooterBarView extends LinearLayout {

    private View mRoot;

    private LinearLayout linear_left;
    private ImageView btn_left_footer;
    private TextView text_left_footer;
    private LinearLayout linear_right;
    private ImageView btn_right_footer;
    private TextView text_right_footer;
    private LinearLayout linear_center;
    private ImageView btn_center_footer;
    private TextView text_center_footer;

    /**
     * Read at click time, so the setters may be called at any point after construction.
     */
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private View.OnClickListener centerListener;

    public FooterBarView(Context context) {
        super(context);
        init(context);
    }

    public FooterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FooterBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (mRoot == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRoot = inflater.inflate(R.layout.footer_bar_view, this, true);

            linear_left = (LinearLayout) mRoot.findViewById(R.id.linear_left);
            btn_left_footer = (ImageView) mRoot.findViewById(R.id.btn_left_footer);
            text_left_footer = (TextView) mRoot.findViewById(R.id.text_left_footer);

            linear_right = (LinearLayout) mRoot.findViewById(R.id.linear_right);
            btn_right_footer = (ImageView) mRoot.findViewById(R.id.btn_right_footer);
            text_right_footer = (TextView) mRoot.findViewById(R.id.text_right_footer);

            linear_center = (LinearLayout) mRoot.findViewById(R.id.linear_center);
            btn_center_footer = (ImageView) mRoot.findViewById(R.id.btn_center_footer);
            text_center_footer = (TextView) mRoot.findViewById(R.id.text_center_footer);


            // The caller's listener runs before the icons change, and the CALENDAR state is
            // applied whatever the listener did.
            linear_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftListener != null){
                        leftListener.onClick(v);
                    }
                    setSelectedItem("CALENDAR");
                }
            });

            // The right slot maps to HOME, the centre slot below to EMERGENCY.
            linear_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightListener != null) {
                        rightListener.onClick(v);
                    }
                    setSelectedItem("HOME");
                }
            });

            linear_center.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (centerListener != null) {
                        centerListener.onClick(v);
                    }
                    setSelectedItem("EMERGENCY");
                }
            });
        }
    }

    public void setLeftListener(View.OnClickListener leftListener) {
        this.leftListener = leftListener;

        // A disabled view ignores taps, so with a null listener the slot neither runs any code nor
        // changes the selected icon.
        if (this.leftListener == null) {
            linear_left.setEnabled(false);
        } else {
            linear_left.setEnabled(true);
        }
    }

    public void setRightListener(View.OnClickListener rightListener) {
        this.rightListener = rightListener;

        if (this.rightListener == null) {
            linear_right.setEnabled(false);
        } else {
            linear_right.setEnabled(true);
        }
    }

    public void setCenterListener(View.OnClickListener centerListener) {
        this.centerListener = centerListener;

        if (this.centerListener == null) {
            linear_center.setEnabled(false);
        } else {
            linear_center.setEnabled(true);
        }
    }


    /**
     * Exposes the icon view; any image a caller sets on it is overwritten by the next
     * setSelectedItem.
     */
    public ImageView leftButton() {
        return btn_left_footer;
    }

    public ImageView rightButton() {
        return btn_right_footer;
    }

    public ImageView centerButton() {
        return btn_center_footer;
    }

    /**
     * page is matched by exact, case-sensitive string value; a null page throws
     * NullPointerException from the string switch.
     */
    public void setSelectedItem(String page) {
        // These defaults make any unknown page, for example "home" in lower case, show HOME as
        // selected.
        btn_left_footer.setImageResource(R.drawable.calendar_bar_icon);
        btn_center_footer.setImageResource(R.drawable.emergency_bar_icon);
        btn_right_footer.setImageResource(R.drawable.home_bar_icon_selected);

        switch (page) {
            case "HOME":
                btn_left_footer.setImageResource(R.drawable.calendar_bar_icon);
                btn_center_footer.setImageResource(R.drawable.emergency_bar_icon);
                btn_right_footer.setImageResource(R.drawable.home_bar_icon_selected);
                break;
            case "EMERGENCY":
                btn_left_footer.setImageResource(R.drawable.calendar_bar_icon);
                // For EMERGENCY only the centre icon uses its selected drawable.
                btn_center_footer.setImageResource(R.drawable.emergency_bar_icon_selected);
                btn_right_footer.setImageResource(R.drawable.home_bar_icon);
                break;
            case "CALENDAR":
                btn_left_footer.setImageResource(R.drawable.calendar_bar_icon_selected);
                btn_center_footer.setImageResource(R.drawable.emergency_bar_icon);
                btn_right_footer.setImageResource(R.drawable.home_bar_icon);
                break;
        }
    }
}
