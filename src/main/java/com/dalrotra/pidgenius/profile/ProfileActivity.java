/*
 * Hosts a profile screen: on creation it runs BaseActivity's setup and then inflates the
 * profile_activity layout, so everything shown here comes from that layout.
 */
package com.dalrotra.pidgenius.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

public class ProfileActivity extends BaseActivity {

    private static final String TAG = LogUtils.makeLogTag(ProfileActivity.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_activity);
    }
}
