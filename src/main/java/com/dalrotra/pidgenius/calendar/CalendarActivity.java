/*
 * Hosts the calendar screen: inflates its layout and puts a CalendarFragment into the content
 * container.
 */
package com.dalrotra.pidgenius.calendar;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

public class CalendarActivity extends BaseActivity {

    private static final String TAG = LogUtils.makeLogTag(CalendarActivity.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.calendar_activity);

        // Only on a first start; after recreation the fragment manager restores the fragment
        // already in the container, and adding another would replace it with a fresh copy.
        if (savedInstanceState == null) {
            attachFragment();
        }
    }

    protected void attachFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_fragment, new CalendarFragment())
                .commit();
    }
}
