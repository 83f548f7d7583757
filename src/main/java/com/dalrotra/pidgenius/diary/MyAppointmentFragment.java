/*
 * Shows the active account's appointments for one chosen day, split into administrative, medical
 * and to-do groups in an expandable list. The chosen day is kept through AccountUtils, so the day
 * strip, the header's calendar button and the list all read and write that shared value, and each
 * change to it calls loadData again. loadData fetches all appointments from the view model on an
 * IO thread, then filters, groups and sorts them on the main thread and builds a new adapter. The
 * fetch's subscription is cancelled on pause, destroy and detach. Tapping a row opens the detail
 * fragment with the item's id and its group's type.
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
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.model.LocalAlert;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.DaySelection;
import com.dalrotra.pidgenius.ui.ExpandableHeightListView;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.CalendarUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.StringUtils;
import com.dalrotra.pidgenius.viewmodel.DiaryAppointmentViewModel;

import io.swagger.client.model.MyAppointmentDiary;
import io.swagger.client.model.TypeMyAppointmentEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyAppointmentFragment extends Fragment {

    public static final String TAG = LogUtils.makeLogTag(MyAppointmentFragment.class);

    /**
     * Day strip whose current day is the filter applied in onNext; its listener writes each change
     * back to the shared selected date.
     */
    private DaySelection daySelection;
    private ExpandableHeightListView menuListView;
    private CategoriesAdapter menuAdapter;
    /**
     * Rebuilt on every successful load; each list ends with one blank SubMenu appended after
     * sorting.
     */
    private List<CategoriesAdapter.SubMenu> administrativeItems;
    private List<CategoriesAdapter.SubMenu> medicalItems;
    private List<CategoriesAdapter.SubMenu> todoItems;
    /**
     * Holds the subscription from the latest loadData call; unsubscribeAll cancels only this one.
     */
    private Subscription detailsSubscription;
    /**
     * Created anew by each loadData and dismissed on result, on error or on pause.
     */
    private KProgressHUD hud;
    /**
     * Built in onCreate, which runs before onCreateView and onResume, so the listeners and
     * onResume find it ready when they call loadData.
     */
    private DiaryAppointmentViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_appointment_fragment, container, false);

        daySelection = (DaySelection) v.findViewById(R.id.day_selection);
        menuListView = (ExpandableHeightListView) v.findViewById(R.id.menu);

        // A day picked in the strip becomes the shared selected date and triggers a reload, so
        // onNext filters by the new day.
        daySelection.setDateListener(new DaySelection.DateListener() {
            @Override
            public void onSelectedDateChanged(DateTime date) {
                AccountUtils.setSelectedDate(getActivity(), date);
                loadData();
            }
        });

        // Seeds the shared date with today on first use, so the strip below has a date to start
        // from.
        if (!AccountUtils.hasSelectedDate(getContext())) {
            AccountUtils.setSelectedDate(getContext(), DateTime.now());
        }

        daySelection.setStartDate(AccountUtils.getSelectedDate(getContext()));

        menuListView.setFooterDividersEnabled(false);
        menuListView.setDivider(null);
        menuListView.setDividerHeight(0);
        menuListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // groupPosition picks the category and childPosition the row inside it.
                CategoriesAdapter.SubMenu item = menuAdapter.getChild(groupPosition, childPosition);

                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_ID", item.id);
                // Group positions follow the adapter's constructor order: 0 administrative, 1
                // medical, 2 to-do; any other position leaves EXTRA_TYPE unset.
                if (groupPosition == 0) {
                    bundle.putString("EXTRA_TYPE", TypeMyAppointmentEnum.ADMINISTRATIVE.toString());
                } else if (groupPosition == 1) {
                    bundle.putString("EXTRA_TYPE", TypeMyAppointmentEnum.MEDICAL.toString());
                } else if (groupPosition == 2) {
                    bundle.putString("EXTRA_TYPE", TypeMyAppointmentEnum.TODO.toString());
                }

                MyAppointmentDetailFragment nextFragment = new MyAppointmentDetailFragment();
                nextFragment.setArguments(bundle);
                // The detail fragment replaces this one in content_fragment, and returning true
                // marks the click as handled.
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, nextFragment);
                return true;
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created with the fragment's context and kept for every later loadData call.
        viewModel = new DiaryAppointmentViewModel(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host must extend BaseActivity, because its shared header bar is reconfigured each
        // time this fragment resumes.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(MyAppointmentFragment.class.getSimpleName());
        setupHeader(activity);

        // Reloads on every resume, so the list shows the data as fetched each time the screen
        // returns.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels a fetch still in flight so its callbacks do not touch a paused view, and removes
        // the spinner it may have left showing.
        unsubscribeAll();
        if (hud != null) {
            hud.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Same cancellation as onPause, for lifecycle paths that reach destroy.
        unsubscribeAll();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Same cancellation again when the fragment leaves its activity.
        unsubscribeAll();
    }

    //region Header

    protected void setupHeader(BaseActivity activity) {
        // Sets this screen's title, a back button, and a calendar button on the header bar shared
        // with the activity.
        activity.getHeaderBar().textTitle().setText(R.string.my_appointment_title);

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
                // Seeds today if no date is stored yet, so the picker always opens on a valid
                // date.
                if (!AccountUtils.hasSelectedDate(getActivity()))
                    AccountUtils.setSelectedDate(getActivity(), DateTime.now());
                DateTime selectedDate = AccountUtils.getSelectedDate(getActivity());
                // DatePickerDialog counts months from 0 and Joda from 1, hence -1 here and +1 in
                // onDateSet: March is passed as 2, returned as 2 and stored as 3.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // withDate replaces only the date, so the current time of day is kept; the
                        // strip restarts from the picked day and the list reloads.
                        AccountUtils.setSelectedDate(getActivity(), new DateTime().withDate(year, monthOfYear + 1, dayOfMonth));
                        daySelection.setStartDate(AccountUtils.getSelectedDate(getContext()));
                        loadData();
                    }
                }, selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth()).show();
            }
        });
    }

    //endregion

    //region Data

    protected void loadData() {
        // Non-cancellable spinner that blocks the screen until onNext, onError or onPause
        // dismisses it.
        hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).show();

        String accountId = AccountUtils.getActiveAccountId(getContext());

        // The fetch runs on the IO scheduler and the callbacks on the main thread, which they need
        // because they update views.
        detailsSubscription = viewModel.getAllAppointments(accountId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<MyAppointmentDiary>>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the old list stays as it was and the error message is shown as a
                    // long toast.
                    hud.dismiss();
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onNext(List<MyAppointmentDiary> list) {

                    hud.dismiss();

                    administrativeItems = new ArrayList<>();
                    medicalItems = new ArrayList<>();
                    todoItems = new ArrayList<>();

                    for (MyAppointmentDiary item : list) {

                        // Skips deleted items and any whose millisecond-string date falls on a
                        // different day from the strip's current selection.
                        if (item.getIsDeleted() || !CalendarUtils.isTheSameDay(StringUtils.fromMillisString(item.getDate()), daySelection.getSelectedDate())) {
                            continue;
                        }

                        CategoriesAdapter.SubMenu subMenu = new CategoriesAdapter.SubMenu();
                        subMenu.id = item.getId();
                        subMenu.title= item.getName();
                        subMenu.comment = item.getComment();
                        subMenu.date = StringUtils.fromMillisString(item.getDate());

                        // Attaches the locally stored alert for this appointment id when one
                        // exists.
                        LocalAlert localAlert = DatabaseHelper.localAlert(item.getId());
                        if (localAlert != null) {
                            subMenu.localAlert = localAlert;
                        }

                        // Items whose type is none of the three are dropped.
                        if (item.getType().equals(TypeMyAppointmentEnum.MEDICAL)) {
                            medicalItems.add(subMenu);
                        } else if (item.getType().equals(TypeMyAppointmentEnum.ADMINISTRATIVE)) {
                            administrativeItems.add(subMenu);
                        } else if (item.getType().equals(TypeMyAppointmentEnum.TODO)) {
                            todoItems.add(subMenu);
                        }
                    }

                    // Each group is sorted by date, earliest first.
                    Collections.sort(medicalItems, new Comparator<CategoriesAdapter.SubMenu>() {
                        @Override
                        public int compare(CategoriesAdapter.SubMenu o1, CategoriesAdapter.SubMenu o2) {
                            return o1.date.compareTo(o2.date);
                        }
                    });

                    Collections.sort(administrativeItems, new Comparator<CategoriesAdapter.SubMenu>() {
                        @Override
                        public int compare(CategoriesAdapter.SubMenu o1, CategoriesAdapter.SubMenu o2) {
                            return o1.date.compareTo(o2.date);
                        }
                    });

                    Collections.sort(todoItems, new Comparator<CategoriesAdapter.SubMenu>() {
                        @Override
                        public int compare(CategoriesAdapter.SubMenu o1, CategoriesAdapter.SubMenu o2) {
                            return o1.date.compareTo(o2.date);
                        }
                    });

                    // The blank entries are added after sorting so each stays last in its group,
                    // even on a day with no appointments.
                    medicalItems.add(new CategoriesAdapter.SubMenu());
                    administrativeItems.add(new CategoriesAdapter.SubMenu());
                    todoItems.add(new CategoriesAdapter.SubMenu());

                    // A fresh adapter is built per load; its argument order fixes the group
                    // positions the click handler relies on.
                    menuAdapter = new CategoriesAdapter(getContext(), administrativeItems, medicalItems, todoItems);
                    menuListView.setAdapter(menuAdapter);
                    menuListView.setExpanded(true);

					// Runs only after the adapter is set, so an override sees the newly built
					// lists.
					bindData();
                }
            });
    }

    /**
     * Hook called after each successful load; it does nothing here and can be overridden.
     */
    protected void bindData() {
    }

    protected void unsubscribeAll() {
        // Null until the first loadData call.
        if (detailsSubscription != null)
            detailsSubscription.unsubscribe();
    }

    //endregion

}
