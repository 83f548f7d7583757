/*
 * Edits one immunoglobulin treatment record. The view holds text fields and three spinners whose
 * labels come from StringUtils. The arguments decide whether an existing record is fetched through
 * TreatmentViewModel or a blank one is created for the active account, and bindData then copies
 * that model into the widgets. The header's tick button runs validate, then save, which copies the
 * widgets back into the model and writes it with DatabaseHelper, and then hands the same object to
 * the view model. The treatment, hud and subscription fields are shared by the load path and the
 * save path, and onDestroyView releases whatever request they last recorded.
 */
package com.dalrotra.pidgenius.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.ui.CustomSpinner;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.CondensedNumberFormatter;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.StringUtils;
import com.dalrotra.pidgenius.viewmodel.TreatmentViewModel;

import io.swagger.client.model.DosageUOMEnum;
import io.swagger.client.model.FrequencyTreatmentEnum;
import io.swagger.client.model.Immunoglobulin;
import io.swagger.client.model.RouteEnum;

import java.util.Locale;
import java.util.UUID;

import rx.Subscriber;
import rx.Subscription;

/**
 * Fragment used to display and edit an immunoglobulin treatment.
 */
public class TreatmentDetailImmunoglobulinesFragment extends Fragment {
    /**
     * Argument key for the id of a stored treatment; when it is non-empty it takes precedence over
     * EXTRA_TYPETREATMENT in onActivityCreated.
     */
    public final static String EXTRA_ID = "EXTRA_ID";
    /**
     * Argument key whose value is only checked for being non-empty; it triggers creation of a new
     * treatment when no id is given.
     */
    public final static String EXTRA_TYPETREATMENT = "EXTRA_TYPETREATMENT";
    private final static String TAG = LogUtils.makeLogTag(TreatmentDetailImmunoglobulinesFragment.class);
    /**
     * Route labels in the order SC, IM, IV, FSC. The items are display strings, not enum values,
     * so bindData and save link spinner and enum only by comparing text.
     */
    ArrayAdapter<String> spinnerAdapter;
    /**
     * Frequency labels in the order DAY, WEEK, MONTH, YEAR, matched by string in both bindData and
     * save.
     */
    ArrayAdapter<String> freqSpinnerAdapter;
    /**
     * Dosage unit labels, ML then MG, matched by string in both bindData and save.
     */
    ArrayAdapter<String> dosageUomSpinnerAdapter;

    private CustomEditText inputBrand;
    private CustomSpinner inputRoute;
    private CustomEditText inputConcentration;
    private CustomEditText inputDosage;
    private CustomEditText inputDuration;
    private CustomSpinner inputFrequency;
    private CustomEditText inputPlace;
    private CustomSpinner inputDosageUom;

    /**
     * Model being edited; it stays null until loadData delivers a result or a new one is built,
     * and save builds one if it is still null.
     */
    private Immunoglobulin treatment;
    /**
     * Only the most recently shown progress hud, kept so onDestroyView can dismiss it if the view
     * goes away mid-request.
     */
    private KProgressHUD hud;
    private TreatmentViewModel viewModel;
    /**
     * Latest request started by either loadData or the tick button; each new request replaces the
     * reference.
     */
    private Subscription subscription;

    /**
     * Builds the widgets and the three spinner adapters only; no model data is read here, that
     * happens in bindData once a treatment exists.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.treatment_detail_immunoglobulines_fragment, container, false);

        inputBrand = (CustomEditText) view.findViewById(R.id.brand_input);
        inputRoute = (CustomSpinner) view.findViewById(R.id.route_input);
        inputConcentration = (CustomEditText) view.findViewById(R.id.concentration_input);
        inputDosage = (CustomEditText) view.findViewById(R.id.dosage_input);
        inputDuration = (CustomEditText) view.findViewById(R.id.duration_input);
        inputFrequency = (CustomSpinner) view.findViewById(R.id.frequency_input);
        inputPlace = (CustomEditText) view.findViewById(R.id.place_input);
        inputDosageUom = (CustomSpinner) view.findViewById(R.id.dosageuom_input);

        inputBrand.setPlaceholder(R.string.treatment_detail_brand);
        // The icon of each custom text field is hidden, so only its placeholder and text are used.
        inputBrand.getInputImage().setVisibility(View.GONE);
        inputConcentration.setPlaceholder(R.string.treatment_detail_concentration);
        inputConcentration.getInputImage().setVisibility(View.GONE);
        inputDosage.setPlaceholder(R.string.treatment_detail_unit);
        inputDosage.getInputImage().setVisibility(View.GONE);
        inputDuration.setPlaceholder(R.string.treatment_detail_duration);
        inputDuration.getInputImage().setVisibility(View.GONE);
        inputPlace.setPlaceholder(R.string.treatment_detail_place);
        inputPlace.getInputImage().setVisibility(View.GONE);

        spinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapter.add(StringUtils.routeToString(getActivity(), RouteEnum.SC));
        spinnerAdapter.add(StringUtils.routeToString(getActivity(), RouteEnum.IM));
        spinnerAdapter.add(StringUtils.routeToString(getActivity(), RouteEnum.IV));
        spinnerAdapter.add(StringUtils.routeToString(getActivity(), RouteEnum.FSC));
        inputRoute.getInputSpinner().setAdapter(spinnerAdapter);
        inputRoute.setPlaceholder(R.string.treatment_detail_route);

        freqSpinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_item);
        freqSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        freqSpinnerAdapter.add(StringUtils.frequencyTreatmentToString(getActivity(), FrequencyTreatmentEnum.DAY));
        freqSpinnerAdapter.add(StringUtils.frequencyTreatmentToString(getActivity(), FrequencyTreatmentEnum.WEEK));
        freqSpinnerAdapter.add(StringUtils.frequencyTreatmentToString(getActivity(), FrequencyTreatmentEnum.MONTH));
        freqSpinnerAdapter.add(StringUtils.frequencyTreatmentToString(getActivity(), FrequencyTreatmentEnum.YEAR));
        inputFrequency.getInputSpinner().setAdapter(freqSpinnerAdapter);
        inputFrequency.setPlaceholder(R.string.treatment_detail_frequency);

        dosageUomSpinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_item);
        dosageUomSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dosageUomSpinnerAdapter.add(StringUtils.dosageUomToString(getActivity(), DosageUOMEnum.ML));
        dosageUomSpinnerAdapter.add(StringUtils.dosageUomToString(getActivity(), DosageUOMEnum.MG));
        inputDosageUom.getInputSpinner().setAdapter(dosageUomSpinnerAdapter);
        inputDosageUom.setPlaceholder(R.string.treatment_detail_dosageuom);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it already exists when onActivityCreated may call loadData.
        viewModel = new TreatmentViewModel(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host activity to be a BaseActivity, which supplies both screen
        // logging and the header bar.
        BaseActivity activity = ((BaseActivity) getActivity());
        activity.logScreenView(TreatmentDetailImmunoglobulinesFragment.class.getSimpleName());

        // The header is set up on every resume, so the title and both button listeners are
        // reassigned each time the fragment returns to the foreground.
        setupHeader(activity);
    }

    /**
     * Runs after onCreateView, so the widgets that bindData writes to are already in place
     * whichever loading path is taken.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no arguments, or both values empty, nothing is loaded and the fields stay blank;
        // treatment remains null until save creates it.
        if (getArguments() != null) {
            String id = getArguments().getString(EXTRA_ID);
            String typeTreatment = getArguments().getString(EXTRA_TYPETREATMENT);

            // An id wins over a treatment type: if both are set, the stored record is loaded and
            // the type is ignored.
            if (!TextUtils.isEmpty(id)) {
                loadData(id);
            } else if (!TextUtils.isEmpty(typeTreatment)) {
                loadFakeData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) {
            // Detached, the callbacks stop here; the request itself runs on.
            subscription.unsubscribe();
            subscription = null;
        }
        // Dismissing here covers a request whose callbacks will no longer run after the
        // unsubscribe above, which would otherwise leave the non-cancellable hud on screen.
        if (hud != null) {
            hud.dismiss();
        }
        super.onDestroyView();
    }

    /** Configura l'header */
    protected void setupHeader(BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.treatment_detail_immunoglobulins_title);

        // The back arrow only navigates back; nothing typed is saved.
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // torna indietro
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });

        activity.getHeaderBar().rightButton().setImageResource(R.drawable.tick_icon);
        activity.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // controlla l'input e salva
                if (validate()) {
                    // salva
                    save();

                    // The progress hud is not cancellable, so the screen stays blocked until the
                    // view model reports back. It is dismissed in onError and onNext, or in
                    // onDestroyView; onCompleted does nothing.
                    hud = KProgressHUD.create(getActivity())
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setCancellable(false)
                            .show();

                    // Order matters: save has already filled treatment from the widgets and stored
                    // it, so the view model receives the edited values in the same instance.
                    subscription = viewModel
                            .addEditImmunoglobulin(treatment)
                            .onTerminateDetach()
                            .subscribe(new Subscriber<Boolean>() {

                                @Override
                                public void onCompleted() {}

                                @Override
                                public void onError(Throwable e) {
                                    // The error text is shown as given; treatment keeps the values
                                    // that save copied into it, so pressing tick again sends them
                                    // once more.
                                    hud.dismiss();
                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onNext(Boolean result) {
                                    hud.dismiss();

                                    // A false result means the view model finished without saving;
                                    // in both cases the fragment stays on screen and does not
                                    // navigate.
                                    if (result) {
                                        Toast.makeText(getActivity(), R.string.treatment_detail_saved, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getActivity(), R.string.treatment_detail_not_saved, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });
    }

    // CARICAMENTO DATI ============================

    /** Carica il trattamento in base all'id */
    protected void loadData(String id) {
        // mostra progress dialog
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        // chiama il viewmodel
        subscription = viewModel
                .getImmunoglobulin(id)
                .onTerminateDetach()
                .subscribe(new Subscriber<Immunoglobulin>() {

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // On failure treatment is not assigned and bindData is not called, so the
                        // fields keep whatever they showed before.
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(Immunoglobulin result) {
                        hud.dismiss();
                        // The fetched object becomes the model, and save later edits this same
                        // instance, so its id and profile id are kept.
                        treatment = result;
                        bindData();
                    }
                });
    }

    /** Genera un nuovo trattamento e avvalorarlo */
    protected void loadFakeData() {
        // genera un trattamento nuovo e popolarlo con l'id del profilo
        treatment = new Immunoglobulin();
        // A random UUID gives the new record its id at creation, before anything is stored, so
        // save and the view model both get a complete identifier.
        treatment.setId(UUID.randomUUID().toString());
        // Links the record to the account that is currently active.
        treatment.setIdProfile(AccountUtils.getActiveAccountId(getContext()));

        // binding dei dati
        bindData();
    }

    /** Binding dei dati del modello agli oggetti della vista */
    protected void bindData() {
        // Guards against running before any model exists.
        if (treatment == null)
            return;

        inputBrand.getInputText().setText(treatment.getBrand());

        // Each label is compared with the label StringUtils gives for the model's route, and a
        // matching position is selected; if nothing matches, the spinner keeps its current
        // selection.
        for (int i = 0; i < spinnerAdapter.getCount(); i++) {
            if (spinnerAdapter.getItem(i).equals(StringUtils.routeToString(getActivity(), treatment.getRoute())))
                inputRoute.getInputSpinner().setSelection(i);
        }

        inputConcentration.getInputText().setText(treatment.getConcentration());
        inputDosage.getInputText().setText(treatment.getDosage());

        if (treatment.getDuration() != null) {
            // The duration is shown through CondensedNumberFormatter for the default locale; a
            // null duration leaves the field as it was.
            CondensedNumberFormatter numberFormatter = CondensedNumberFormatter.create(Locale.getDefault(), getResources());
            inputDuration.getInputText().setText(numberFormatter.format(treatment.getDuration().longValue()));
        }

        // Same label matching as for the route, applied to the model's frequency.
        for (int i = 0; i < freqSpinnerAdapter.getCount(); i++) {
            if (freqSpinnerAdapter.getItem(i).equals(StringUtils.frequencyTreatmentToString(getActivity(), treatment.getFrequency())))
                inputFrequency.getInputSpinner().setSelection(i);
        }

        // Same label matching again, applied to the model's dosage unit.
        for (int i = 0; i < dosageUomSpinnerAdapter.getCount(); i++) {
            if (dosageUomSpinnerAdapter.getItem(i).equals(StringUtils.dosageUomToString(getActivity(), treatment.getDosageUOM())))
                inputDosageUom.getInputSpinner().setSelection(i);
        }

        inputPlace.getInputText().setText(treatment.getPlace());
    }

    // VALIDAZIONE E SALVATAGGIO ============================

    /** Valida l'input */
    protected boolean validate() {
        // Brand is the only required field; every other field may be left empty and is copied into
        // the model as it stands.
        if (inputBrand.getInputText().length() == 0) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.validation_title)
                    .setMessage(R.string.treatment_detail_immunoglobulins_missing_brand)
                    .show();
            // Returning false stops the tick handler before save, so nothing is written and no hud
            // is shown.
            return false;
        }

        return true;
    }

    /** Salva */
    protected void save() {
        // Covers a save when neither argument was given or the load failed: a new record for the
        // active account is built exactly as in loadFakeData.
        if (treatment == null) {
            // genera un trattamento nuovo e popolarlo con l'id del profilo
            treatment = new Immunoglobulin();
            treatment.setId(UUID.randomUUID().toString());
            treatment.setIdProfile(AccountUtils.getActiveAccountId(getContext()));
        }

        // salva i dati
        treatment.setBrand(inputBrand.getInputText().getText().toString());

        // The selected label is mapped back to an enum by comparing it with string resources
        // rather than with StringUtils, so the mapping depends on both giving the same text; with
        // no match the previous route is kept.
        String route = (String)inputRoute.getInputSpinner().getSelectedItem();
        if (route.equals(getResources().getString(R.string.treatment_route_fsc)))
            treatment.setRoute(RouteEnum.FSC);
        else if (route.equals(getResources().getString(R.string.treatment_route_iv)))
            treatment.setRoute(RouteEnum.IV);
        else if (route.equals(getResources().getString(R.string.treatment_route_im)))
            treatment.setRoute(RouteEnum.IM);
        else if (route.equals(getResources().getString(R.string.treatment_route_sc)))
            treatment.setRoute(RouteEnum.SC);

        treatment.setConcentration(inputConcentration.getInputText().getText().toString());
        treatment.setDosage(inputDosage.getInputText().getText().toString());
        // The duration text is converted with StringUtils.toInteger, and bindData shows it again
        // through the condensed formatter.
        treatment.setDuration(StringUtils.toInteger(inputDuration.getInputText().getText().toString()));

        // Same resource-based mapping as for the route; an unmatched label leaves the previous
        // frequency in place.
        String frequency = (String)inputFrequency.getInputSpinner().getSelectedItem();
        if (frequency.equals(getResources().getString(R.string.treatment_freq_day)))
            treatment.setFrequency(FrequencyTreatmentEnum.DAY);
        else if (frequency.equals(getResources().getString(R.string.treatment_freq_week)))
            treatment.setFrequency(FrequencyTreatmentEnum.WEEK);
        else if (frequency.equals(getResources().getString(R.string.treatment_freq_month)))
            treatment.setFrequency(FrequencyTreatmentEnum.MONTH);
        else if (frequency.equals(getResources().getString(R.string.treatment_freq_year)))
            treatment.setFrequency(FrequencyTreatmentEnum.YEAR);

        treatment.setPlace(inputPlace.getInputText().getText().toString());

        // Only the ML and MG labels are mapped; any other text keeps the previous dosage unit.
        String dosageUom = (String)inputDosageUom.getInputSpinner().getSelectedItem();
        if (dosageUom.equals(getResources().getString(R.string.treatment_dosageuom_ml)))
            treatment.setDosageUOM(DosageUOMEnum.ML);
        else if (dosageUom.equals(getResources().getString(R.string.treatment_dosageuom_mg)))
            treatment.setDosageUOM(DosageUOMEnum.MG);

        // The last update is stored as a decimal string of epoch milliseconds taken just before
        // the record is written through DatabaseHelper.
        treatment.setLastUpdate(String.valueOf(System.currentTimeMillis()));

        // salva nel database
        DatabaseHelper.saveImmunoglobulin(treatment);
    }
}
