/*
 * Diary home screen. It shows a day strip, four menu entries that open the treatment, follow-up,
 * vaccine and appointment screens, and a calendar button in the header that opens a date picker.
 * The selected date is stored through AccountUtils and shared by the strip, the picker and
 * bindData. onCreate calls the empty loadData hook. onCreateView wires the views.
 * onActivityCreated sets up the header. Each onResume calls bindData, which fills in today when no
 * date is stored and then moves the strip to the stored date.
 */
package com.dalrotra.pidgenius.diary;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.DaySelection;
import com.dalrotra.pidgenius.ui.DiaryMenuItem;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;

import org.joda.time.DateTime;

public class DiaryFragment extends Fragment {

    public static final String TAG = LogUtils.makeLogTag(DiaryFragment.class);

    private DaySelection daySelection;
    private DiaryMenuItem treatmentItem;
    private DiaryMenuItem followupItem;
    private DiaryMenuItem vaccineItem;
    private DiaryMenuItem appointmentItem;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diary_fragment, container, false);

        daySelection = (DaySelection) view.findViewById(R.id.day_selection);
        treatmentItem = (DiaryMenuItem) view.findViewById(R.id.treatment);
        followupItem = (DiaryMenuItem) view.findViewById(R.id.followup);
        vaccineItem = (DiaryMenuItem) view.findViewById(R.id.vaccine);
        appointmentItem = (DiaryMenuItem) view.findViewById(R.id.appointment);

        // Writes each date picked in the strip back to the stored selection, so the calendar
        // picker opens on it later.
        daySelection.setDateListener(new DaySelection.DateListener() {
            @Override
            public void onSelectedDateChanged(DateTime date) {
                AccountUtils.setSelectedDate(getActivity(), date);
            }
        });

        treatmentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the content in R.id.content_fragment, the same container DiaryActivity
                // fills, using the navigation helper.
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, new MyTreatmentFragment());
            }
        });
        followupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, new MyFollowupFragment());

            }
        });
        vaccineItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, new MyVaccineFragment());
            }
        });
        appointmentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, new MyAppointmentFragment());
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseActivity, or this cast fails.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(DiaryFragment.class.getSimpleName());
        setupHeader(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindData();
    }

    protected void setupHeader(BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.diary_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });

        activity.getHeaderBar().rightButton().setImageResource(R.drawable.nav_calendar_icon);
        activity.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes sure a date is stored before it is read below.
                if (!AccountUtils.hasSelectedDate(getActivity())) {
                    AccountUtils.setSelectedDate(getActivity(), DateTime.now());
                }
                DateTime date = AccountUtils.getSelectedDate(getActivity());
                DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at 0 and Joda months at 1: picking March gives
                        // monthOfYear 2, and ++ makes it 3. new DateTime() keeps the current time
                        // of day.
                        AccountUtils.setSelectedDate(getActivity(), new DateTime().withDate(year, ++monthOfYear, dayOfMonth));
                        // Refreshes the day strip at once so it shows the newly picked date.
                        bindData();
                    }
                }, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
                picker.show();
            }
        });
    }

    /**
     * Empty hook called once from onCreate, before any views exist.
     */
    protected void loadData() {
    }

    protected void bindData() {
        // Uses the same default as the calendar button, so the strip never receives a null date.
        if (!AccountUtils.hasSelectedDate(getContext())) {
            AccountUtils.setSelectedDate(getContext(), DateTime.now());
        }

        daySelection.setStartDate(AccountUtils.getSelectedDate(getContext()));
    }
}
