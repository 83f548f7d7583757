/*
 * Shows the app settings screen: four theme swatches, weight/height/temperature unit radio pairs,
 * a sync-mode spinner and a language spinner. onCreateView wires the widgets and fills both
 * spinners, onCreate builds the ProfileViewModel, onActivityCreated loads the active account's
 * profile, and bindData copies its units and interface color into the widgets. onResume installs
 * the header, whose tick button runs save() to write the widget state into the locally stored
 * profile and the sync preference, switches the language and relaunches the app if the language
 * spinner moved, then sends the profile through the view model. The profile, hud, themeChanged and
 * selected fields carry state between these steps.
 */
package com.dalrotra.pidgenius.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.dalrotra.LanguagesPreferenceManager;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomRadio;
import com.dalrotra.pidgenius.ui.CustomSpinner;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.StringUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;
import com.dalrotra.pidgenius.viewmodel.BaseViewModel;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;

import io.swagger.client.model.FeverUnitEnum;
import io.swagger.client.model.HeightUnitEnum;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.MyProfileMeasurementPreference;
import io.swagger.client.model.WeightUnitEnum;

import rx.Subscriber;

public class SettingsFragment extends Fragment{

    private static final String TAG = LogUtils.makeLogTag(SettingsFragment.class);
    private CustomRadio inputThemeBlue;
    private CustomRadio inputThemePurple;
    private CustomRadio inputThemeGreen;
    private CustomRadio inputThemeRed;
    private RadioButton inputKg;
    private RadioButton inputPounds;
    private RadioButton inputCm;
    private RadioButton inputInch;
    private RadioButton inputCelsius;
    private RadioButton inputFahrenheit;
    private CustomSpinner inputSync;
    private CustomSpinner inputLanguage;
    private View.OnClickListener themeOnClickListener;
    private ArrayAdapter<String> spinnerAdapter;
    private ArrayAdapter<String> spinnerAdapterLang;
    /**
     * Filled by loadData, then replaced in save() by the database copy; this is the object
     * setRemoteProfile sends.
     */
    private MyProfile profile;
    private ProfileViewModel viewModel;
    /**
     * Shared by loadData and the tick handler; each flow creates its own dialog and dismisses it
     * in its callbacks.
     */
    private KProgressHUD hud;
    /**
     * Set by save() when the chosen color differs from the stored one; it is never reset, so once
     * true every later successful save opens home.
     */
    private boolean themeChanged = false;
    /**
     * Index of the stored language in the supported list, computed in onCreateView; the tick
     * handler compares the spinner position with it to decide whether the language changed.
     */
    private int selected;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        inputThemeBlue = (CustomRadio)view.findViewById(R.id.theme_blue_input);
        inputThemePurple = (CustomRadio)view.findViewById(R.id.theme_purple_input);
        inputThemeGreen = (CustomRadio)view.findViewById(R.id.theme_green_input);
        inputThemeRed = (CustomRadio)view.findViewById(R.id.theme_red_input);
        inputKg = (RadioButton)view.findViewById(R.id.kg_input);
        inputPounds = (RadioButton)view.findViewById(R.id.pounds_input);
        inputCm = (RadioButton)view.findViewById(R.id.cm_input);
        inputInch = (RadioButton)view.findViewById(R.id.inch_input);
        inputCelsius = (RadioButton)view.findViewById(R.id.celsius_input);
        inputFahrenheit = (RadioButton)view.findViewById(R.id.fahrenheit_input);
        inputSync = (CustomSpinner) view.findViewById(R.id.sync_input);
        inputLanguage = (CustomSpinner) view.findViewById(R.id.language_input);


        // One listener serves all four swatch images: it compares the clicked view with each
        // swatch's image and leaves exactly one CustomRadio selected, which is the state save()
        // reads to pick the color; a view matching none of blue, purple or green falls to the red
        // branch.
        themeOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view == inputThemeBlue.getImage()) {
                    inputThemeBlue.setSelected(true);
                    inputThemePurple.setSelected(false);
                    inputThemeGreen.setSelected(false);
                    inputThemeRed.setSelected(false);
                    // Blue and purple also apply their style to the Application object straight
                    // away.
                    getActivity().getApplication().setTheme(R.style.AppTheme);
                }
                else if(view == inputThemePurple.getImage()) {
                    inputThemeBlue.setSelected(false);
                    inputThemePurple.setSelected(true);
                    inputThemeGreen.setSelected(false);
                    inputThemeRed.setSelected(false);
                    getActivity().getApplication().setTheme(R.style.AppThemePurple);
                }
                else if(view == inputThemeGreen.getImage()) {
                    inputThemeBlue.setSelected(false);
                    inputThemePurple.setSelected(false);
                    inputThemeGreen.setSelected(true);
                    inputThemeRed.setSelected(false);
                }
                else {
                    inputThemeBlue.setSelected(false);
                    inputThemePurple.setSelected(false);
                    inputThemeGreen.setSelected(false);
                    inputThemeRed.setSelected(true);
                }
            }
        };


        // Blue starts selected and stays so until bindData applies the profile's stored color.
        inputThemeBlue.getImage().setImageResource(R.drawable.theme_blue);
        inputThemeBlue.setSelected(true);
        inputThemeBlue.getImage().setOnClickListener(themeOnClickListener);

        inputThemePurple.getImage().setImageResource(R.drawable.theme_purple);
        inputThemePurple.setSelected(false);
        inputThemePurple.getImage().setOnClickListener(themeOnClickListener);

        inputThemeGreen.getImage().setImageResource(R.drawable.theme_green);
        inputThemeGreen.setSelected(false);
        inputThemeGreen.getImage().setOnClickListener(themeOnClickListener);

        inputThemeRed.getImage().setImageResource(R.drawable.theme_red);
        inputThemeRed.setSelected(false);
        inputThemeRed.getImage().setOnClickListener(themeOnClickListener);


        // Items go in ALWAYS, WIFI_ONLY, NEVER order; bindData and save match on these display
        // strings, not on positions.
        spinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapter.add(StringUtils.syncTypeToString(getActivity(), SyncUtils.SyncEnum.ALWAYS));
        spinnerAdapter.add(StringUtils.syncTypeToString(getActivity(), SyncUtils.SyncEnum.WIFI_ONLY));
        spinnerAdapter.add(StringUtils.syncTypeToString(getActivity(), SyncUtils.SyncEnum.NEVER));
        inputSync.getInputSpinner().setAdapter(spinnerAdapter);
        inputSync.setPlaceholder(R.string.profile_sync_type);

        spinnerAdapterLang = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_item);
        spinnerAdapterLang.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Stays 0, the first language, when the stored language is not in the supported list.
        selected = 0;
        // Labels are uppercased for display only; adapter positions still match indexes in the
        // supported list, which the tick handler uses to map back. Example: stored language at
        // index 1 gives selected = 1 and that uppercased label preselected.
        for (final String element : LanguagesPreferenceManager.getInstance().getsupportedLanguagesList(getActivity().getApplicationContext())) {
            spinnerAdapterLang.add(element.toUpperCase());
            if (element.equals(LanguagesPreferenceManager.getInstance().getSelectedLanguage(getActivity().getApplicationContext()))) {
                selected =  LanguagesPreferenceManager.getInstance().getsupportedLanguagesList(getActivity().getApplicationContext()).indexOf(element);
            }
        }
        inputLanguage.getInputSpinner().setAdapter(spinnerAdapterLang);
        inputLanguage.setPlaceholder(R.string.profile_select_language);
        inputLanguage.getInputSpinner().setSelection(selected);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the view so loadData and the tick handler both have it.
        viewModel = new ProfileViewModel(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a BaseActivity; any other activity makes this cast throw
        // ClassCastException.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(SettingsFragment.class.getSimpleName());
        // The header bar belongs to the activity, so its title and button listeners are set again
        // each time this screen resumes.
        setupHeader(activity);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits for the activity because the hud and the account lookup both need
        // getActivity().
        loadData();
    }


    protected void setupHeader(BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.appsettings_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });
        activity.getHeaderBar().rightButton().setImageResource(R.drawable.tick_icon);
        // Order on tick: validate, save locally, apply a language change, then push the profile
        // remotely.
        activity.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!validate()) {
                    return;
                }
                // Runs before the language check, so the local profile and sync preference are
                // written even when the app is relaunched below.
                save();

                int selectedlang = inputLanguage.getInputSpinner().getSelectedItemPosition();

                try {
                    // Equal positions mean the language is unchanged and no relaunch happens.
                    if (selected != selectedlang) {
                        String lang = LanguagesPreferenceManager.getInstance().getsupportedLanguagesList(getActivity().getApplicationContext()).get(selectedlang);

                        LanguagesPreferenceManager.getInstance().setSelectedLanguage(lang, getActivity().getApplicationContext());

                        // Starts the package's launch activity with CLEAR_TOP so the screens are
                        // rebuilt after the new language preference is stored.
                        Intent i = getActivity().getPackageManager()
                                .getLaunchIntentForPackage(getActivity().getPackageName());
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }

                } catch (Exception e) {
                }

                // Not cancellable, so the screen is blocked until the remote save reports back.
                hud = KProgressHUD.create(getActivity())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(false)
                        .show();

                // Sends the profile save() just rebuilt; on success the hud closes, home opens as
                // root if the theme changed, then the screen navigates back; on error the message
                // is toasted and the screen stays.
                viewModel.setRemoteProfile(profile, new BaseViewModel.SaveDataCallback() {
                    @Override
                    public void onSuccess() {
                        hud.dismiss();
                        if (themeChanged) {
                            openHome();
                        }
                        NavigationUtils.back((AppCompatActivity) getActivity());
                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

            }
        });
    }

    /**
     * Starts HomeActivity as the new root of the task and finishes the current activity.
     */
    protected void openHome() {

        NavigationUtils.openAsRoot(getContext().getApplicationContext(), HomeActivity.class);
            getActivity().finish();

    }

    /**
     * Shows a blocking hud and subscribes to the active account's profile; each emitted profile
     * replaces the field and rebinds the widgets, and errors toast their message. onCompleted does
     * nothing, so the hud closes only through onNext or onError.
     */
    protected void loadData() {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        String idProfile = AccountUtils.getActiveAccountId(getActivity());
        viewModel.getProfileWithIdProfile(idProfile)
                .subscribe(new Subscriber<MyProfile>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(MyProfile p) {
                        hud.dismiss();
                        profile = p;
                        bindData();
                    }
                });
    }

    protected void bindData() {
        // With no profile the widgets keep their defaults.
        if (profile == null) return;

        if (profile.getMeasurementPreference() != null) {
            MyProfileMeasurementPreference measurement = profile.getMeasurementPreference();

            if (measurement.getWeightUnit() != null) {
                WeightUnitEnum weight = measurement.getWeightUnit();
                if (weight != null) {
                    // Units are matched by the enum's string form; an unknown weight checks
                    // pounds, and the height and fever switches below likewise fall back to inch
                    // and fahrenheit.
                    switch (weight.getUnit().toString()) {
                        case "KG":
                            inputKg.setChecked(true);
                            break;
                        case "POUNDS":
                            inputPounds.setChecked(true);
                            break;
                        default:
                            inputPounds.setChecked(true);
                            break;
                    }
                }
            }

            if (measurement.getHeightUnit() != null) {
                HeightUnitEnum height = measurement.getHeightUnit();
                if (height != null) {
                    switch (height.getUnit().toString()) {
                        case "CM":
                            inputCm.setChecked(true);
                            break;
                        case "INCH":
                            inputInch.setChecked(true);
                            break;
                        default:
                            inputInch.setChecked(true);
                            break;
                    }
                }
            }

            if (measurement.getFeverUnit() != null) {
                FeverUnitEnum fever = measurement.getFeverUnit();
                if (fever != null) {
                    switch (fever.getUnit().toString()) {
                        case "CELSIUS":
                            inputCelsius.setChecked(true);
                            break;
                        case "FAHRENHEIT":
                            inputFahrenheit.setChecked(true);
                            break;
                        default:
                            inputFahrenheit.setChecked(true);
                            break;
                    }
                }
            }
        }

        if (profile.getInterfaceColor() != null) {

            String color = profile.getInterfaceColor();
            // Any color other than BLUE, PURPLE or GREEN selects red, mirroring save(), which
            // writes RED when none of the other three is selected.
            switch (color) {
                case "BLUE":
                    inputThemeBlue.setSelected(true);
                    inputThemePurple.setSelected(false);
                    inputThemeGreen.setSelected(false);
                    inputThemeRed.setSelected(false);
                    break;
                case "PURPLE":
                    inputThemeBlue.setSelected(false);
                    inputThemePurple.setSelected(true);
                    inputThemeGreen.setSelected(false);
                    inputThemeRed.setSelected(false);
                    break;
                case "GREEN":
                    inputThemeBlue.setSelected(false);
                    inputThemePurple.setSelected(false);
                    inputThemeGreen.setSelected(true);
                    inputThemeRed.setSelected(false);
                    break;
                default:
                    inputThemeBlue.setSelected(false);
                    inputThemePurple.setSelected(false);
                    inputThemeGreen.setSelected(false);
                    inputThemeRed.setSelected(true);
                    break;
            }
        }
            // select the stored sync preference in the spinner
            for (int i = 0; i < spinnerAdapter.getCount(); i++) {
                // The sync choice comes from SyncUtils preferences, not from the profile, and is
                // matched by display string; with no match the spinner keeps its current
                // selection.
                if (spinnerAdapter.getItem(i).equals(StringUtils.syncTypeToString(getActivity(), SyncUtils.getSyncPreferencesEnum(getActivity())))) {
                    inputSync.getInputSpinner().setSelection(i);
                }
            }

    }

    /**
     * Builds the saved profile from the database copy rather than the loaded field, creating any
     * missing profile, measurement or unit object so every setter below has a target.
     */
    protected void save() {


        String idProfile = AccountUtils.getActiveAccountId(getActivity());
        // Replaces the field, so the profile loaded in loadData is discarded here.
        profile = DatabaseHelper.profile(idProfile);

        if (profile == null) {
            profile = new MyProfile();
            profile.setIdProfile(idProfile);
        }

        MyProfileMeasurementPreference measurement = profile.getMeasurementPreference();

        if (measurement == null) {
            measurement = new MyProfileMeasurementPreference();
            profile.setMeasurementPreference(measurement);
        }

        WeightUnitEnum weightUnitEnum = measurement.getWeightUnit();
        if (weightUnitEnum == null) {
            weightUnitEnum = new WeightUnitEnum();
            measurement.setWeightUnit(weightUnitEnum);
        }
        // Each radio pair reduces to two values: anything but a checked kg button saves POUNDS;
        // the height and fever lines treat cm and celsius the same way.
        weightUnitEnum.setUnit(WeightUnitEnum.UnitEnum.fromValue(inputKg.isChecked() ? "KG" : "POUNDS"));

        HeightUnitEnum heightUnitEnum = measurement.getHeightUnit();
        if (heightUnitEnum == null) {
            heightUnitEnum = new HeightUnitEnum();
            measurement.setHeightUnit(heightUnitEnum);
        }
        heightUnitEnum.setUnit(HeightUnitEnum.UnitEnum.fromValue(inputCm.isChecked() ? "CM" : "INCH"));

        FeverUnitEnum feverUnitEnum = measurement.getFeverUnit();
        if (feverUnitEnum == null) {
            feverUnitEnum = new FeverUnitEnum();
            measurement.setFeverUnit(feverUnitEnum);
        }
        feverUnitEnum.setUnit(FeverUnitEnum.UnitEnum.fromValue(inputCelsius.isChecked() ? "CELSIUS" : "FAHRENHEIT"));

        String color;
        // Checked in blue, purple, green order; with none selected the color is RED.
        if (inputThemeBlue.isSelected()) {
            color = "BLUE";
        } else if (inputThemePurple.isSelected()) {
            color = "PURPLE";
        } else if (inputThemeGreen.isSelected()) {
            color = "GREEN";
        } else {
            color = "RED";
        }

        // Compared against the database copy before it is overwritten; for a new profile with a
        // null color, equals returns false, so any choice counts as a change.
        if (!color.equals(profile.getInterfaceColor())) {
            themeChanged = true;
        }
        profile.setInterfaceColor(color);

        // The selected label is compared with the three sync string resources; a label matching
        // none of them leaves the stored preference unchanged.
        String syncType = (String) inputSync.getInputSpinner().getSelectedItem();

        if(syncType.equals(getResources().getString(R.string.profile_sync_type_always))) {
            SyncUtils.setSyncPreferences(getActivity(), SyncUtils.SyncEnum.ALWAYS.toString());
        }
        else if(syncType.equals(getResources().getString(R.string.profile_sync_type_wifi))) {
            SyncUtils.setSyncPreferences(getActivity(), SyncUtils.SyncEnum.WIFI_ONLY.toString());
        } else if(syncType.equals(getResources().getString(R.string.profile_sync_type_never))) {
            SyncUtils.setSyncPreferences(getActivity(), SyncUtils.SyncEnum.NEVER.toString());
        }


        // salva su db
        DatabaseHelper.saveProfile(profile);
    }

    /**
     * Checked first by the tick handler; returning false aborts before anything is saved.
     */
    protected boolean validate() {
        return true;
    }

}
