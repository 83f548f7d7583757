package com.dalrotra.pidgenius.dashboard;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

/**
 * Sets the dashboard layout and, on first creation only, puts a DashboardFragment into
 * content_fragment, the container the dashboard screens navigate within.
 */
public class DashboardActivity extends BaseActivity {

	// log
	private static final String TAG = LogUtils.makeLogTag(DashboardActivity.class);


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dashboard_activity);

		// A non-null bundle means the fragment manager restores the earlier fragment, so adding
		// another one would stack a duplicate.
		if (savedInstanceState == null)
			attachFragment();
	}


	protected void attachFragment() {

		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_fragment, new DashboardFragment())
				.commit();

	}


}
