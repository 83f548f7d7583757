/*
 * Hosts the login screen by inflating its layout and placing a LoginFragment into the
 * login_fragment container.
 */
package com.dalrotra.pidgenius.login;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

public class LoginActivity extends BaseActivity {

    private static final String TAG = LogUtils.makeLogTag(LoginActivity.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);

        // When the activity is recreated, the fragment manager restores the fragment that is
        // already there, so a new one is added only on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            attachFragment();
        }

    }

    protected void attachFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.login_fragment, new LoginFragment())
                .commit();
    }

}
