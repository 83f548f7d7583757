/*
 * Container activity that decides which diary screen fills R.id.content_fragment, based on the
 * EXTRA_FRAGMENT string in its Intent. With no extra it shows DiaryFragment. The four constant
 * values pick the treatment, follow-up, vaccine or appointment screen. It also holds absence and
 * hospitalization strings through getters and setters. These are kept only in memory: they are not
 * written to the saved state, so they return to null whenever the activity is recreated.
 */
package com.dalrotra.pidgenius.diary;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

public class DiaryActivity extends BaseActivity {

	private static final String TAG = LogUtils.makeLogTag(DiaryActivity.class);

	/**
	 * Intent extra key; its value must equal one of the four constants below to pick a specific
	 * screen.
	 */
	public static final String EXTRA_FRAGMENT = "EXTRA_FRAGMENT";
	public static final String TREATMENT = "TREATMENT";
	public static final String FOLLOWUP = "FOLLOWUP";
	public static final String VACCINE = "VACCINE";
	public static final String APPOINTMENT = "APPOINTMENT";

	/**
	 * Plain fields with no validation; callers decide the format of the from/to values.
	 */
	private String absenceFrom;
	private String absenceTo;
	private String absenceReason;
	private String hospitalizationFrom;
	private String hospitalizationTo;
	private String hospitalizationReason;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_activity);
		// Runs only on first creation. After recreation, the fragment manager restores the
		// fragment it already had, so adding a new one here would stack a duplicate.
		if (savedInstanceState == null) {
			attachFragment();
		}
	}

	protected void attachFragment() {
		// A missing extra falls back to DiaryFragment. An unknown value matches no branch and
		// leaves the container empty. The string comparisons are case-sensitive.
		String extra = getIntent().getStringExtra(EXTRA_FRAGMENT);
		if (extra != null) {
			if (extra.equals(TREATMENT)) {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_fragment, new MyTreatmentFragment())
						.commit();
			} else if (extra.equals(FOLLOWUP)) {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_fragment, new MyFollowupFragment())
						.commit();
			} else if (extra.equals(VACCINE)) {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_fragment, new MyVaccineFragment())
						.commit();
			} else if (extra.equals(APPOINTMENT)) {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_fragment, new MyAppointmentFragment())
						.commit();
			}
		} else {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_fragment, new DiaryFragment())
					.commit();
		}
	}

	public String getAbsenceFrom() {
		return absenceFrom;
	}

	public void setAbsenceFrom(String absenceFrom) {
		this.absenceFrom = absenceFrom;
	}

	public String getAbsenceTo() {
		return absenceTo;
	}

	public void setAbsenceTo(String absenceTo) {
		this.absenceTo = absenceTo;
	}

	public String getAbsenceReason() {
		return absenceReason;
	}

	public void setAbsenceReason(String absenceReason) {
		this.absenceReason = absenceReason;
	}

	public String getHospitalizationFrom() {
		return hospitalizationFrom;
	}

	public void setHospitalizationFrom(String hospitalizationFrom) {
		this.hospitalizationFrom = hospitalizationFrom;
	}

	public String getHospitalizationTo() {
		return hospitalizationTo;
	}

	public void setHospitalizationTo(String hospitalizationTo) {
		this.hospitalizationTo = hospitalizationTo;
	}

	public String getHospitalizationReason() {
		return hospitalizationReason;
	}

	public void setHospitalizationReason(String hospitalizationReason) {
		this.hospitalizationReason = hospitalizationReason;
	}
}
