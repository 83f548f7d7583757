/*
 * Collects a date range and feeling filters, validates them, and opens
 * DashboardFeelingChartFragment with them as arguments. The click handler checks, in order, that
 * both dates are set, that from is not after to, and that one to three of the eight checkboxes are
 * ticked. It stops at the first error dialog. The dates travel as strings of epoch millis and each
 * checkbox as one boolean. The view is inflated once and cached in root, and every resume
 * reapplies the shared header.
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
import com.dalrotra.pidgenius.ui.CustomDate;
import com.dalrotra.pidgenius.ui.CustomFilterCheckBox;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.ValidationUtils;

import java.util.Calendar;

public class DashboardFeelingFilterFragment extends Fragment {

	// log
	public static final String TAG = LogUtils.makeLogTag(DashboardFeelingFilterFragment.class);

	/**
	 * Cached view. Once set, later onCreateView calls return it as is, so the entered dates and
	 * ticks are kept when the screen is shown again.
	 */
	private View root;

	private CustomDate inputFrom;
	private CustomDate inputTo;
	private CustomFilterCheckBox inputPain;
	private CustomFilterCheckBox inputInfection;
	private CustomFilterCheckBox inputMood;
	private CustomFilterCheckBox inputSleep;
	private CustomFilterCheckBox inputFever;
	private CustomFilterCheckBox inputSideEffects;
	private CustomFilterCheckBox inputInfusion;
	private CustomFilterCheckBox inputFatigue;

	private Button actionButton;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Inflation, view lookups and the click listener happen only on the first call.
		if (root == null) {

			// Inflate fragment and init views
			root = inflater.inflate(R.layout.dashboard_feeling_filter_fragment, container, false);

			inputFrom = (CustomDate) root.findViewById(R.id.from_input);
			inputTo = (CustomDate) root.findViewById(R.id.to_input);
			inputPain = (CustomFilterCheckBox) root.findViewById(R.id.filter_pain);
			inputInfection = (CustomFilterCheckBox) root.findViewById(R.id.filter_infection);
			inputMood = (CustomFilterCheckBox) root.findViewById(R.id.filter_mood);
			inputSleep = (CustomFilterCheckBox) root.findViewById(R.id.filter_sleep);
			inputFever = (CustomFilterCheckBox) root.findViewById(R.id.filter_fever);
			inputSideEffects = (CustomFilterCheckBox) root.findViewById(R.id.filter_side_effects);
			inputInfusion = (CustomFilterCheckBox) root.findViewById(R.id.filter_infusion);
			inputFatigue = (CustomFilterCheckBox) root.findViewById(R.id.filter_fatigue);
			actionButton = (Button) root.findViewById(R.id.action_btn);

			// Set placeholders
			inputFrom.setPlaceholder(R.string.my_followup_absence_from);
			inputTo.setPlaceholder(R.string.my_followup_absence_to);

			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// check date

					Calendar from = inputFrom.getDate();
					Calendar to = inputTo.getDate();

					// A date counts as missing when the Calendar from getDate has no day of month
					// set. If either date is missing, no other check runs.
					if(!from.isSet(Calendar.DAY_OF_MONTH) || !to.isSet(Calendar.DAY_OF_MONTH)) {

						ValidationUtils.showError(getActivity(), R.string.validation_title, R.string.dashboard_feeling_filter_error_dates);

						return;
					}

					// Equal dates pass, since only a positive compare fails. From the 10th to the
					// 5th gives a positive result and the inverted-dates error.
					if(from.compareTo(to) > 0) {

						ValidationUtils.showError(getActivity(), R.string.validation_title, R.string.dashboard_feeling_filter_error_dates_inverted);

						return;

					}

					// count selected filter checkboxes

					int selected = 0;

					// Valid counts are 1 to 3. With 4 ticked the too-many error shows, with 0 the
					// too-few error, and the maximum is checked before the minimum.
					if (inputPain.getInputCheckBox().isChecked()) selected++;
					if (inputInfection.getInputCheckBox().isChecked()) selected++;
					if (inputMood.getInputCheckBox().isChecked()) selected++;
					if (inputSleep.getInputCheckBox().isChecked()) selected++;
					if (inputFever.getInputCheckBox().isChecked()) selected++;
					if (inputSideEffects.getInputCheckBox().isChecked()) selected++;
					if (inputInfusion.getInputCheckBox().isChecked()) selected++;
					if (inputFatigue.getInputCheckBox().isChecked()) selected++;

					// if more than max, show error

					if (selected > 3) {

						ValidationUtils.showError(getActivity(), R.string.validation_title, R.string.dashboard_feeling_filter_error_num_filters);

						return;

					}

					// if less than min, show error

					if (selected == 0) {

						ValidationUtils.showError(getActivity(), R.string.validation_title, R.string.dashboard_feeling_filter_error_min_filters);

						return;

					}

					Bundle bundle = new Bundle();

					// Dates are read again from the inputs and sent as strings of epoch millis, so
					// a reader gets strings, not longs.
					bundle.putString("EXTRA_FROM", String.valueOf(inputFrom.getDate().getTimeInMillis()));
					bundle.putString("EXTRA_TO", String.valueOf(inputTo.getDate().getTimeInMillis()));
					// All eight flags are sent, unticked ones as false, so every key is always
					// present.
					bundle.putBoolean("EXTRA_PAIN", inputPain.getInputCheckBox().isChecked());
					bundle.putBoolean("EXTRA_INFECTION", inputInfection.getInputCheckBox().isChecked());
					bundle.putBoolean("EXTRA_MOOD", inputMood.getInputCheckBox().isChecked());
					bundle.putBoolean("EXTRA_SLEEP", inputSleep.getInputCheckBox().isChecked());
					bundle.putBoolean("EXTRA_FEVER", inputFever.getInputCheckBox().isChecked());
					bundle.putBoolean("EXTRA_SIDE_EFFECTS", inputSideEffects.getInputCheckBox().isChecked());
					bundle.putBoolean("EXTRA_INFUSION", inputInfusion.getInputCheckBox().isChecked());
					bundle.putBoolean("EXTRA_FATIGUE", inputFatigue.getInputCheckBox().isChecked());

					Fragment fragment = new DashboardFeelingChartFragment();
					fragment.setArguments(bundle);
					// Opens the chart in content_fragment, the same container DashboardActivity
					// fills.
					NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, fragment);
				}
			});

		}

		return root;

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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
		activity.logScreenView(DashboardFeelingFilterFragment.class.getSimpleName());

		// Set up header
		setupHeader(activity);

	}

	/**
	 * The header bar belongs to the activity and is shared, so each resume resets the title, the
	 * back arrow and its click handler.
	 */
	protected void setupHeader(BaseActivity activity) {

		activity.getHeaderBar().textTitle().setText(R.string.dashboard_feeling_filter_title);

		activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
		activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigationUtils.back((AppCompatActivity) getActivity());
			}
		});

		// Clearing the right button's image and listener removes any action a previous screen left
		// there.
		activity.getHeaderBar().rightButton().setImageBitmap(null);
		activity.getHeaderBar().rightButton().setOnClickListener(null);

	}


}
