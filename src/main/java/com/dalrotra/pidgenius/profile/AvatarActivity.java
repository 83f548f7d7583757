/*
 * Hosts the avatar change screen: it sets the avatar_activity layout and puts an
 * AvatarChangeFragment into its content_fragment container.
 */
package com.dalrotra.pidgenius.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

public class AvatarActivity extends BaseActivity {
    private static final String TAG = LogUtils.makeLogTag(AvatarActivity.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.avatar_activity);

        // The fragment is attached only on first creation. After recreation the fragment manager
        // restores it, and replacing it would throw away its state.
        if (savedInstanceState == null) {
            attachFragment();
        }
    }

    protected void attachFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fragment, new AvatarChangeFragment())
                .commit();
    }
}
