// Stand-in for Restring's LayoutInflater: a TextView inflated from XML shows the loaded texts named by
// its android:text and android:hint, when a factory (such as AppCompat's) or the short framework
// name made it.
package com.ice.restring;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

class RestringLayoutInflater extends LayoutInflater {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

    RestringLayoutInflater(LayoutInflater original, Context newContext) {
        super(original, newContext);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new RestringLayoutInflater(this, newContext);
    }

    /** Finds a framework widget by its short name, as the platform's own inflater does. */
    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        for (String prefix : PREFIXES) {
            try {
                return translate(createView(name, prefix, attrs), attrs);
            } catch (ClassNotFoundException e) {
                // Try the next package.
            }
        }
        return translate(super.onCreateView(name, attrs), attrs);
    }

    @Override
    public void setFactory2(final Factory2 factory) {
        super.setFactory2(new Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return translate(factory.onCreateView(parent, name, context, attrs), attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return translate(factory.onCreateView(name, context, attrs), attrs);
            }
        });
    }

    private static View translate(View view, AttributeSet attrs) {
        if (view instanceof TextView) {
            String text = loaded(view, attrs, "text");
            if (text != null) {
                ((TextView) view).setText(text);
            }
            String hint = loaded(view, attrs, "hint");
            if (hint != null) {
                ((TextView) view).setHint(hint);
            }
        }
        return view;
    }

    private static String loaded(View view, AttributeSet attrs, String attribute) {
        int id = attrs.getAttributeResourceValue(ANDROID, attribute, 0);
        return id == 0 ? null : Restring.getString(view.getResources(), id);
    }
}
