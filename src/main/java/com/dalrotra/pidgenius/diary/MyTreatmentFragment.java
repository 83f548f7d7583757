/*
 * Shows the active account's treatments as a list sorted by name, with a day selector and a
 * calendar button in the activity header that both store the chosen date through AccountUtils.
 * Each resume loads in two stages. loadData fetches all treatments on an io thread, drops deleted
 * ones and ones with no id, and attaches any local alert. loadDetails then resolves each row's
 * display name, sorts the rows and hands them to a fresh adapter, which bindData attaches to the
 * list. A progress HUD covers each stage, and unsubscribeAll cancels both subscriptions and hides
 * the HUD; tapping a row opens a detail screen chosen by the row's type.
 */
package com.dalrotra.pidgenius.diary;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.model.LocalAlert;
import com.dalrotra.pidgenius.profile.TreatmentDetailFragment;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomAddButton;
import com.dalrotra.pidgenius.ui.DaySelection;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.StringUtils;
import com.dalrotra.pidgenius.viewmodel.TreatmentViewModel;

import io.swagger.client.model.OtherTreatment;
import io.swagger.client.model.Treatment;
import io.swagger.client.model.TypeTreatmentEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyTreatmentFragment extends Fragment {
    public static final String TAG = LogUtils.makeLogTag(MyTreatmentFragment.class);

    /**
     * Rows built by loadData and named by loadDetails; the same list object is sorted in place and
     * then given to the adapter.
     */
    private List<MyTreatmentAdapter.TreatmentAdapterModel> items;
    private ListView treatmentsList;
    private DaySelection daySelection;
    private CustomAddButton addButton;
    private MyTreatmentAdapter treatmentAdapter;
    private Subscription detailsSubscription;
    private Subscription treatmentsSubscription;
    private TreatmentViewModel viewModel;
    private KProgressHUD hud;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_treatment_fragment, container, false);
        daySelection = (DaySelection) view.findViewById(R.id.day_selection);
        treatmentsList = (ListView) view.findViewById(R.id.treatments_list);
        // The footer is added with isSelectable false, so taps on it never reach the item
        // listener, and with no header view, list positions match adapter indices.
        View footerView = inflater.inflate(R.layout.treatment_footer, null, false);
        addButton = (CustomAddButton) footerView.findViewById(R.id.btn_add);
        addButton.getTitle().setText(R.string.treatment_add);
        treatmentsList.addFooterView(footerView, null, false);
        treatmentsList.setFooterDividersEnabled(false);
        treatmentsList.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.default_divider));
        treatmentsList.setDividerHeight(1);
        treatmentsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();

                // Immunoglobulin rows pass idImmunoglobulin as EXTRA_ID and every other type
                // passes idOtherTreatment; both pass the type's string form under
                // EXTRA_TYPETREATMENT.
                if (treatmentAdapter.getItem(position).typeTreatmentEnum.equals(TypeTreatmentEnum.IMMUNOGLOBULINS)) {
                    args.putString("EXTRA_ID", treatmentAdapter.getItem(position).idImmunoglobulin);
                    args.putString("EXTRA_TYPETREATMENT", treatmentAdapter.getItem(position).typeTreatmentEnum.toString());

                    MyTreatmentDetailImmunoglobulinesFragment fragment = new MyTreatmentDetailImmunoglobulinesFragment();
                    fragment.setArguments(args);
                    NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, fragment);
                } else {
                    args.putString("EXTRA_ID", treatmentAdapter.getItem(position).idOtherTreatment);
                    args.putString("EXTRA_TYPETREATMENT", treatmentAdapter.getItem(position).typeTreatmentEnum.toString());

                    MyTreatmentDetailFragment fragment = new MyTreatmentDetailFragment();
                    fragment.setArguments(args);
                    NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, fragment);
                }
            }
        });
        addButton.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, new TreatmentDetailFragment());
            }
        });
        // The footer stays in the list, but the add button starts hidden and nothing in this class
        // makes it visible again.
        addButton.setVisibility(View.GONE);

        // Only stores the date; the list is neither reloaded nor rebound here.
        daySelection.setDateListener(new DaySelection.DateListener() {
            @Override
            public void onSelectedDateChanged(DateTime date) {
                AccountUtils.setSelectedDate(getActivity(), date);
        }
        });
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance, before any view exists, and reused by every load on
        // later resumes.
        viewModel = new TreatmentViewModel(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a BaseActivity or this cast throws. The header is rewired on each
        // resume because the header bar belongs to the activity, not to this fragment.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(MyTreatmentFragment.class.getSimpleName());
        setupHeader(activity);
        // Reloads from scratch on every resume, so coming back from a detail screen shows current
        // data.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels both loads and hides the HUD, so callbacks stop touching views once the fragment
        // is off screen; onResume loads again. Unsubscribing twice does nothing, so the repeats in
        // onDestroy and onDetach are harmless.
        unsubscribeAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeAll();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unsubscribeAll();
    }

    protected void setupHeader(BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.my_treatment_title);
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
                // Defaults the stored date to now, so the picker always opens on a valid date.
                if (!AccountUtils.hasSelectedDate(getActivity())) {
                    AccountUtils.setSelectedDate(getActivity(), DateTime.now());
                }

                DateTime date = AccountUtils.getSelectedDate(getActivity());

                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePickerDialog months run 0 to 11 and Joda months 1 to 12, hence month
                        // + 1 here and getMonthOfYear() - 1 below: March is 3 in Joda and 2 in the
                        // picker. new DateTime() keeps the current time of day and swaps only the
                        // date; bindData then rebinds the current rows without reloading.
                        AccountUtils.setSelectedDate(getActivity(), new DateTime().withDate(year, month + 1, day));
                        bindData();
                    }
                }, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth()).show();
            }
        });
    }

    protected void loadData() {
        // Each stage shows its own non-cancellable HUD and keeps it in the hud field, so
        // unsubscribeAll can dismiss whichever one is on screen.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        final String idAccount = AccountUtils.getActiveAccountId(getContext());
        // Replaced by a new adapter in loadDetails once the names are known.
        treatmentAdapter = new MyTreatmentAdapter(getContext(), null);

        // Fetched on an io thread and delivered on the main thread so the callbacks can touch the
        // HUD and views. onCompleted stays empty because the next stage starts from onNext.
        treatmentsSubscription = viewModel.getAllTreatments(idAccount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Treatment>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hud.dismiss();
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(List<Treatment> treatments) {
                hud.dismiss();
                items = new ArrayList<>();

                for (Treatment treatment : treatments) {
                    // Skips deleted treatments and ones with neither id set, so every kept row has
                    // at least one id to pass to its detail screen.
                    if (treatment.getIsDeleted() || (TextUtils.isEmpty(treatment.getIdImmunoglobulin()) && TextUtils.isEmpty(treatment.getIdOtherTreatment()))) {
                        continue;
                    }

                    MyTreatmentAdapter.TreatmentAdapterModel model = new MyTreatmentAdapter.TreatmentAdapterModel();
                    model.idImmunoglobulin = treatment.getIdImmunoglobulin();
                    model.idOtherTreatment = treatment.getIdOtherTreatment();
                    model.typeTreatmentEnum = treatment.getTypeTreatment();

                    LocalAlert alert = DatabaseHelper.localAlert(treatment.getIdImmunoglobulin());
                    if (alert != null) {
                        model.localAlert = alert;
                    }

                    // Looked up after the immunoglobulin alert, so if both ids have an alert the
                    // other-treatment one wins; a null lookup leaves any earlier alert in place.
                    alert = DatabaseHelper.localAlert(treatment.getIdOtherTreatment());
                    if (alert != null) {
                        model.localAlert = alert;
                    }

                    items.add(model);
                }

                // Runs once per emitted list; with an empty result the second stage completes at
                // once and binds an empty list.
                loadDetails();
            }
        });
    }


    protected void loadDetails() {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        AccountUtils.getActiveAccountId(getContext());

        // flatMap merges one inner stream per row, and onCompleted fires only after every inner
        // stream ends, so sorting sees every name that was set.
        detailsSubscription = Observable.from(items)
                .flatMap(new Func1<MyTreatmentAdapter.TreatmentAdapterModel, Observable<OtherTreatment>>() {
                    @Override
                    public Observable<OtherTreatment> call(final MyTreatmentAdapter.TreatmentAdapterModel treatment) {
                        // Rows with an other-treatment id take the name of the fetched
                        // OtherTreatment, copied in doOnNext; all other rows get the localized
                        // type label at once and contribute an empty stream.
                        if (!TextUtils.isEmpty(treatment.idOtherTreatment)) {
                            return viewModel.getOtherTreatment(treatment.idOtherTreatment).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<OtherTreatment>() {
                                @Override
                                public void call(OtherTreatment otherTreatment) {
                                    treatment.name = otherTreatment.getName();
                                }
                            });
                        }

                        treatment.name = StringUtils.typeTreatmentToString(getActivity(), treatment.typeTreatmentEnum);
                        return Observable.empty();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        hud.dismiss();
                        // A fresh adapter receives the sorted rows; the one created in loadData is
                        // dropped.
                        treatmentAdapter = new MyTreatmentAdapter(getContext(), null);

                        Collections.sort(items, new Comparator<MyTreatmentAdapter.TreatmentAdapterModel>() {
                            @Override
                            public int compare(MyTreatmentAdapter.TreatmentAdapterModel first, MyTreatmentAdapter.TreatmentAdapterModel second) {
                                // Case-insensitive, so names differing only in case sort together,
                                // e.g. "albumin" comes before "Beta".
                                return first.name.compareToIgnoreCase(second.name);
                            }
                        });
                        treatmentAdapter.setItems(items);
                        bindData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    // Emitted OtherTreatment values are ignored here because doOnNext has already
                    // copied their names onto the rows.
                    @Override
                    public void onNext(Object treatment) {

                    }
                });
    }

    /**
     * Stores now as the selected date if none exists, so getSelectedDate below has a value for the
     * day selector.
     */
    protected void bindData() {
        if (!AccountUtils.hasSelectedDate(getContext())) {
            AccountUtils.setSelectedDate(getContext(), DateTime.now());
        }

        daySelection.setStartDate(AccountUtils.getSelectedDate(getContext()));

        // Attaches whatever adapter is current; after a date pick this rebinds the same rows
        // without reloading.
        treatmentsList.setAdapter(treatmentAdapter);
    }

    /**
     * Either subscription may still be null if no load has run; unsubscribing one that already
     * ended does nothing.
     */
    protected void unsubscribeAll() {
        if (treatmentsSubscription != null) {
            treatmentsSubscription.unsubscribe();
        }
        if (detailsSubscription != null) {
            detailsSubscription.unsubscribe();
        }
        if (hud != null) {
            hud.dismiss();
        }
    }
}
