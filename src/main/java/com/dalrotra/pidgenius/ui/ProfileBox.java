/*
 * Shows a user's avatar as a rounded image plus a text initial, both inflated from one layout. The
 * initial starts hidden; setUsername reveals it and fills it with the name's first character. The
 * getters hand the image and text views to callers so they can set the picture or style the
 * initial.
 */
package com.dalrotra.pidgenius.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ProfileBox extends RelativeLayout {

    private View mRoot;
    private RoundedImageView avatarImage;
    private TextView initialText;

    public ProfileBox(Context context) {
        super(context);
        init(context);
    }

    public ProfileBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProfileBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        if (mRoot == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRoot = inflater.inflate(R.layout.profile_box, this, true);

            initialText = (TextView) mRoot.findViewById(R.id.initial);
            avatarImage = (RoundedImageView) mRoot.findViewById(R.id.picture);

            initialText.setVisibility(View.GONE);
        }
    }

    public RoundedImageView getAvatarImage() { return avatarImage; }

    public TextView getInitialText() { return initialText; }

    public void setUsername(String name) {
        initialText.setVisibility(View.VISIBLE);

        // An empty name leaves the initial blank but still visible; a null name throws
        // NullPointerException at length().
        String initial = "";
        if (name.length() > 0) {
            // Takes the first UTF-16 char as is, with no case change: "xy" gives "x".
            initial = name.substring(0, 1);
        }

        initialText.setText(initial);
    }

}
