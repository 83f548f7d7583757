/*
 * Shows the active account's treatments as a name-sorted list with open, add, edit and delete
 * actions. Each onResume sets up the header and calls loadData, which fetches all treatments,
 * skips deleted ones and copies the rest into items. loadDetails then runs a name lookup for every
 * entry, sorts items, builds a fresh adapter and binds it. Tapping a row opens a detail screen
 * chosen by treatment type, and the footer button opens an empty detail screen. The header's right
 * button toggles the adapter's edit mode, and the adapter's right listener deletes an entry and
 * reloads everything. The fields items, treatmentAdapter and hud are shared by these callbacks and
 * replaced on every load.
 */
package com.dalrotra.pidgenius.profile;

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
import android.widget.ListView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomAddButton;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.StringUtils;
import com.dalrotra.pidgenius.viewmodel.TreatmentViewModel;

import io.swagger.client.model.Immunoglobulin;
import io.swagger.client.model.OtherTreatment;
import io.swagger.client.model.Treatment;
import io.swagger.client.model.TypeTreatmentEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TreatmentFragment extends Fragment {
    private static final String TAG = LogUtils.makeLogTag(TreatmentFragment.class);

    /**
     * Created in onCreate, which runs before onCreateView and onResume, so every fetch and delete
     * below can use it.
     */
    private TreatmentViewModel viewModel;

    private ListView treatmentsList;
    private CustomAddButton addButton;

    /**
     * Holds only the most recently shown progress indicator. Each load or delete replaces it, and
     * callbacks dismiss whatever the field points to when they run.
     */
    private KProgressHUD hud;

    /**
     * Replaced twice per load: loadData swaps in an empty adapter at once, and loadDetails builds
     * the filled one when all lookups finish. The edit toggle and row clicks act on whichever
     * adapter is current.
     */
    private TreatmentAdapter treatmentAdapter;

    /**
     * Filled by loadData's onNext. Its models are then given names in place by the lookups, and
     * the list is sorted before it goes to the adapter.
     */
    private List<TreatmentAdapter.TreatmentAdapterModel> items;

    public TreatmentFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.treatment_fragment, container, false);
        treatmentsList = (ListView) v.findViewById(R.id.treatments_list);

        // The footer is inflated without a parent and then passed to addFooterView, so it scrolls
        // with the rows as the list's last entry.
        View footer = inflater.inflate(R.layout.treatment_footer, null, false);
        addButton = (CustomAddButton) footer.findViewById(R.id.btn_add);
        addButton.getTitle().setText(R.string.treatment_add);

        // isSelectable is false, so taps on the footer never reach onItemClick. The add button
        // handles its own click instead.
        treatmentsList.addFooterView(footer, null, false);
        treatmentsList.setFooterDividersEnabled(false);
        treatmentsList.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.default_divider));
        treatmentsList.setDividerHeight(1);

        treatmentsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();

                // Immunoglobulin rows go to their own detail screen with idImmunoglobulin. Every
                // other type goes to the generic detail screen with idOtherTreatment. Both screens
                // receive the type's toString under EXTRA_TYPETREATMENT.
                if (treatmentAdapter.getItem(position).typeTreatmentEnum.equals(TypeTreatmentEnum.IMMUNOGLOBULINS)) {

                    bundle.putString("EXTRA_ID", treatmentAdapter.getItem(position).idImmunoglobulin);
                    bundle.putString("EXTRA_TYPETREATMENT", treatmentAdapter.getItem(position).typeTreatmentEnum.toString());

                    TreatmentDetailImmunoglobulinesFragment treatmentFragment = new TreatmentDetailImmunoglobulinesFragment();
                    treatmentFragment.setArguments(bundle);
                    NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, treatmentFragment);
                } else {
                    bundle.putString("EXTRA_ID", treatmentAdapter.getItem(position).idOtherTreatment);
                    bundle.putString("EXTRA_TYPETREATMENT", treatmentAdapter.getItem(position).typeTreatmentEnum.toString());
                    TreatmentDetailFragment treatmentFragment = new TreatmentDetailFragment();
                    treatmentFragment.setArguments(bundle);
                    NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, treatmentFragment);
                }
            }
        });

        // Opens the generic detail screen with no arguments, so no EXTRA_ID or type is passed for
        // a new treatment.
        addButton.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, new TreatmentDetailFragment());
            }
        });

        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new TreatmentViewModel(getContext());
    }

    @Override
    public void onResume() {

        super.onResume();
        // The cast requires the hosting activity to be a BaseActivity, since its header bar is
        // used here and in loadData.
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(TreatmentFragment.class.getSimpleName());
        setupHeader(activity);
        // Reloading on every resume refreshes the list after returning from a detail or add
        // screen.
        loadData();
    }

    protected void setupHeader(final BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.treatment_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });
        activity.getHeaderBar().rightButton().setImageResource(R.drawable.edit_icon);
        activity.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadData assigns treatmentAdapter synchronously inside onResume, so the adapter
                // exists before this button can be tapped. The icon shows a tick while edit mode
                // is on and the edit icon while it is off.
                if (treatmentAdapter.isEditMode()) {
                    treatmentAdapter.setEditMode(false);
                    activity.getHeaderBar().rightButton().setImageResource(R.drawable.edit_icon);
                } else {
                    treatmentAdapter.setEditMode(true);
                    activity.getHeaderBar().rightButton().setImageResource(R.drawable.tick_icon);
                }

                // Setting the adapter again makes the ListView rebuild its rows, so they are
                // redrawn in the new mode.
                treatmentsList.setAdapter(treatmentAdapter);
            }
        });
    }

    protected void loadData() {
        // The indicator cannot be cancelled. It is dismissed only in onNext or onError below.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        final String accountId = AccountUtils.getActiveAccountId(getContext());

        // Edit mode starts off after every reload, and the header icon is reset to match. The list
        // keeps showing its old adapter until bindData runs.
        treatmentAdapter = new TreatmentAdapter(getContext(), null);
        ((BaseActivity) getActivity()).getHeaderBar().rightButton().setImageResource(R.drawable.edit_icon);
        // The fetch runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can update views and show toasts.
        viewModel
                .getAllTreatments(accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Treatment>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list and items are left as they were, and only the error
                        // message is shown.
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(List<Treatment> treatments) {

                        // This first indicator is dismissed before loadDetails shows its own.
                        hud.dismiss();

                        items = new ArrayList<>();

                        for (Treatment treatment : treatments) {

                            // not showing deleted elements
                            if (treatment.getIsDeleted()) continue;

                            // Both ids and the type are copied. The name is filled in later by the
                            // lookups in loadDetails.
                            TreatmentAdapter.TreatmentAdapterModel item = new TreatmentAdapter.TreatmentAdapterModel();
                            item.idImmunoglobulin = treatment.getIdImmunoglobulin();
                            item.idOtherTreatment = treatment.getIdOtherTreatment();
                            item.typeTreatmentEnum = treatment.getTypeTreatment();
                            items.add(item);
                        }

                        // Runs once per emitted list. If the fetch emitted more than once, each
                        // emission would restart the detail lookups.
                        loadDetails();
                    }
                });
    }

    /**
     * With a non-empty id, fetches the immunoglobulin and emits the same model once per fetched
     * record. The name it sets comes from the treatment type, not from the record. A null or empty
     * id emits the model at once and leaves its name unchanged.
     */
    protected Observable<TreatmentAdapter.TreatmentAdapterModel> loadImmunoglobulinDetail(String id, final TreatmentAdapter.TreatmentAdapterModel treatment) {

        Observable<TreatmentAdapter.TreatmentAdapterModel> result;

        if (!TextUtils.isEmpty(id)) {


            result = viewModel.getImmunoglobulin(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<Immunoglobulin>() {
                        @Override
                        public void call(Immunoglobulin immunoglobulin) {
                            // The name is a label built from the type enum, and the fetched
                            // record's fields are unused. The observeOn above means this write
                            // happens on the main thread.
                            treatment.name = StringUtils.typeTreatmentToString(getActivity(), treatment.typeTreatmentEnum);
                        }
                    })
                    .flatMap(new Func1<Immunoglobulin, Observable<TreatmentAdapter.TreatmentAdapterModel>>() {
                        @Override
                        public Observable<TreatmentAdapter.TreatmentAdapterModel> call(Immunoglobulin immunoglobulin) {
                            // Maps each fetched record back to the shared model, so the caller
                            // receives models rather than API objects.
                            return Observable.just(treatment);
                        }
                    });
        } else {

            // No name is set on this path. loadOtherTreatmentDetail supplies one when it has no
            // id.
            result = Observable.just(treatment);
        }

        return result;
    }

    /**
     * With a non-empty id, fetches the other treatment and copies its name onto the model. A null
     * or empty id sets the type label immediately and emits the model.
     */
    protected Observable<TreatmentAdapter.TreatmentAdapterModel> loadOtherTreatmentDetail(String id, final TreatmentAdapter.TreatmentAdapterModel treatment) {

        Observable<TreatmentAdapter.TreatmentAdapterModel> result;

        if (!TextUtils.isEmpty(id)) {

            result = viewModel
                    .getOtherTreatment(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<OtherTreatment>() {
                        @Override
                        public void call(OtherTreatment otherTreatment) {
                            treatment.name = otherTreatment.getName();
                        }
                    })
                    .flatMap(new Func1<OtherTreatment, Observable<TreatmentAdapter.TreatmentAdapterModel>>() {
                        @Override
                        public Observable<TreatmentAdapter.TreatmentAdapterModel> call(OtherTreatment otherTreatment) {
                            return Observable.just(treatment);
                        }
                    });
        } else {
            // This write happens when the method is called, before anything subscribes. So an
            // entry with no other-treatment id always has the type label, even if its
            // immunoglobulin id is empty too.
            treatment.name = StringUtils.typeTreatmentToString(getActivity(), treatment.typeTreatmentEnum);
            result = Observable.just(treatment);
        }

        return result;
    }

    protected void loadDetails() {

        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        AccountUtils.getActiveAccountId(getContext());

        // For each entry, both lookups run and their outputs are merged. All entries are processed
        // concurrently. The models are changed in place, so emitted values are ignored and the
        // real work happens in onCompleted. If items is empty, onCompleted runs straight away and
        // an empty list is bound. If an entry has both ids, both writes land on name and the one
        // that finishes last wins.
        Observable
                .from(items)
                .flatMap(new Func1<TreatmentAdapter.TreatmentAdapterModel, Observable<TreatmentAdapter.TreatmentAdapterModel>>() {
                    @Override
                    public Observable<TreatmentAdapter.TreatmentAdapterModel> call(TreatmentAdapter.TreatmentAdapterModel treatment) {

                        return loadOtherTreatmentDetail(treatment.idOtherTreatment, treatment)
                                .mergeWith(loadImmunoglobulinDetail(treatment.idImmunoglobulin, treatment));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                        hud.dismiss();
                        // A new adapter is built here, so the empty one created in loadData is
                        // never shown with stale rows.
                        treatmentAdapter = new TreatmentAdapter(getContext(), null);


                        // Case-insensitive ordering, for example "beta" before "Gamma". It
                        // requires every entry's name to be non-null by this point.
                        Collections.sort(items, new Comparator<TreatmentAdapter.TreatmentAdapterModel>() {
                            @Override
                            public int compare(TreatmentAdapter.TreatmentAdapterModel r1, TreatmentAdapter.TreatmentAdapterModel r2) {
                                return r1.name.compareToIgnoreCase(r2.name);
                            }
                        });

                        // The sorted list is attached before the adapter is bound. The delete
                        // listener is set on that same adapter object afterwards.
                        treatmentAdapter.setItems(items);
                        bindData();

                        treatmentAdapter.setRightListener(new TreatmentAdapter.RightListener() {
                            @Override
                            public void onClick(int index, TreatmentAdapter.TreatmentAdapterModel treatment) {

                                // An immunoglobulin id takes priority. An entry is deleted as an
                                // other treatment only when it has no immunoglobulin id.
                                if (!TextUtils.isEmpty(treatment.idImmunoglobulin)) {
                                    hud = KProgressHUD.create(getActivity())
                                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                            .setCancellable(false)
                                            .show();

                                    viewModel.deleteImmunoglobulin(treatment.idImmunoglobulin)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<Boolean>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                                    hud.dismiss();
                                                }

                                                @Override
                                                public void onNext(Boolean aBoolean) {

                                                    hud.dismiss();
                                                    // After a successful delete the whole list is
                                                    // fetched and rebuilt through loadData, rather than
                                                    // the row being removed locally.
                                                    loadData();
                                                }
                                            });
                                } else if (!TextUtils.isEmpty(treatment.idOtherTreatment)) {
                                    hud = KProgressHUD.create(getActivity())
                                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                            .setCancellable(false)
                                            .show();

                                    viewModel.deleteOtherTreatment(treatment.idOtherTreatment)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<Boolean>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                    // On failure the entry stays in the list and only
                                                    // the message is shown.
                                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                                    hud.dismiss();
                                                }

                                                @Override
                                                public void onNext(Boolean aBoolean) {

                                                    hud.dismiss();
                                                    loadData();
                                                }
                                            });
                                } else {

                                    // Reached only when both ids are null or empty, so there is
                                    // nothing to send to the server.
                                    Toast.makeText(getActivity(), "Cannot remove this item", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any single lookup error lands here. Sorting and binding are skipped, and
                        // the list keeps its previous adapter.
                        hud.dismiss();

                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(Object event) {

                    }
                });
    }

    /**
     * Besides the edit toggle, this is the only place the adapter is attached to the ListView.
     */
    protected void bindData() {
        treatmentsList.setAdapter(treatmentAdapter);
    }
}
