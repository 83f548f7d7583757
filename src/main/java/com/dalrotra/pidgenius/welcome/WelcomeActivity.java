/*
 * Shows the welcome screen by running the base activity setup and then setting the welcome layout
 * as its whole content view.
 */
package com.dalrotra.pidgenius.welcome;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

public class WelcomeActivity extends BaseActivity {

    private static final String TAG = LogUtils.makeLogTag(WelcomeActivity.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
    }
}
