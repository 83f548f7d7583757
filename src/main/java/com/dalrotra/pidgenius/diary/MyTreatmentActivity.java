/*
 * Hosts the treatment-related screens and picks the first fragment from the intent's
 * EXTRA_FRAGMENT string. It also holds, as plain fields, the same set of absence and
 * hospitalization strings that MyHealthDiary offers, for child fragments to set and read.
 */
package com.dalrotra.pidgenius.diary;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

public class MyTreatmentActivity extends BaseActivity {
    private static final String TAG = LogUtils.makeLogTag(DiaryActivity.class);

    /**
     * Intent extra key; its value should be one of the four constants below.
     */
    public static final String EXTRA_FRAGMENT = "EXTRA_FRAGMENT";

    public static final String TREATMENT = "TREATMENT";
    public static final String FOLLOWUP = "FOLLOWUP";
    public static final String VACCINE = "VACCINE";
    public static final String APPOINTMENT = "APPOINTMENT";

    /**
     * Each of these fields is null until its setter is called. They live only as long as this
     * activity instance.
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
        setContentView(R.layout.content_treatment);

        // The initial fragment is chosen only on first creation. After recreation the fragment
        // manager restores the one that was showing.
        if (savedInstanceState == null){
            attachFragment();
        }
    }

    /**
     * The extra is matched by exact, case-sensitive equals against the four constants. With no
     * extra, MyTreatmentFragment is shown. A non-null value that matches none of them leaves
     * content_fragment empty. For example, "followup" in lower case attaches nothing, while
     * "FOLLOWUP" attaches MyFollowupFragment.
     */
    protected void attachFragment(){
        String extra = getIntent().getStringExtra(EXTRA_FRAGMENT);
        if (extra != null){
            if (extra.equals(TREATMENT)){
                getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, new MyTreatmentFragment()).commit();
            } else if (extra.equals(FOLLOWUP)){
                getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, new MyFollowupFragment()).commit();
            } else if (extra.equals(VACCINE)){
                getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, new MyVaccineFragment()).commit();
            } else if (extra.equals(APPOINTMENT)){
                getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, new MyAppointmentFragment()).commit();
            }
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, new MyTreatmentFragment()).commit();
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
