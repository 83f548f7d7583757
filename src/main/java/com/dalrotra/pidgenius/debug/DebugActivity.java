/*
 * Shows the debug screen by setting debug_activity as its content; everything else comes from
 * BaseActivity and that layout.
 */
package com.dalrotra.pidgenius.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

/**
 * DebugActivity
 */

public class DebugActivity extends BaseActivity {

    private static final String TAG = LogUtils.makeLogTag(DebugActivity.class);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_activity);
    }


}
