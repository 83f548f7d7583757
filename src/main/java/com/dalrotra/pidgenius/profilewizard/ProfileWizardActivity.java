/*
 * Hosts the profile wizard by inflating a layout that holds a fragment container and putting the
 * first step fragment into it. Later steps are swapped into the same container by the step
 * fragments themselves.
 */
package com.dalrotra.pidgenius.profilewizard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

public class ProfileWizardActivity extends BaseActivity {

    private static final String TAG = LogUtils.makeLogTag(ProfileWizardActivity.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_wizard_activity);

        // This runs only on first creation; after a configuration change the fragment manager
        // restores the current step.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.profile_wizard_content_fragment, new Step1Fragment())
                    .commit();
        }

    }

    /**
     * Adds nothing beyond the superclass handling of results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
