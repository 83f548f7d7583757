/*
 * Hosts the diary screens in content_fragment, picking which fragment to show from the
 * EXTRA_FRAGMENT intent extra. It also holds absence and hospitalization values as strings through
 * plain getters and setters, so fragments shown in it can share them.
 */
package com.dalrotra.pidgenius.diary;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

public class MyAppointmentsActivity extends BaseActivity {

    private static final String TAG = LogUtils.makeLogTag(DiaryActivity.class);

    /**
     * Intent extra key whose value is one of the four constants below.
     */
    public static final String EXTRA_FRAGMENT = "EXTRA_FRAGMENT";

    /**
     * Matched with equals, so the extra must match these exactly, including case.
     */
    public static final String TREATMENT = "TREATMENT";
    public static final String FOLLOWUP = "FOLLOWUP";
    public static final String VACCINE = "VACCINE";
    public static final String APPOINTMENT = "APPOINTMENT";

    /**
     * Each starts as null and changes only through its setter.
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
        setContentView(R.layout.activity_my_appointments);

        // Runs only on first creation, so after recreation the fragment restored by the fragment
        // manager keeps its state instead of being replaced by a new instance.
        if (savedInstanceState == null) {
            attachFragment();
        }
    }

    //region Fragment

    protected void attachFragment() {
        // A missing extra falls back to the appointment list; a value that matches none of the
        // four constants attaches no fragment.
        String fragment = getIntent().getStringExtra(EXTRA_FRAGMENT);
        if (fragment != null) {
            if (fragment.equals(TREATMENT)) {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, new MyTreatmentFragment()).commit();
            } else if (fragment.equals(FOLLOWUP)) {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, new MyFollowupFragment()).commit();
            } else if (fragment.equals(VACCINE)) {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, new MyVaccineFragment()).commit();
            } else if (fragment.equals(APPOINTMENT)) {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, new MyAppointmentFragment()).commit();
            }
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, new MyAppointmentFragment()).commit();
        }
    }

    //endregion

    //region Getter/Setter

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

    //endregion
}
