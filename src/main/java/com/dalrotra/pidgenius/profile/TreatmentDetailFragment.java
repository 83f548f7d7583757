/*
 * Shows and edits one treatment for the active account in a form. onActivityCreated reads the
 * arguments and either loads an existing treatment by id, builds a pre-filled one of a given type,
 * or leaves the form blank. loadData and loadFakeData both end in bindData, which copies the
 * shared treatment field into the widgets. The header's tick button runs validate, then save
 * copies the widgets back into that same object and hands it to DatabaseHelper, and then the view
 * model's addEditOtherTreatment submits it. bindData relies on onCreateView having already looked
 * up the widgets.
 */
package com.dalrotra.pidgenius.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.StringUtils;
import com.dalrotra.pidgenius.viewmodel.TreatmentViewModel;

import io.swagger.client.model.OtherTreatment;
import io.swagger.client.model.TreatmentKindEnum;
import io.swagger.client.model.TypeTreatmentEnum;

import java.util.UUID;

import rx.Subscriber;

public class TreatmentDetailFragment extends Fragment {
    private static final String TAG = LogUtils.makeLogTag(TreatmentDetailFragment.class);

    /**
     * Argument keys. When both are present, a non-empty EXTRA_ID wins and EXTRA_TYPETREATMENT is
     * ignored.
     */
    public static final String EXTRA_ID = "EXTRA_ID";
    /**
     * The value must be the exact name of a TypeTreatmentEnum constant, because loadFakeData
     * passes it to valueOf, which throws IllegalArgumentException for any other string.
     */
    public static final String EXTRA_TYPETREATMENT = "EXTRA_TYPETREATMENT";

    private CustomEditText inputName, inputMedicine, inputDosage, inputDosageUom, inputComment;
    private RadioButton inputRegular, inputOnDemand;

    ArrayAdapter<String> spinnerAdapter;

    private TreatmentViewModel viewModel;

    /**
     * Stays null until loadData delivers a treatment, loadFakeData builds one, or save creates a
     * CUSTOM one. setupHeader, bindData and save all read it.
     */
    private OtherTreatment treatment;

    /**
     * Reassigned for every load or save request. Each callback dismisses whichever HUD was
     * assigned last.
     */
    private KProgressHUD hud;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.treatment_detail_fragment, container,false);
        inputName = (CustomEditText) v.findViewById(R.id.name_input);
        inputMedicine = (CustomEditText) v.findViewById(R.id.medicine_input);
        inputDosage = (CustomEditText) v.findViewById(R.id.dosage_input);
        inputComment = (CustomEditText) v.findViewById(R.id.comment_input);
        inputRegular = (RadioButton) v.findViewById(R.id.regular_input);
        inputOnDemand = (RadioButton) v.findViewById(R.id.ondemand_input);
        inputDosageUom = (CustomEditText) v.findViewById(R.id.dosageuom_input);

        inputName.setPlaceholder(R.string.treatment_detail_name);
        inputName.getInputImage().setVisibility(View.GONE);

        inputMedicine.setPlaceholder(R.string.treatment_detail_medicine);
        inputMedicine.getInputImage().setVisibility(View.GONE);

        inputDosage.setPlaceholder(R.string.treatment_detail_dosage);
        inputDosage.getInputImage().setVisibility(View.GONE);
        // Lets the user type decimals such as 2.5. save still stores the dosage as the raw text
        // string.
        inputDosage.getInputText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        inputComment.setPlaceholder(R.string.treatment_detail_comment);
        inputComment.getInputImage().setVisibility(View.GONE);

        inputDosageUom.setPlaceholder(R.string.treatment_detail_dosageuom);
        inputDosageUom.getInputImage().setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so it exists before onActivityCreated may call loadData and before the tick
        // button uses it.
        viewModel = new TreatmentViewModel(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        BaseActivity activity = (BaseActivity)getActivity();
        activity.logScreenView(TreatmentDetailFragment.class.getSimpleName());

        // Runs on every resume, so the title shows the treatment name only if treatment is set by
        // then. loadFakeData sets it synchronously, but loadData's result may arrive after this
        // call.
        setupHeader(activity);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments, or both values empty, treatment stays null and the form is blank.
        // save then creates a new CUSTOM treatment.
        if (getArguments()!=null) {
            String idTreatment = getArguments().getString(EXTRA_ID);
            String typeTreatment = getArguments().getString(EXTRA_TYPETREATMENT);
            if (!TextUtils.isEmpty(idTreatment)) {
                loadData(idTreatment);
            }
            else if (!TextUtils.isEmpty(typeTreatment)) {
                loadFakeData(typeTreatment);
            }
        }
    }

    protected void setupHeader(BaseActivity activity) {
        // Falls back to the generic title while no treatment is set.
        if (treatment!=null) activity.getHeaderBar().textTitle().setText(treatment.getName());
        else activity.getHeaderBar().textTitle().setText(R.string.treatment_detail_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.back((AppCompatActivity)getActivity());
            }
        });
        activity.getHeaderBar().rightButton().setImageResource(R.drawable.tick_icon);
        activity.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save
                if (validate()) {
                    // Runs before the request and fills treatment in place, so the object sent
                    // below is the one just saved through DatabaseHelper.
                    save();

                    // The HUD cannot be cancelled, so it blocks input until onError or onNext
                    // dismisses it. onCompleted dismisses nothing.
                    hud = KProgressHUD.create(getActivity())
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setCancellable(false)
                            .show();
                    viewModel.addEditOtherTreatment(treatment)
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            hud.dismiss();
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onNext(Boolean item) {
                            hud.dismiss();
                            // A false result only changes the toast. The DatabaseHelper call
                            // inside save has already run either way.
                            if (item)
                                Toast.makeText(getActivity(), R.string.treatment_detail_saved, Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getActivity(), R.string.treatment_detail_not_saved, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });

    }

    protected void loadData(String idTreatment) {
        hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .show();
        // Nothing here picks a scheduler, so which thread these callbacks run on depends on the
        // observable the view model returns.
        viewModel.getOtherTreatment(idTreatment).subscribe(new Subscriber<OtherTreatment>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hud.dismiss();
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(OtherTreatment item) {
                hud.dismiss();
                // The treatment is stored before binding, so save later edits this loaded object
                // and keeps its id and type.
                treatment = item;
                bindData();
            }
        });
    }

    protected void loadFakeData(String typeTreatment) {
        treatment = new OtherTreatment();
        // Throws on an unknown name, before any field is set.
        TypeTreatmentEnum type = TypeTreatmentEnum.valueOf(typeTreatment);
        treatment.setTypeTreatment(type);
        // A fresh random id and the active account's id make the pre-filled treatment a distinct
        // record for the current profile.
        treatment.setId(UUID.randomUUID().toString());
        treatment.setIdProfile(AccountUtils.getActiveAccountId(getContext()));
        // The name is derived from the type and is not editable, since bindData also disables the
        // name field for every non-CUSTOM type.
        treatment.setName(StringUtils.typeTreatmentToString(getActivity(), type));
        treatment.setKind(TreatmentKindEnum.REGULAR);
        inputName.getInputText().setEnabled(false);
        bindData();
    }

    protected void bindData() {
        // Guard for the case where loadData has not delivered a result.
        if (treatment==null) return;

        inputName.getInputText().setText(treatment.getName());

        // Only CUSTOM treatments get an editable name. For example, a loaded treatment of any
        // other type shows its name read-only.
        if (!treatment.getTypeTreatment().equals(TypeTreatmentEnum.CUSTOM)) inputName.getInputText().setEnabled(false);
        else inputName.getInputText().setEnabled(true);

        // Any kind other than REGULAR or ONDEMAND, such as NONE, unchecks both radio buttons.
        if (treatment.getKind().equals(TreatmentKindEnum.REGULAR)) inputRegular.setChecked(true);
        else if (treatment.getKind().equals(TreatmentKindEnum.ONDEMAND)) inputOnDemand.setChecked(true);
        else {
            inputRegular.setChecked(false);
            inputOnDemand.setChecked(false);
        }
        inputMedicine.getInputText().setText(treatment.getActiveSubstance());
        inputDosage.getInputText().setText(treatment.getDosage());
        inputComment.getInputText().setText(treatment.getComment());
        inputDosageUom.getInputText().setText(treatment.getDosageUOM());
    }

    protected boolean validate() {
        // The name is the only required field. The check is on raw length, so a name of just
        // spaces passes.
        if (inputName.getInputText().length() == 0) {
            new android.support.v7.app.AlertDialog.Builder(getActivity())
                    .setTitle(R.string.validation_title)
                    .setMessage(R.string.treatment_detail_missing_name)
                    .show();
            return false;
        }
        return true;
    }


    protected void save() {
        // Reached only when no treatment was loaded or pre-filled. The new record gets a random
        // id, the active account and the CUSTOM type.
        if (treatment==null) {
            treatment = new OtherTreatment();
            treatment.setId(UUID.randomUUID().toString());
            treatment.setIdProfile(AccountUtils.getActiveAccountId(getContext()));
            treatment.setTypeTreatment(TypeTreatmentEnum.CUSTOM);
        }

        treatment.setName(inputName.getInputText().getText().toString());

        // REGULAR takes precedence if both buttons report checked. If neither is checked, the kind
        // becomes NONE, which bindData shows again as both unchecked.
        if (inputRegular.isChecked()) treatment.setKind(TreatmentKindEnum.REGULAR);
        else if (inputOnDemand.isChecked()) treatment.setKind(TreatmentKindEnum.ONDEMAND);
        else treatment.setKind(TreatmentKindEnum.NONE);

        treatment.setActiveSubstance(inputMedicine.getInputText().getText().toString());
        treatment.setDosage(inputDosage.getInputText().getText().toString());
        treatment.setComment(inputComment.getInputText().getText().toString());
        treatment.setDosageUOM(inputDosageUom.getInputText().getText().toString());
        // Stored as the current epoch time in milliseconds, written as a decimal string, for
        // example "1700000000000".
        treatment.setLastUpdate(String.valueOf(System.currentTimeMillis()));

        // The treatment is written here on every save, before the view model request starts and
        // whatever its result.
        DatabaseHelper.saveOtherTreatment(treatment);
    }


}
