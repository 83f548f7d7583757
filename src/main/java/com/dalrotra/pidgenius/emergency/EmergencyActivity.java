/*
 * Hosts the emergency screens: it sets the activity layout and, on a fresh start only, puts the
 * emergency card menu into the content container, from which the other emergency screens are
 * pushed.
 */
package com.dalrotra.pidgenius.emergency;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

/**
 * Activity implementato per la visualizzazione del quadro emergenze
 */
public class EmergencyActivity extends BaseActivity {

    private static final String TAG = LogUtils.makeLogTag(EmergencyActivity.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.emergency_activity);

        // A non-null state means the fragment manager is restoring its fragments, so skipping the
        // transaction keeps the restored screen instead of replacing it with a fresh menu.
        if (savedInstanceState == null) {
            attachFragment();
        }
    }

    /**
     * Metodo per agganciare la vista associata al fragment specializzato.
     */
    protected void attachFragment() {

        getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, new EmergencyCardFragment()).commit();
    }

}
