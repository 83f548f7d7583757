/*
 * Hosts the document screens: it inflates a layout holding a content_fragment container and, only
 * on a fresh start, places a DocFragment there.
 */
package com.dalrotra.pidgenius.doc;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

/**
 * Activity which manage the medical, administrative and traveller documents.
 */
public class DocActivity extends BaseActivity {

    private static final String TAG = LogUtils.makeLogTag(DocActivity.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.doc_activity);

        // Skipped when restoring, because the fragment manager re-adds the saved fragment and a
        // second replace would swap it for a new DocFragment.
        if (savedInstanceState == null) {
            attachFragment();
        }
    }

    protected void attachFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fragment, new DocFragment())
                .commit();
    }
}
