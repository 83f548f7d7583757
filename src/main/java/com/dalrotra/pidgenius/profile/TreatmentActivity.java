/*
 * Hosts a TreatmentFragment in the content container of the treatment_activity layout.
 */
package com.dalrotra.pidgenius.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

public class TreatmentActivity extends BaseActivity {

	private static final String TAG = LogUtils.makeLogTag(TreatmentActivity.class);

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treatment_activity);

		// Attached only on first creation; after recreation the fragment manager restores the
		// existing fragment, and replacing it again would drop its state.
		if (savedInstanceState == null) {
			attachFragment();
		}
	}

	protected void attachFragment() {
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_fragment, new TreatmentFragment())
				.commit();
	}

}
