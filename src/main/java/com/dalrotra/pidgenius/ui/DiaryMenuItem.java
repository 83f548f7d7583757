/*
 * Builds one menu row with a title, a leading icon and a trailing image, all inflated from one
 * layout; when the row comes from XML, its title and icon are read from the DiaryMenuItem
 * attributes.
 */
package com.dalrotra.pidgenius.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;

public class DiaryMenuItem extends RelativeLayout {

    private View root;
    private TextView title;
    private ImageView iconImage;
    private ImageView rightImage;

    public DiaryMenuItem(Context context) {
        super(context);
        init(context, null);
    }

    public DiaryMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DiaryMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DiaryMenuItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (root == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            root = inflater.inflate(R.layout.diary_menu_item, this, true);

            title = (TextView) root.findViewById(R.id.title);
            iconImage = (ImageView) root.findViewById(R.id.icon_image);
            rightImage = (ImageView) root.findViewById(R.id.right_image);
            // The trailing image starts hidden and nothing here shows it again.
            rightImage.setVisibility(GONE);
        }

        // Only XML-inflated rows carry attrs; a row built with just a Context keeps whatever title
        // and icon the layout itself defines.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DiaryMenuItem, 0, 0);

            try {
                // styleable indices: 1 = title text, 0 = icon
                title.setText(a.getString(1));
                // With no icon attribute, add_icon is used; a missing title attribute gives null,
                // which TextView shows as empty text.
                iconImage.setImageResource(a.getResourceId(0, R.drawable.add_icon));
            } finally {
                // The TypedArray must be recycled after use, and finally ensures that happens even
                // if a setter throws.
                a.recycle();
            }
        }
    }
}
