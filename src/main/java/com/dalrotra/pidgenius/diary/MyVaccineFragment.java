/*
 * Lists the active user's vaccine diary entries for one selected day, sorted by name, with a
 * footer button to add an entry. The selected day is kept in AccountUtils and is changed from the
 * DaySelection strip or the header calendar dialog. Each change, and each onResume, calls
 * loadData, which fetches all vaccines through DiaryVaccineViewModel on an IO thread and filters
 * and binds them on the main thread. Tapping a row opens MyVaccineDetailFragment with the entry's
 * id, and the add button opens it without arguments. onPause unsubscribes from the fetch and
 * dismisses the progress HUD, so a pending load is dropped when the screen pauses.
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
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.diary.MyVaccineAdapter.VaccineAdapterModel;
import com.dalrotra.pidgenius.model.LocalAlert;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomAddButton;
import com.dalrotra.pidgenius.ui.DaySelection;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.CalendarUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.StringUtils;
import com.dalrotra.pidgenius.viewmodel.DiaryVaccineViewModel;

import io.swagger.client.model.MyVaccinesDiary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyVaccineFragment extends Fragment
{

    public static final String TAG = LogUtils.makeLogTag(MyVaccineFragment.class);

    /**
     * A new adapter is created on each load, and the row click listener reads whichever one was
     * created last.
     */
    private MyVaccineAdapter vaccineAdapter;
    private List<VaccineAdapterModel> items;
    private DiaryVaccineViewModel viewModel;

    private DaySelection daySelection;

    private ListView vaccinesList;
    private CustomAddButton addButton;

    private KProgressHUD hud;
    /**
     * This holds only the most recent fetch, which onPause cancels.
     */
    private Subscription subscription;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.my_vaccine_fragment, container, false);

        daySelection = (DaySelection) view.findViewById(R.id.day_selection);

        vaccinesList = (ListView) view.findViewById(R.id.vaccines_list);
        // The footer is inflated without a parent and added after the list rows.
        View vaccinesFooter = inflater.inflate(R.layout.treatment_footer, null, false);
        addButton = (CustomAddButton) vaccinesFooter.findViewById(R.id.btn_add);
        addButton.getTitle().setText(R.string.my_vaccine_add);

        vaccinesList.addFooterView(vaccinesFooter);
        vaccinesList.setFooterDividersEnabled(false);
        vaccinesList.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.default_divider));
        vaccinesList.setDividerHeight(1);
        vaccinesList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Footer rows come after the items. With 3 items, the footer is at position 3, so
                // 3 >= 3 returns; the add button handles its own clicks.
                if (position >= vaccineAdapter.getCount()) {
                    return;
                }
                Bundle params = new Bundle();
                // The detail screen receives the entry id under "EXTRA_ID".
                params.putString("EXTRA_ID", vaccineAdapter.getItem(position).id);

                MyVaccineDetailFragment fragment = new MyVaccineDetailFragment();
                fragment.setArguments(params);

                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, fragment);
            }
        });

        addButton.setButtonListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                MyVaccineDetailFragment fragment = new MyVaccineDetailFragment();
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, fragment);
            }
        });

        daySelection.setDateListener(new DaySelection.DateListener() {
            @Override
            public void onSelectedDateChanged(DateTime date) {
                // The new date is saved before reloading, so later screens and the calendar dialog
                // see the same day.
                AccountUtils.setSelectedDate(getActivity(), date);
                loadData();
            }
        });

        // The saved date defaults to now, so getSelectedDate has a value for the strip's start
        // date.
        if (!AccountUtils.hasSelectedDate(getContext())) {
            AccountUtils.setSelectedDate(getContext(), DateTime.now());
        }

        daySelection.setStartDate(AccountUtils.getSelectedDate(getContext()));

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The view model is created here, before onResume first calls loadData.
        viewModel = new DiaryVaccineViewModel(getContext());
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The host activity must be a BaseActivity, which provides logScreenView and the header
        // bar.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(MyVaccineFragment.class.getSimpleName());

        setupHeader(activity);
        loadData();
    }

    @Override
    public void onPause()
    {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (hud != null) {
            hud.dismiss();
        }
        super.onPause();
    }

    protected void setupHeader(BaseActivity activity)
    {
        activity.getHeaderBar().textTitle().setText(R.string.my_vaccine_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });

        // date
        activity.getHeaderBar().rightButton().setImageResource(R.drawable.nav_calendar_icon);
        activity.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Even if no date is saved, the dialog opens on today.
                if (!AccountUtils.hasSelectedDate(getActivity())) {
                    AccountUtils.setSelectedDate(getActivity(), DateTime.now());
                }

                DateTime date = AccountUtils.getSelectedDate(getActivity());

                DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are 0-based and Joda months are 1-based: picking March
                        // gives monthOfYear 2, which becomes month 3. new DateTime() keeps the
                        // current time of day.
                        AccountUtils.setSelectedDate(getActivity(), new DateTime().withDate(year, monthOfYear + 1, dayOfMonth));
                        daySelection.setStartDate(AccountUtils.getSelectedDate(getContext()));
                        loadData();
                    }
                }, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
                dpd.show();
            }
        });

    }

    protected void loadData()
    {
        // The non-cancellable HUD blocks the screen until onNext, onError or onPause dismisses it;
        // onCompleted does not.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        String userId = AccountUtils.getActiveAccountId(getContext());

        // This adapter is replaced again in onNext before it is bound.
        vaccineAdapter = new MyVaccineAdapter(getContext(), null);
        subscription = viewModel.getAllVaccines(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MyVaccinesDiary>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(List<MyVaccinesDiary> vaccinesDiaries) {

                        // prepare list
                        hud.dismiss();
                        items = new ArrayList<>();
                        for (MyVaccinesDiary vac : vaccinesDiaries) {
                            // Only entries that are not deleted and whose millisecond date string
                            // falls on the day daySelection currently shows are kept.
                            if (!vac.getIsDeleted() && CalendarUtils.isTheSameDay(StringUtils.fromMillisString(vac.getDate()), daySelection.getSelectedDate())) {

                                VaccineAdapterModel model = new VaccineAdapterModel();
                                model.id = vac.getId();
                                model.barcode = vac.getBarcode();
                                model.date = StringUtils.fromMillisString(vac.getDate());
                                model.name = vac.getName();

                                // A local alert is attached only when DatabaseHelper finds one for
                                // this entry's id.
                                LocalAlert alert = DatabaseHelper.localAlert(vac.getId());
                                if (alert != null) {
                                    model.localAlert = alert;
                                }

                                items.add(model);
                            }
                        }

                        vaccineAdapter = new MyVaccineAdapter(getContext(), null);
                        // Names are ordered ignoring case, so "bcg" comes before "Hep B", which
                        // comes before "mmr".
                        Collections.sort(items, new Comparator<VaccineAdapterModel>() {
                            @Override
                            public int compare(VaccineAdapterModel lhs, VaccineAdapterModel rhs) {
                                return lhs.name.compareToIgnoreCase(rhs.name);
                            }
                        });
                        vaccineAdapter.setItems(items);
                        bindData();
                    }
                });
    }

    protected void bindData()
    {
        // Setting the adapter swaps in the new rows, and the footer added in onCreateView stays
        // below them.
        vaccinesList.setAdapter(vaccineAdapter);
    }

}
