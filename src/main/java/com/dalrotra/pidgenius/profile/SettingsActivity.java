/*
 * Shows the settings layout inside a BaseActivity. onCreate calls super first and then sets the
 * content view, so the screen's behavior comes from the layout and the base class.
 */
package com.dalrotra.pidgenius.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

public class SettingsActivity extends BaseActivity {
    private static final String TAG = LogUtils.makeLogTag(SettingsActivity.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
    }

}
