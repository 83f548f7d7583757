/*
 * Shows the camera_activity layout on creation and does nothing else. Unlike DashboardActivity, it
 * attaches no fragment in code.
 */
package com.dalrotra.pidgenius.camera;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

public class CameraActivity extends BaseActivity {

	// log
	private static final String TAG = LogUtils.makeLogTag(CameraActivity.class);


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.camera_activity);

	}


}
