package com.dalrotra.pidgenius.diary;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

/**
 * Shows one stored batch image full screen. The intent extras, EXTRA_ID among them, become the
 * arguments of the BatchShowFragment.
 */
public class BatchShowActivity extends BaseActivity {

    private static final String TAG = LogUtils.makeLogTag(BatchShowActivity.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_activity);

        // After recreation the fragment manager restores the fragment with its arguments.
        if (savedInstanceState == null) {
            attachFragment();
        }
    }

    protected void attachFragment() {
        BatchShowFragment fragment = new BatchShowFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fragment, fragment)
                .commit();
    }
}
