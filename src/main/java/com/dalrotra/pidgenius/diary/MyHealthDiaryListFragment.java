/*
 * Shows the diary's main menu as a fixed list of eleven topic rows, with a date strip above it and
 * a calendar button in the header. The rows are built from string resources and displayed through
 * MyTreatmentAdapter. Tapping a row opens MyFollowupFragment and tells it, through its static
 * ScrollTo field, which row was chosen. The selected date is kept through AccountUtils and written
 * from two places: the DaySelection strip and the header's date picker dialog. After a date is
 * picked, bindData moves the strip to that date.
 */
package com.dalrotra.pidgenius.diary;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.profile.TreatmentDetailFragment;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomAddButton;
import com.dalrotra.pidgenius.ui.DaySelection;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class MyHealthDiaryListFragment extends Fragment {
    public static final String TAG = LogUtils.makeLogTag(MyTreatmentFragment.class);

    /**
     * The strip's changes are written to AccountUtils; bindData sets its start date from there.
     */
    private DaySelection daySelection;
    private ListView myHealthList;

    private MyTreatmentAdapter adapter;
    private List<MyTreatmentAdapter.TreatmentAdapterModel> items;
    private CustomAddButton addButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_health_diary_list_fragment, container, false);
        daySelection = (DaySelection) v.findViewById(R.id.day_selection);
        myHealthList = ((ListView) v.findViewById(R.id.treatments_list));

        // The footer is inflated with no parent because ListView lays it out itself when it is
        // added as a footer.
        View footer = inflater.inflate(R.layout.treatment_footer, null, false);

        addButton = (CustomAddButton) footer.findViewById(R.id.btn_add);
        addButton.getTitle().setText(R.string.treatment_add);

        // Passing false makes the footer non-selectable, so taps on it are not delivered as item
        // clicks. Older ListView releases accept footers only before setAdapter, which is why this
        // comes before the adapter is set further down.
        myHealthList.addFooterView(footer, null, false);
        myHealthList.setFooterDividersEnabled(false);

        // The divider height is one pixel between rows, and footer dividers are turned off just
        // above.
        myHealthList.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.default_divider));
        myHealthList.setDividerHeight(1);

        myHealthList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();

                // The position is the row index in the order the items are added below, so
                // reordering them changes which index is passed. The footer row is not selectable,
                // so it never arrives here.
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, new MyFollowupFragment());
                MyFollowupFragment.ScrollTo = position;
            }
        });

        // The add button opens TreatmentDetailFragment in the same container. It is hidden just
        // below, so this listener only runs if the button is made visible again.
        addButton.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, new TreatmentDetailFragment());
            }
        });

        addButton.setVisibility(View.GONE);
        // Each date the strip selects is stored at once, so the header's date picker opens on that
        // same date.
        daySelection.setDateListener(new DaySelection.DateListener() {
            @Override
            public void onSelectedDateChanged(DateTime date) {
                AccountUtils.setSelectedDate(getActivity(), date);
            }
        });
        // A fresh model is created before each add because the list keeps references. Reusing one
        // object would make every row show the last name set. Rows are indexed in this order, so
        // height/weight is row 0 and allergies is row 10.
        items = new ArrayList<>();

        MyTreatmentAdapter.TreatmentAdapterModel model = new MyTreatmentAdapter.TreatmentAdapterModel();
        model.name = getString(R.string.height_wight_string);
        items.add(model);
         model = new MyTreatmentAdapter.TreatmentAdapterModel();
        model.name = getString(R.string.through_levels_string);
        items.add(model);
         model = new MyTreatmentAdapter.TreatmentAdapterModel();
        model.name = getString(R.string.pain_string);
        items.add(model);
         model = new MyTreatmentAdapter.TreatmentAdapterModel();
        model.name = getString(R.string.infection_string);
        items.add(model);
         model = new MyTreatmentAdapter.TreatmentAdapterModel();
        model.name = getString(R.string.mood_string);
        items.add(model);
         model = new MyTreatmentAdapter.TreatmentAdapterModel();
        model.name = getString(R.string.fatigue_string);
        items.add(model);
         model = new MyTreatmentAdapter.TreatmentAdapterModel();
        model.name = getString(R.string.sleep_string);
        items.add(model);
         model = new MyTreatmentAdapter.TreatmentAdapterModel();
        model.name = getString(R.string.my_followup_nutrition);
        items.add(model);
         model = new MyTreatmentAdapter.TreatmentAdapterModel();
        model.name = getString(R.string.absence_string);
        items.add(model);
         model = new MyTreatmentAdapter.TreatmentAdapterModel();
        model.name = getString(R.string.hospitalization_string);
        items.add(model);
         model = new MyTreatmentAdapter.TreatmentAdapterModel();
        model.name = getString(R.string.my_followup_allergies);
        items.add(model);
        // Only name is filled in and localAlert stays null, so the adapter shows every row without
        // an alert line or right image.
        adapter = new MyTreatmentAdapter(getContext(), items);
        myHealthList.setAdapter(adapter);





        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    /**
     * The header belongs to the activity and is shared with other fragments, so it is set up again
     * on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(MyHealthDiaryListFragment.class.getSimpleName());
        setupHeader(activity);
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDetach() {

        super.onDetach();

    }

    /**
     * Sets the diary title, a back arrow that pops the fragment, and a calendar button that opens
     * a date picker.
     */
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
                // If no date has been stored yet, now is stored first, so the getSelectedDate call
                // below always has a value to read.
                if (!AccountUtils.hasSelectedDate(getActivity())) {
                    AccountUtils.setSelectedDate(getActivity(), DateTime.now());
                }
                final DateTime selectedDate = AccountUtils.getSelectedDate(getActivity());
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePickerDialog months run from 0 to 11 and Joda months from 1 to 12.
                        // March therefore arrives as 2 and becomes withDate(year, 3, day). The
                        // time of day is taken from the current moment.
                        DateTime date = new DateTime().withDate(year, month + 1, dayOfMonth);
                        AccountUtils.setSelectedDate(getActivity(), date);
                        bindData();
                    }
                }, selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth());
                datePickerDialog.show();
            }
        });
    }

    /**
     * Ensures a stored date exists, moves the strip to it and sets the adapter on the list again,
     * which rebuilds the rows.
     */
    protected void bindData() {
        if (!AccountUtils.hasSelectedDate(getContext())) {
            AccountUtils.setSelectedDate(getContext(), DateTime.now());
        }

        daySelection.setStartDate(AccountUtils.getSelectedDate(getContext()));

            myHealthList.setAdapter(adapter);



    }

}
