package com.dalrotra.pidgenius.doc;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

/**
 * Shows one document page full screen. The intent extras, EXTRA_ID among them, become the
 * arguments of the DocShowFragment.
 */
public class DocShowActivity extends BaseActivity {

    private static final String TAG = LogUtils.makeLogTag(DocShowActivity.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.doc_activity);

        // After recreation the fragment manager restores the fragment with its arguments.
        if (savedInstanceState == null) {
            attachFragment();
        }
    }

    protected void attachFragment() {
        DocShowFragment fragment = new DocShowFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fragment, fragment)
                .commit();
    }
}
