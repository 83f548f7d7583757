/*
 * Hosts the health diary screens and holds, as plain fields, the absence and hospitalization
 * values that child fragments set and read. On first creation it fills the content container with
 * MyHealthDiaryListFragment. On recreation the fragment manager restores whatever fragment was
 * showing.
 */
package com.dalrotra.pidgenius.diary;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

public class MyHealthDiary extends BaseActivity {
    private static final String TAG = LogUtils.makeLogTag(MyHealthDiary.class);

    public static final String EXTRA_FRAGMENT = "EXTRA_FRAGMENT";

    public static final String TREATMENT = "TREATMENT";
    public static final String FOLLOWUP = "FOLLOWUP";
    public static final String VACCINE = "VACCINE";
    public static final String APPOINTMENT = "APPOINTMENT";

    /**
     * Absence and hospitalization values are kept as Strings. The hospitalization dates are
     * written as epoch-millisecond text by MyFollowupHospitalizationFragment. Each field stays
     * null until its setter is called.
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
        setContentView(R.layout.activity_my_health_diary);

        // The list fragment is attached only when there is no saved state. Replacing it on
        // recreation would discard the fragment the system is restoring.
        if (savedInstanceState == null){
            attachFragment();
        }
    }

    /**
     * Uses replace rather than add, so any fragment already in content_fragment is removed first.
     */
    protected void attachFragment(){

        getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, new MyHealthDiaryListFragment()).commit();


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
