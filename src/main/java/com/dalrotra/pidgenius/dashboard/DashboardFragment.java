/*
 * Shows the dashboard menu: four buttons in Rubik Light, each opening its next screen in
 * content_fragment through NavigationUtils.nextFragment. The feeling button goes to the filter
 * form first, while absence, height and through open their chart fragments directly. Every target
 * gets an empty argument bundle. Each resume logs a screen view and resets the shared header with
 * the dashboard title and a back arrow.
 */
package com.dalrotra.pidgenius.dashboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.FontUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;

public class DashboardFragment extends Fragment {

	// log
	private static final String TAG = LogUtils.makeLogTag(DashboardFragment.class);

	private Button feelingButton;

	private Button absenceButton;

	private Button heightButton;

	private Button throughButton;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Inflate fragment and init views
		View rootView = inflater.inflate(R.layout.dashboard_fragment, container, false);

		// Views are looked up on every onCreateView call, unlike the feeling filter screen, which
		// caches its root.
		feelingButton = (Button) rootView.findViewById(R.id.feeling_btn);
		absenceButton = (Button) rootView.findViewById(R.id.absence_btn);
		heightButton = (Button) rootView.findViewById(R.id.height_btn);
		throughButton = (Button) rootView.findViewById(R.id.through_btn);

		// The font is applied to each button in code, so a new button needs the same setTypeface
		// call.
		feelingButton.setTypeface(FontUtils.Rubik_Light);
		feelingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty bundle, not null, so the target gets non-null arguments with no keys.
				// The filter form gathers its own values.
				Bundle bundle = new Bundle();

				Fragment fragment = new DashboardFeelingFilterFragment();
				fragment.setArguments(bundle);

				NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, fragment);
			}
		});

		absenceButton.setTypeface(FontUtils.Rubik_Light);
		absenceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();

				// The absence chart opens directly, with no filter step.
				Fragment fragment = new DashboardAbsenceChartFragment();
				fragment.setArguments(bundle);

				NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, fragment);
			}
		});

		heightButton.setTypeface(FontUtils.Rubik_Light);
		heightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();

				Fragment fragment = new DashboardHeightChartFragment();
				fragment.setArguments(bundle);

				NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, fragment);
			}
		});

		throughButton.setTypeface(FontUtils.Rubik_Light);
		throughButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();

				Fragment fragment = new DashboardThroughChartFragment();
				fragment.setArguments(bundle);

				NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, fragment);
			}
		});


		return rootView;

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onResume() {
		super.onResume();

		BaseActivity activity = ((BaseActivity) getActivity());

		// Log screen_view event
		activity.logScreenView(DashboardFragment.class.getSimpleName());

		// Set up header
		setupHeader(activity);

	}

	/**
	 * Same header routine as the filter screen; only the title text differs.
	 */
	protected void setupHeader(BaseActivity activity) {

		activity.getHeaderBar().textTitle().setText(R.string.dashboard_title);

		activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
		activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow also shows on this first dashboard screen. What happens when no
				// fragment remains depends on NavigationUtils.back.
				NavigationUtils.back((AppCompatActivity) getActivity());
			}
		});

		// Removing the right button's image and listener clears whatever an earlier screen set
		// there.
		activity.getHeaderBar().rightButton().setImageBitmap(null);
		activity.getHeaderBar().rightButton().setOnClickListener(null);

	}


}
