/*
 * Shows and edits the follow-up diary entry for the selected day, stores it locally and sends it
 * to the remote side. onCreate starts a chain of asynchronous steps. loadData finds the entry for
 * the selected date, reloadFollowUpData fetches its remote copy, and loadProfileData loads the
 * profile. The chain ends in bindData, which fills the form, or in buildNewFollowUp when no entry
 * was found. Saving runs validate, then save, which copies the form back into the shared followUp
 * and profile objects, then addEditFollowUp and updateProfile. Weight, height and fever are
 * converted for display by the profile's measurement preference and converted back in save.
 */
package com.dalrotra.pidgenius.diary;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomDateFromTo;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.ui.CustomRating;
import com.dalrotra.pidgenius.ui.DaySelection;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.dalrotra.pidgenius.utils.CondensedNumberFormatter;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.StringUtils;
import com.dalrotra.pidgenius.viewmodel.BaseViewModel;
import com.dalrotra.pidgenius.viewmodel.DiaryFollowUpViewModel;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;

import io.swagger.client.model.FeverUnitEnum;
import io.swagger.client.model.HeightUnitEnum;
import io.swagger.client.model.MyFollowUpDiary;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.MyProfileMeasurementPreference;
import io.swagger.client.model.WeightUnitEnum;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.UUID;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyFollowupFragment extends Fragment {
    public static final String TAG = LogUtils.makeLogTag(MyFollowupFragment.class);

    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_TYPETREATMENT = "EXTRA_TYPETREATMENT";

    /**
     * Static, so every instance shares it. When it is 0 to 10, bindData scrolls to the matching
     * anchor view after filling the form. At -1, or at any value with no case in the switch, the
     * scroll position is left alone. Nothing in this class resets it, so the last value set stays
     * in effect for later binds.
     */
    public static int ScrollTo = -1;

    private DaySelection daySelection;
    private CustomEditText inputWeight;
    private CustomEditText inputHeight;
    private CustomEditText inputThroughLevel;
    private CustomEditText inputOtherThroughLevel;

    private ImageView inputSite;
    private ImageView sitePointer;
    private FrameLayout siteContainer;
    private CustomRating inputPainRating;
    private CustomEditText inputPain;
    private CustomRating inputInfectionRating;
    private CustomEditText inputInfection;
    private CustomEditText inputInfectionFever;
    private CustomRating inputMoodRating;
    private CustomEditText inputMood;
    private CustomRating inputFatigueRating;
    private CustomEditText inputFatigue;
    private CustomRating inputSleepRating;
    private CustomEditText inputSleep;
    private CustomEditText inputNutrition;
    private CustomDateFromTo inputAbsence;
    private CustomDateFromTo inputHospitalization;
    private CustomEditText inputAllergies;

    private Button actionButton;

    ArrayAdapter<String> spinnerAdapter;

    /**
     * Tapped point on the site image as a fraction of its width and height, or -1 when no point is
     * chosen. save writes the pair into the pain field as "x:y" only when both differ from -1.
     * bindData reads the pair back from that same form.
     */
    private float siteX = -1f;
    private float siteY = -1f;

    private DiaryFollowUpViewModel viewModel;
    /**
     * Entry being edited. It stays null until a load succeeds or buildNewFollowUp runs. It is
     * reset to null when the day changes, so a day with no entry gets a fresh one rather than the
     * previous day's.
     */
    private MyFollowUpDiary followUp;
    /**
     * Active profile, used for unit preferences and as the source of default weight and height.
     * save also writes the entered weight and height into it, so updateProfile can send them.
     */
    private MyProfile profile;

    private View root;

    /**
     * Progress dialog of the current step. Each step of the load chain dismisses it before the
     * next step overwrites this field with a new dialog.
     */
    private KProgressHUD hud;

    public MyFollowupFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The layout is inflated and wired only once and then kept in root. When the fragment's
        // view is created again, the same views, listeners and typed values are reused instead of
        // rebuilding the form.
        if (root == null) {
            root = inflater.inflate(R.layout.my_followup_fragment, container, false);

            daySelection = (DaySelection) root.findViewById(R.id.day_selection);
            inputWeight = (CustomEditText) root.findViewById(R.id.weight_input);
            inputHeight = (CustomEditText) root.findViewById(R.id.height_input);
            inputThroughLevel = (CustomEditText) root.findViewById(R.id.through_level_input);
            inputOtherThroughLevel = (CustomEditText) root.findViewById(R.id.other_through_level_input);
            inputSite = (ImageView) root.findViewById(R.id.site_image);
            sitePointer = (ImageView) root.findViewById(R.id.site_pointer);
            siteContainer = (FrameLayout) root.findViewById(R.id.site_container);
            inputPainRating = (CustomRating) root.findViewById(R.id.pain_rating);
            inputPain = (CustomEditText) root.findViewById(R.id.pain_input);
            inputInfectionRating = (CustomRating) root.findViewById(R.id.infection_rating);
            inputInfection = (CustomEditText) root.findViewById(R.id.infection_input);
            inputInfectionFever = (CustomEditText) root.findViewById(R.id.infection_fever_input);
            inputMoodRating = (CustomRating) root.findViewById(R.id.mood_rating);
            inputMood = (CustomEditText) root.findViewById(R.id.mood_input);
            inputFatigueRating = (CustomRating) root.findViewById(R.id.fatigue_rating);
            inputFatigue = (CustomEditText) root.findViewById(R.id.fatigue_input);
            inputSleepRating = (CustomRating) root.findViewById(R.id.sleep_rating);
            inputSleep = (CustomEditText) root.findViewById(R.id.sleep_input);
            inputNutrition = (CustomEditText) root.findViewById(R.id.nutrition_input);
            inputAbsence = (CustomDateFromTo) root.findViewById(R.id.absence_input);
            inputHospitalization = (CustomDateFromTo) root.findViewById(R.id.hospitalization_input);
            inputAllergies = (CustomEditText) root.findViewById(R.id.allergies_input);
            actionButton = (Button) root.findViewById(R.id.action_btn);

            // A new day is stored as the shared selected date, and followUp is cleared before
            // reloading. If no entry exists for the new day, loadProfileData then builds a new one
            // instead of rebinding the old day's entry.
            daySelection.setDateListener(new DaySelection.DateListener() {
                @Override
                public void onSelectedDateChanged(DateTime selectedDate) {
                    AccountUtils.setSelectedDate(getActivity(), selectedDate);
                    followUp = null;
                    loadData();
                }
            });

            // The selected date is kept in AccountUtils, not in this fragment. The first time, it
            // defaults to now so that getFollowUp and buildNewFollowUp have a date to use.
            if (!AccountUtils.hasSelectedDate(getContext())) {
                AccountUtils.setSelectedDate(getContext(), DateTime.now());
            }
            daySelection.setStartDate(AccountUtils.getSelectedDate(getContext()));

            // Weight, height and fever go through setValue and getValue, with a display suffix and
            // rounding. The two through-level fields are read and written through getInputText
            // directly.
            inputWeight.setPlaceholder(R.string.my_followup_my_weight);
            inputWeight.getInputImage().setVisibility(View.GONE);
            inputWeight.setDisplaySuffix(true);
            // The keyboard type only limits what can be typed. The text is still parsed by
            // validate and save.
            inputWeight.getInputText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            inputWeight.setRoundValues(true);

            inputHeight.setPlaceholder(R.string.my_followup_my_height);
            inputHeight.getInputImage().setVisibility(View.GONE);
            inputHeight.setDisplaySuffix(true);
            inputHeight.getInputText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            inputHeight.setRoundValues(true);

            inputThroughLevel.setPlaceholder(R.string.my_followup_through_level);
            inputThroughLevel.getInputImage().setVisibility(View.GONE);
            inputThroughLevel.getInputText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            inputOtherThroughLevel.setPlaceholder(R.string.my_followup_other_through_level);
            inputOtherThroughLevel.getInputImage().setVisibility(View.GONE);
            inputOtherThroughLevel.getInputText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            inputPain.setPlaceholder(R.string.my_followup_pain_comment);
            inputPain.getInputImage().setVisibility(View.GONE);

            inputInfection.setPlaceholder(R.string.my_followup_infection_comment);
            inputInfection.getInputImage().setVisibility(View.GONE);

            inputInfectionFever.setPlaceholder(R.string.my_followup_infection_fever);
            inputInfectionFever.getInputImage().setVisibility(View.GONE);
            inputInfectionFever.setDisplaySuffix(true);
            inputInfectionFever.getInputText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            inputInfectionFever.setRoundValues(true);

            inputMood.setPlaceholder(R.string.my_followup_mood_comment);
            inputMood.getInputImage().setVisibility(View.GONE);
            inputFatigue.setPlaceholder(R.string.my_followup_fatigue_comment);
            inputFatigue.getInputImage().setVisibility(View.GONE);
            inputSleep.setPlaceholder(R.string.my_followup_sleep_comment);
            inputSleep.getInputImage().setVisibility(View.GONE);
            inputNutrition.setPlaceholder(R.string.my_followup_nutrition);
            inputNutrition.getInputImage().setVisibility(View.GONE);
            inputAbsence.setPlaceholder(R.string.my_followup_absence_from_to);
            inputAbsence.getInputImage().setVisibility(View.GONE);
            // Opens MyFollowupAbsenceFragment in content_fragment with the current range as
            // millisecond strings and the stored reason. A date that is not set is left out of the
            // bundle. It reads followUp directly, so an entry must already be loaded or built.
            inputAbsence.setClickListener(new CustomDateFromTo.OnClickListener() {
                @Override
                public void onClick() {
                    Bundle bundle = new Bundle();
                    if (inputAbsence.getFromDate() != null)
                        bundle.putString("EXTRA_FROM", String.valueOf(inputAbsence.getFromDate().getMillis()));
                    if (inputAbsence.getToDate() != null)
                        bundle.putString("EXTRA_TO", String.valueOf(inputAbsence.getToDate().getMillis()));
                    if (followUp.getAbsenceReason() != null)
                        bundle.putString("EXTRA_REASON", followUp.getAbsenceReason());

                    MyFollowupAbsenceFragment f = new MyFollowupAbsenceFragment();
                    f.setArguments(bundle);

                    NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, f);
                }
            });
            inputHospitalization.setPlaceholder(R.string.my_followup_hospitalization_from_to);
            inputHospitalization.getInputImage().setVisibility(View.GONE);
            // Same hand-off as the absence field, using the hospitalization dates and reason and
            // MyFollowupHospitalizationFragment.
            inputHospitalization.setClickListener(new CustomDateFromTo.OnClickListener() {
                @Override
                public void onClick() {
                    Bundle bundle = new Bundle();
                    if (inputHospitalization.getFromDate() != null)
                        bundle.putString("EXTRA_FROM", String.valueOf(inputHospitalization.getFromDate().getMillis()));
                    if (inputHospitalization.getToDate() != null)
                        bundle.putString("EXTRA_TO", String.valueOf(inputHospitalization.getToDate().getMillis()));
                    if (followUp.getHospitalizationReason() != null)
                        bundle.putString("EXTRA_REASON", followUp.getHospitalizationReason());

                    MyFollowupHospitalizationFragment f = new MyFollowupHospitalizationFragment();
                    f.setArguments(bundle);

                    NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, f);
                }
            });
            inputAllergies.setPlaceholder(R.string.my_followup_allergies);
            inputAllergies.getInputImage().setVisibility(View.GONE);

            // Validates, then writes the form into followUp and profile and stores both locally,
            // then sends the entry. updateProfile sends the profile only after the entry send
            // reports success. Unlike the header tick button, this button keeps the user on this
            // screen.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validate()) {
                        save();
                        hud = KProgressHUD.create(getActivity())
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setCancellable(false)
                                .show();
                        // The request runs on the io scheduler, and its result comes back on the
                        // main thread, where the dialog and toasts are touched.
                        viewModel
                                .addEditFollowUp(followUp)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Boolean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // By now save has already stored the entry locally; only
                                        // the remote send failed, and its message is shown.
                                        hud.dismiss();
                                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        hud.dismiss();
                                        updateProfile();
                                    }
                                });
                    }
                }
            });

            sitePointer.setVisibility(View.GONE);
            // Records where a finger is lifted on the site image and centres the pointer marker
            // there.
            inputSite.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    LogUtils.LOGD(TAG, motionEvent.toString());

                    // Consuming ACTION_DOWN is needed: Android delivers the rest of a gesture,
                    // including ACTION_UP, only to a listener that returned true for the down
                    // event.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        LogUtils.LOGI(TAG,"DOWN");
                        return true;
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        LogUtils.LOGI(TAG,"UP");

                        // Stored as fractions so the point can be placed again on an image of
                        // another size. For example, lifting at x 150 on a 300-pixel-wide image
                        // gives 0.5.
                        siteX = motionEvent.getX() / view.getWidth();
                        siteY = motionEvent.getY() / view.getHeight();

                        // Offsets by half the pointer's size to centre it on the touch. With a
                        // 40-pixel-wide pointer and x 150, the marker's left edge goes to 150 - 20
                        // = 130.
                        sitePointer.setX(motionEvent.getX() - sitePointer.getWidth() / 2);
                        sitePointer.setY(motionEvent.getY() - sitePointer.getHeight() / 2);
                        sitePointer.setVisibility(View.VISIBLE);
                        return true;
                    }
                    // Other actions such as MOVE or CANCEL are not consumed and change nothing.
                    return false;
                }
            });
        }

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is created before loadData because every step of the load chain uses it.
        viewModel = new DiaryFollowUpViewModel(getContext());

        // Loading starts here, before onCreateView. The results come back through subscribers on
        // the main thread, and bindData writes them into the views that onCreateView sets up.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(MyFollowupFragment.class.getSimpleName());
        setupHeader(activity);

        // Runs on every resume, so date ranges held by the host activity are pulled into the form
        // whenever this screen comes back to the front.
        checkAbsence();
        checkHospitalization();
    }

    /**
     * Points the host's shared header bar at this screen. The back arrow navigates back. The tick
     * button saves like the action button and also navigates back once the entry send succeeds.
     */
    protected void setupHeader(final BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.my_followup_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });

        activity.getHeaderBar().rightButton().setImageResource(R.drawable.tick_icon);
        activity.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    save();
                    hud = KProgressHUD.create(getActivity())
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setCancellable(false)
                            .show();
                    viewModel
                            .addEditFollowUp(followUp)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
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
                                public void onNext(Boolean aBoolean) {
                                    hud.dismiss();
                                    updateProfile();

                                    // Navigation happens right after updateProfile starts, without
                                    // waiting for its result.
                                    NavigationUtils.back((AppCompatActivity) getActivity());
                                }
                            });
                }
            }
        });
    }

    /**
     * First step of the load chain: looks up the entry for the selected date. An error is not
     * shown. It skips straight to loadProfileData with followUp unchanged, which is null after a
     * day change, so a new entry gets built.
     */
    protected void loadData() {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        viewModel
                .getFollowUp(AccountUtils.getSelectedDate(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyFollowUpDiary>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        loadProfileData();
                    }

                    @Override
                    public void onNext(MyFollowUpDiary followUpDiary) {
                        hud.dismiss();
                        // followUp is set before the remote fetch so that, if that fetch fails,
                        // the local entry is what gets bound.
                        followUp = followUpDiary;
                        reloadFollowUpData(followUpDiary.getId());
                    }
                });
    }

    /**
     * Second step: fetches the entry by id through getRemoteFollowUp and replaces the local copy
     * when that succeeds. On error, the copy from loadData is kept. Both outcomes continue to
     * loadProfileData.
     */
    protected void reloadFollowUpData(String id) {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        viewModel
                .getRemoteFollowUp(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyFollowUpDiary>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        loadProfileData();
                    }

                    @Override
                    public void onNext(MyFollowUpDiary followUpDiary) {
                        hud.dismiss();
                        followUp = followUpDiary;
                        loadProfileData();
                    }
                });
    }

    /**
     * Last step: loads the active account's profile, which bindData needs for units and default
     * values. Without it the form cannot be filled, so a failure shows the message and leaves the
     * screen.
     */
    protected void loadProfileData() {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        new ProfileViewModel(getContext())
                .getProfileWithIdProfile(AccountUtils.getActiveAccountId(getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyProfile>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        NavigationUtils.back((AppCompatActivity) getActivity());
                    }

                    @Override
                    public void onNext(MyProfile myProfile) {
                        hud.dismiss();
                        profile = myProfile;

                        // A null followUp means neither earlier step produced an entry, so one is
                        // created from the profile. Otherwise the loaded entry is shown.
                        if (followUp == null) {
                            buildNewFollowUp(myProfile);
                        } else {
                            bindData();
                        }
                    }
                });
    }

    /**
     * Creates an entry with a random UUID, the active account id as profile id, and the selected
     * date as a millisecond string. It starts with the profile's weight and height. Nothing is
     * stored until save runs.
     */
    protected void buildNewFollowUp(MyProfile profile) {
        followUp = new MyFollowUpDiary();
        followUp.setId(UUID.randomUUID().toString());
        followUp.setIdProfile(AccountUtils.getActiveAccountId(getContext()));
        followUp.setDate(String.valueOf(AccountUtils.getSelectedDate(getContext()).getMillis()));
        followUp.setWeight(profile.getMyWeight());
        followUp.setHeight(profile.getMyHeight());

        bindData();
    }

    /**
     * Copies followUp into the form, converting units by the profile's preferences and clearing
     * most fields that have no value, so values from a previous day do not linger in the reused
     * views. Both followUp and profile must be set; loadProfileData sets profile before calling
     * here.
     */
    protected void bindData() {
        // Weight and height first get the stored value, falling back to the profile. The unit
        // switches below may overwrite them with converted values. If both are null, the field
        // keeps what it showed before.
        if (followUp.getWeight() != null)
            inputWeight.setValue(String.valueOf(followUp.getWeight().doubleValue()));
        else if (profile.getMyWeight() != null)
            inputWeight.setValue(String.valueOf(profile.getMyWeight().doubleValue()));
        if (followUp.getHeight() != null)
            inputHeight.setValue(String.valueOf(followUp.getHeight().doubleValue()));
        else if (profile.getMyHeight() != null)
            inputHeight.setValue(String.valueOf(profile.getMyHeight().doubleValue()));

        if (profile.getMeasurementPreference() != null) {
            MyProfileMeasurementPreference measurementPreference = profile.getMeasurementPreference();
            if (measurementPreference.getWeightUnit() != null) {
                WeightUnitEnum weightUnitEnum = measurementPreference.getWeightUnit();
                if (weightUnitEnum != null) {
                    // Only "KG" keeps the stored value. "POUNDS" and any other unit show pounds
                    // converted with kgToLb, so a stored 70 is shown as kgToLb(70) with the suffix
                    // " pounds".
                    switch (weightUnitEnum.getUnit().toString()) {
                        case "KG":
                            inputWeight.setSuffix(" kg");
                            break;
                        case "POUNDS":
                        default:
                            inputWeight.setSuffix(" pounds");
                            if (followUp.getWeight() != null)
                                inputWeight.setValue(String.valueOf(StringUtils.kgToLb(followUp.getWeight().doubleValue())));
                            else if (profile.getMyWeight() != null)
                                inputWeight.setValue(String.valueOf(StringUtils.kgToLb(profile.getMyWeight().doubleValue())));
                            break;
                    }
                }
            }
            if (measurementPreference.getHeightUnit() != null) {
                HeightUnitEnum heightUnitEnum = measurementPreference.getHeightUnit();
                if (heightUnitEnum != null) {
                    // Only "CM" keeps the stored value. "INCH" and any other unit show the value
                    // converted with cmToInch and the suffix " in".
                    switch (heightUnitEnum.getUnit().toString()) {
                        case "CM":
                            inputHeight.setSuffix(" cm");
                            break;
                        case "INCH":
                        default:
                            inputHeight.setSuffix(" in");
                            if (followUp.getHeight() != null)
                                inputHeight.setValue(String.valueOf(StringUtils.cmToInch(followUp.getHeight().doubleValue())));
                            else if (profile.getMyHeight() != null)
                                inputHeight.setValue(String.valueOf(StringUtils.cmToInch(profile.getMyHeight().doubleValue())));
                            break;
                    }
                }
            }
            if (measurementPreference.getFeverUnit() != null) {
                FeverUnitEnum feverUnitEnum = measurementPreference.getFeverUnit();
                if (feverUnitEnum != null) {
                    // "CELSIUS" and any unlisted unit show the stored fever unchanged. Only
                    // "FAHRENHEIT" converts with celsiusToFahrenheit. A null fever clears the
                    // field. Without a fever preference, this field is not touched at all.
                    switch (feverUnitEnum.getUnit().toString()) {
                        case "CELSIUS":
                        default:
                            inputInfectionFever.setSuffix(" °C");
                            if (followUp.getFever() != null)
                                inputInfectionFever.setValue(String.valueOf(followUp.getFever().doubleValue()));
                            else
                                inputInfectionFever.setValue(null);
                            break;
                        case "FAHRENHEIT":
                            inputInfectionFever.setSuffix(" °F");
                            if (followUp.getFever() != null)
                                inputInfectionFever.setValue(String.valueOf(StringUtils.celsiusToFahrenheit(followUp.getFever().doubleValue())));
                            else
                                inputInfectionFever.setValue(null);
                            break;
                    }
                }
            }
        }

        // Through levels skip setValue and its rounding. A null clears the text so a previous
        // day's value does not remain.
        if (followUp.getThroughLevelIGG() != null)
            inputThroughLevel.getInputText().setText(String.valueOf(followUp.getThroughLevelIGG().doubleValue()));
        else
            inputThroughLevel.getInputText().setText(null);
        if (followUp.getOtherThroughLevel() != null)
            inputOtherThroughLevel.getInputText().setText(String.valueOf(followUp.getOtherThroughLevel().doubleValue()));
        else
            inputOtherThroughLevel.getInputText().setText(null);

        inputSite.setImageResource(BitmapUtils.siteAvatar(profile));
        // The pain field holds the site as "x:y" fractions; "0.5:0.25" restores the marker at half
        // the width and a quarter of the height. A string that does not split into exactly two
        // parts leaves the marker state as it was. A part that is not a number makes
        // Float.parseFloat throw.
        if (!TextUtils.isEmpty(followUp.getPain())) {
            String[] split = followUp.getPain().split(":");
            if (split.length == 2) {
                siteX = Float.parseFloat(split[0]);
                siteY = Float.parseFloat(split[1]);
                sitePointer.setVisibility(View.VISIBLE);

                // Placed off the UI thread only to wait. The move itself must run on the UI
                // thread, and it is skipped if the fragment is detached when the wait ends.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(500);//wait to be sure the inputSite width has been already set
                        Activity activity = getActivity();
                        if (activity == null)
                            return;
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Turns the fractions back into pixels and centres the marker. For
                                // a 300x400 image, "0.5:0.25" and a 40x40 pointer, the marker
                                // lands at 150 - 20 = 130 and 100 - 20 = 80.
                                sitePointer.setX((inputSite.getWidth() * siteX) - (sitePointer.getWidth() / 2));
                                sitePointer.setY((inputSite.getHeight() * siteY) - (sitePointer.getHeight() / 2));
                            }
                        });
                    }
                });
                t.start();
            }
        } else {
            // With no stored site, any earlier tap is forgotten so save does not write it into
            // this entry.
            siteX = -1;
            siteY = -1;
            sitePointer.setVisibility(View.GONE);
        }

        // A missing level shows as 0 on the rating widget. save writes getRatingValue back
        // unconditionally, so an untouched rating is saved as the widget's value, not as null.
        if (followUp.getPainLevel() != null)
            inputPainRating.setRatingValue(followUp.getPainLevel());
        else
            inputPainRating.setRatingValue(0);
        inputPain.getInputText().setText(followUp.getPainComment());
        if (followUp.getInfectionLevel() != null)
            inputInfectionRating.setRatingValue(followUp.getInfectionLevel());
        else
            inputInfectionRating.setRatingValue(0);
        inputInfection.getInputText().setText(followUp.getInfectionComment());
        if (followUp.getMoodLevel() != null)
            inputMoodRating.setRatingValue(followUp.getMoodLevel());
        else
            inputMoodRating.setRatingValue(0);
        inputMood.getInputText().setText(followUp.getMoodComment());
        if (followUp.getFatigueLevel() != null)
            inputFatigueRating.setRatingValue(followUp.getFatigueLevel());
        else
            inputFatigueRating.setRatingValue(0);
        inputFatigue.getInputText().setText(followUp.getFatigueComment());
        if (followUp.getSleepLevel() != null)
            inputSleepRating.setRatingValue(followUp.getSleepLevel());
        else
            inputSleepRating.setRatingValue(0);
        inputSleep.getInputText().setText(followUp.getSleepComment());

        inputNutrition.getInputText().setText(followUp.getNutrition());

        // Dates are stored as millisecond strings and turned back into dates with
        // fromMillisString. A null clears that side of the range.
        if (followUp.getAbsenceDiaryFrom() != null)
            inputAbsence.setFromDate(StringUtils.fromMillisString(followUp.getAbsenceDiaryFrom()));
        else
            inputAbsence.setFromDate(null);
        if (followUp.getAbsenceDiaryTo() != null)
            inputAbsence.setToDate(StringUtils.fromMillisString(followUp.getAbsenceDiaryTo()));
        else
            inputAbsence.setToDate(null);

        if (followUp.getHospitalizationFrom() != null)
            inputHospitalization.setFromDate(StringUtils.fromMillisString(followUp.getHospitalizationFrom()));
        else
            inputHospitalization.setFromDate(null);
        if (followUp.getHospitalizationTo() != null)
            inputHospitalization.setToDate(StringUtils.fromMillisString(followUp.getHospitalizationTo()));
        else
            inputHospitalization.setToDate(null);

        inputAllergies.getInputText().setText(followUp.getAllergies());

        // Scrolls to one of eleven anchor views chosen by ScrollTo. An index above 10 finds no
        // anchor, and nothing scrolls.
        if (ScrollTo > -1) {
            final ScrollView scrollView = (ScrollView) root.findViewById(R.id.scrl);
            TextView anchor = null;
            switch (ScrollTo)  {
                case 0: anchor = (TextView) root.findViewById(R.id.textView12); break;
                case 1: anchor = (TextView) root.findViewById(R.id.textView19); break;
                case 2: anchor = (TextView) root.findViewById(R.id.textView13); break;
                case 3: anchor = (TextView) root.findViewById(R.id.textView17); break;
                case 4: anchor = (TextView) root.findViewById(R.id.textView27); break;
                case 5: anchor = (TextView) root.findViewById(R.id.textView28); break;
                case 6: anchor = (TextView) root.findViewById(R.id.textView29); break;
                case 7: anchor = (TextView) root.findViewById(R.id.textViewNutrion); break;
                case 8: anchor = (TextView) root.findViewById(R.id.textView30); break;
                case 9: anchor = (TextView) root.findViewById(R.id.textView31); break;
                case 10: anchor = (TextView) root.findViewById(R.id.allergies); break;
            }
            if (anchor != null) {
                final TextView finalAnchor1 = anchor;
                (new Handler()).post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, finalAnchor1.getTop());
                    }
                });
            }
        }
    }

    /**
     * Copies the form into followUp, and weight and height into profile, converting display units
     * back, then stores both through DatabaseHelper. Callers run validate first, because every
     * numeric field is parsed with Double.parseDouble and bad text throws NumberFormatException.
     * Returns without changes when no entry is loaded.
     */
    protected void save() {
        if (followUp == null) {
            return;
        }

        CondensedNumberFormatter.create(Locale.getDefault(), getResources());

        // Weight is taken only when text is present and the profile has a weight unit; otherwise
        // the entry and the profile keep their previous weight. Only "POUNDS" is converted with
        // lbToKg, and every other unit is stored as typed.
        if (!TextUtils.isEmpty(inputWeight.getValue()) && (profile.getMeasurementPreference() != null)) {
            MyProfileMeasurementPreference measurementPreference = profile.getMeasurementPreference();
            if (measurementPreference.getWeightUnit() != null) {
                if (measurementPreference.getWeightUnit().getUnit().toString().equals("POUNDS")) {
                    followUp.setWeight(BigDecimal.valueOf(StringUtils.lbToKg(Double.parseDouble(inputWeight.getValue()))));
                    profile.setMyWeight(BigDecimal.valueOf(StringUtils.lbToKg(Double.parseDouble(inputWeight.getValue()))));
                } else {
                    followUp.setWeight(BigDecimal.valueOf(Double.parseDouble(inputWeight.getValue())));
                    profile.setMyWeight(BigDecimal.valueOf(Double.parseDouble(inputWeight.getValue())));
                }
            }
        }

        // Same rule for height: only "INCH" is converted with inchToCm, and other units are stored
        // as typed. Nothing changes without text and a height unit.
        if (!TextUtils.isEmpty(inputHeight.getValue()) && (profile.getMeasurementPreference() != null)) {
            MyProfileMeasurementPreference measurementPreference = profile.getMeasurementPreference();
            if (measurementPreference.getHeightUnit() != null) {
                if (measurementPreference.getHeightUnit().getUnit().toString().equals("INCH")) {
                    followUp.setHeight(BigDecimal.valueOf(StringUtils.inchToCm(Double.parseDouble(inputHeight.getValue()))));
                    profile.setMyHeight(BigDecimal.valueOf(StringUtils.inchToCm(Double.parseDouble(inputHeight.getValue()))));
                } else {
                    followUp.setHeight(BigDecimal.valueOf(Double.parseDouble(inputHeight.getValue())));
                    profile.setMyHeight(BigDecimal.valueOf(Double.parseDouble(inputHeight.getValue())));
                }
            }
        }


        // Empty through-level text clears the stored value instead of keeping the old one.
        if (!TextUtils.isEmpty(inputThroughLevel.getInputText().getText()))
            followUp.setThroughLevelIGG(BigDecimal.valueOf(Double.parseDouble(inputThroughLevel.getInputText().getText().toString())));
        else
            followUp.setThroughLevelIGG(null);

        if (!TextUtils.isEmpty(inputOtherThroughLevel.getInputText().getText()))
            followUp.setOtherThroughLevel(BigDecimal.valueOf(Double.parseDouble(inputOtherThroughLevel.getInputText().getText().toString())));
        else
            followUp.setOtherThroughLevel(null);

        // The site is written only once a point exists. If none was tapped or loaded, the pain
        // field keeps its previous value.
        if (siteX != -1 && siteY != -1)
            followUp.setPain(siteX + ":" + siteY);

        followUp.setPainLevel(inputPainRating.getRatingValue());
        followUp.setPainComment(inputPain.getInputText().getText().toString());

        followUp.setInfectionLevel(inputInfectionRating.getRatingValue());
        followUp.setInfectionComment(inputInfection.getInputText().getText().toString());
        // Non-empty fever text is converted with fahrenheitToCelsius only for "FAHRENHEIT", and
        // any other unit is stored as typed. With no fever preference, the typed value is ignored
        // and the old one kept. Empty text clears it.
        if (!TextUtils.isEmpty(inputInfectionFever.getValue())) {

            if (profile.getMeasurementPreference() != null) {
                MyProfileMeasurementPreference measurementPreference = profile.getMeasurementPreference();
                if (measurementPreference.getFeverUnit() != null) {
                    if (measurementPreference.getFeverUnit().getUnit().toString().equals("FAHRENHEIT")) {
                        followUp.setFever(BigDecimal.valueOf(StringUtils.fahrenheitToCelsius(Double.parseDouble(inputInfectionFever.getValue()))));
                    } else {
                        followUp.setFever(BigDecimal.valueOf(Double.parseDouble(inputInfectionFever.getValue())));
                    }
                }
            }
        } else {
            followUp.setFever(null);
        }

        followUp.setMoodLevel(inputMoodRating.getRatingValue());
        followUp.setMoodComment(inputMood.getInputText().getText().toString());

        followUp.setFatigueLevel(inputFatigueRating.getRatingValue());
        followUp.setFatigueComment(inputFatigue.getInputText().getText().toString());

        followUp.setSleepLevel(inputSleepRating.getRatingValue());
        followUp.setSleepComment(inputSleep.getInputText().getText().toString());

        followUp.setNutrition(inputNutrition.getInputText().getText().toString());

        followUp.setAllergies(inputAllergies.getInputText().getText().toString());

        // Written in the same millisecond-string form that bindData and the date click handlers
        // read.
        if (inputAbsence.getFromDate() != null)
            followUp.setAbsenceDiaryFrom(String.valueOf(inputAbsence.getFromDate().getMillis()));
        else
            followUp.setAbsenceDiaryFrom(null);
        if (inputAbsence.getToDate() != null)
            followUp.setAbsenceDiaryTo(String.valueOf(inputAbsence.getToDate().getMillis()));
        else
            followUp.setAbsenceDiaryTo(null);

        if (inputHospitalization.getFromDate() != null)
            followUp.setHospitalizationFrom(String.valueOf(inputHospitalization.getFromDate().getMillis()));
        else
            followUp.setHospitalizationFrom(null);
        if (inputHospitalization.getToDate() != null)
            followUp.setHospitalizationTo(String.valueOf(inputHospitalization.getToDate().getMillis()));
        else
            followUp.setHospitalizationTo(null);

        // Stamps the entry with the current time in milliseconds.
        followUp.setLastUpdate(String.valueOf(System.currentTimeMillis()));

        // Both objects are stored locally before any network call, so the caller's remote sends
        // work on what is already saved.
        DatabaseHelper.saveMyFollowUp(followUp);
        DatabaseHelper.saveProfile(profile);
    }

    protected void checkAbsence() {
        // The host must also be a MyHealthDiary; the cast throws ClassCastException otherwise.
        MyHealthDiary myHealthDiary = (MyHealthDiary) getActivity();
        // Non-empty dates held by the host replace those in the form, and empty ones leave the
        // form as it is. The dates must be decimal millisecond strings, because Long.parseLong
        // throws on anything else. The reason goes straight into followUp and is dropped if no
        // entry is loaded yet.
        if (!TextUtils.isEmpty(myHealthDiary.getAbsenceFrom())) {
            inputAbsence.setFromDate(Long.parseLong(myHealthDiary.getAbsenceFrom()));
        }
        if (!TextUtils.isEmpty(myHealthDiary.getAbsenceTo())) {
            inputAbsence.setToDate(Long.parseLong(myHealthDiary.getAbsenceTo()));
        }
        if (!TextUtils.isEmpty(myHealthDiary.getAbsenceReason())) {
            if (followUp != null)
                followUp.setAbsenceReason(myHealthDiary.getAbsenceReason());
        }
    }

    /**
     * Same hand-back as checkAbsence, for the hospitalization dates and reason.
     */
    protected void checkHospitalization() {
        MyHealthDiary myHealthDiary = (MyHealthDiary) getActivity();
        if (!TextUtils.isEmpty(myHealthDiary.getHospitalizationFrom())) {
            inputHospitalization.setFromDate(Long.parseLong(myHealthDiary.getHospitalizationFrom()));
        }
        if (!TextUtils.isEmpty(myHealthDiary.getHospitalizationTo())) {
            inputHospitalization.setToDate(Long.parseLong(myHealthDiary.getHospitalizationTo()));
        }
        if (!TextUtils.isEmpty(myHealthDiary.getHospitalizationReason())) {
            if (followUp != null)
                followUp.setHospitalizationReason(myHealthDiary.getHospitalizationReason());
        }
    }

    /**
     * Sends the profile, including the weight and height written by save, through
     * setRemoteProfile. An error only shows a message, because save already stored the profile
     * locally.
     */
    protected void updateProfile() {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        new ProfileViewModel(getActivity()).setRemoteProfile(profile,
                new BaseViewModel.SaveDataCallback() {
                    @Override
                    public void onSuccess() {
                        hud.dismiss();
                    }

                    @Override
                    public void onError(Throwable t) {
                        hud.dismiss();
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Returns false when a numeric field holds text that cannot be read as a number.
     */
    protected boolean validate () {
        // Checks each numeric field in turn, and the first bad one ends the check. Weight, height
        // and fever are read through getValue; the through levels are read from the raw text.
        boolean valid = isNumberOrEmpty(inputWeight.getValue())
                && isNumberOrEmpty(inputHeight.getValue())
                && isNumberOrEmpty(inputThroughLevel.getInputText().getText())
                && isNumberOrEmpty(inputOtherThroughLevel.getInputText().getText())
                && isNumberOrEmpty(inputInfectionFever.getValue());

        return valid;
    }

    /**
     * Empty or null counts as valid, matching save, which treats empty text as no value or skips
     * it. Anything Double.parseDouble accepts passes: "12.5" passes, while "12,5" fails.
     */
    private static boolean isNumberOrEmpty(CharSequence text) {
        if (TextUtils.isEmpty(text))
            return true;
        try {
            Double.parseDouble(text.toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
