/*
 * Lets the user choose an avatar's gender, age and skin tone with three groups of CustomRadio
 * images, then saves these choices into the active account's local profile. onCreateView builds
 * the controls once with default selections of female, young and light, and wires one click
 * listener per group. The gender and age groups redraw each other's icons, so every icon shows the
 * current combination, for example old male and old female once "old" is picked. Each onResume
 * sets the header and calls loadData, whose result reaches bindData and replaces the defaults with
 * the stored values. nextStep reads the selections, writes them into the stored profile and opens
 * Step3AvatarFragment.
 */
package com.dalrotra.pidgenius.profilewizard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomRadio;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;

import io.swagger.client.model.AvatarSetup;
import io.swagger.client.model.GenderEnum;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.MyProfileAvatar;

import rx.Subscriber;

public class Step3Fragment extends Fragment {

    private static final String TAG = LogUtils.makeLogTag(Step3Fragment.class);

    /**
     * Cached like the other wizard screens: the views and listeners below are created only on the
     * first onCreateView call and reused after that.
     */
    private View root;
    private CustomRadio inputGenderFemale;
    private CustomRadio inputGenderMale;
    private CustomRadio inputAgeYoung;
    private CustomRadio inputAgeOld;
    private CustomRadio inputSkinLight;
    private CustomRadio inputSkinMid;
    private CustomRadio inputSkinDark;
    private Button actionButton;
    private KProgressHUD hud;

    /**
     * Each listener is shared by all the images in its group and tells which one was tapped by
     * comparing the clicked view with each image by identity.
     */
    private OnClickListener genderOnClickListener;
    private OnClickListener ageOnClickListener;
    private OnClickListener skinOnClickListener;

    private ProfileViewModel viewModel;
    private MyProfile profile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.profile_wizard_step3_fragment, container, false);

            inputGenderFemale = (CustomRadio) root.findViewById(R.id.gender_female_input);
            inputGenderMale = (CustomRadio) root.findViewById(R.id.gender_male_input);
            inputAgeYoung = (CustomRadio) root.findViewById(R.id.age_young_input);
            inputAgeOld = (CustomRadio) root.findViewById(R.id.age_old_input);
            inputSkinLight = (CustomRadio) root.findViewById(R.id.skin_light_input);
            inputSkinMid = (CustomRadio) root.findViewById(R.id.skin_mid_input);
            inputSkinDark = (CustomRadio) root.findViewById(R.id.skin_dark_input);
            actionButton = (Button) root.findViewById(R.id.action_btn);

            genderOnClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any view other than the female image, which in practice is the male image,
                    // goes to the else branch and selects male.
                    if (v == inputGenderFemale.getImage()) {
                        inputGenderFemale.setSelected(true);
                        inputGenderMale.setSelected(false);

                        // The age buttons are redrawn for the chosen gender, so after tapping
                        // female they show the young and old female icons.
                        inputAgeYoung.getImage().setImageResource(R.drawable.female_young_icon);
                        inputAgeOld.getImage().setImageResource(R.drawable.female_old_icon);
                    } else {
                        inputGenderFemale.setSelected(false);
                        inputGenderMale.setSelected(true);

                        inputAgeYoung.getImage().setImageResource(R.drawable.male_young_icon);
                        inputAgeOld.getImage().setImageResource(R.drawable.male_old_icon);
                    }
                }
            };

            // The defaults here are female, young and light, so both gender icons start in their
            // young form and both age icons start in their female form. bindData replaces these
            // once the stored profile arrives.
            inputGenderFemale.getImage().setImageResource(R.drawable.female_young_icon);
            inputGenderFemale.setSelected(true);
            inputGenderFemale.getImage().setOnClickListener(genderOnClickListener);

            inputGenderMale.getImage().setImageResource(R.drawable.male_young_icon);
            inputGenderMale.setSelected(false);
            inputGenderMale.getImage().setOnClickListener(genderOnClickListener);

            ageOnClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirror of the gender listener: picking an age redraws both gender icons in
                    // that age's form.
                    if (v == inputAgeYoung.getImage()) {
                        inputAgeYoung.setSelected(true);
                        inputAgeOld.setSelected(false);

                        inputGenderFemale.getImage().setImageResource(R.drawable.female_young_icon);
                        inputGenderMale.getImage().setImageResource(R.drawable.male_young_icon);
                    } else {
                        inputAgeYoung.setSelected(false);
                        inputAgeOld.setSelected(true);

                        inputGenderFemale.getImage().setImageResource(R.drawable.female_old_icon);
                        inputGenderMale.getImage().setImageResource(R.drawable.male_old_icon);
                    }
                }
            };

            // The age icons start as female because female is the default gender selected above.
            inputAgeYoung.getImage().setImageResource(R.drawable.female_young_icon);
            inputAgeYoung.setSelected(true);
            inputAgeYoung.getImage().setOnClickListener(ageOnClickListener);

            inputAgeOld.getImage().setImageResource(R.drawable.female_old_icon);
            inputAgeOld.setSelected(false);
            inputAgeOld.getImage().setOnClickListener(ageOnClickListener);

            skinOnClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps exactly one of the three skin radios selected; a click on any view
                    // that is neither the light nor the middle image selects dark.
                    if (v == inputSkinLight.getImage()) {
                        inputSkinLight.setSelected(true);
                        inputSkinMid.setSelected(false);
                        inputSkinDark.setSelected(false);
                    } else if (v == inputSkinMid.getImage()) {
                        inputSkinLight.setSelected(false);
                        inputSkinMid.setSelected(true);
                        inputSkinDark.setSelected(false);
                    } else {
                        inputSkinLight.setSelected(false);
                        inputSkinMid.setSelected(false);
                        inputSkinDark.setSelected(true);
                    }
                }
            };

            inputSkinLight.getImage().setImageResource(R.drawable.skin_circle_light);
            inputSkinLight.setSelected(true);
            inputSkinLight.getImage().setOnClickListener(skinOnClickListener);

            inputSkinMid.getImage().setImageResource(R.drawable.skin_circle_mid);
            inputSkinMid.setSelected(false);
            inputSkinMid.getImage().setOnClickListener(skinOnClickListener);

            inputSkinDark.getImage().setImageResource(R.drawable.skin_circle_dark);
            inputSkinDark.setSelected(false);
            inputSkinDark.getImage().setOnClickListener(skinOnClickListener);

            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextStep();
                }
            });
        }

        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Made once per fragment instance and shared by every loadData call.
        viewModel = new ProfileViewModel(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast requires the host activity to be a BaseActivity.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(Step3Fragment.class.getSimpleName());

        setupHeader(activity);

        // Runs on every resume, so the stored profile is bound again and overwrites any choices
        // the user made on screen but never saved with the action button.
        loadData();
    }

    /**
     * The header bar belongs to the activity, so this step rewrites its title and back button each
     * time it becomes visible.
     */
    protected void setupHeader(BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.profile_wizard_step3_title);

        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Reads the profile straight from DatabaseHelper instead of using the field filled by
     * loadData, and creates each missing level in turn: profile, avatar, setup and gender.
     * Example: a new account with nothing stored gets a fresh MyProfile with its id set to userId,
     * and all the nested objects are built before any value is written.
     */
    protected void nextStep() {
        String userId = AccountUtils.getActiveAccountId(getActivity());
        profile = DatabaseHelper.profile(userId);
        if (profile == null) {
            profile = new MyProfile();
            profile.setIdProfile(userId);
        }

        MyProfileAvatar avatar = profile.getAvatar();
        if (avatar == null) {
            avatar = new MyProfileAvatar();
            profile.setAvatar(avatar);
        }

        AvatarSetup setup = avatar.getSetup();
        if (setup == null) {
            setup = new AvatarSetup();
            avatar.setSetup(setup);
        }

        GenderEnum gender = setup.getGender();
        if (gender == null) {
            gender = new GenderEnum();
            setup.setGender(gender);
        }
        // The gender radios are kept mutually exclusive, so female not selected is read as male.
        gender.setUnit(GenderEnum.UnitEnum.fromValue(inputGenderFemale.isSelected() ? "FEMALE" : "MALE"));

        // Likewise, young not selected is read as old.
        setup.setAge(AvatarSetup.AgeEnum.fromValue(inputAgeYoung.isSelected() ? "YOUNG" : "OLD"));

        // Checked in order light, then middle; if neither is selected the skin is saved as DARK.
        setup.setSkin(AvatarSetup.SkinEnum.fromValue(inputSkinLight.isSelected() ? "LIGHT" : inputSkinMid.isSelected() ? "MIDDLE" : "DARK"));

        // Saved before navigating, so the write has already happened when the avatar screen starts
        // its own load of the local profile.
        DatabaseHelper.saveProfile(profile);

        NavigationUtils.nextFragment(getFragmentManager(), R.id.profile_wizard_content_fragment, new Step3AvatarFragment());
    }

    protected void loadData() {
        // The HUD cannot be cancelled by the user; it is dismissed only in onError or onNext.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        String userId = AccountUtils.getActiveAccountId(getActivity());
        // The returned subscription is not stored in a field, so unlike the avatar screen, nothing
        // here cancels a load when the fragment pauses.
        viewModel.getLocalProfileWithIdProfile(userId)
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
                    public void onNext(MyProfile result) {
                        hud.dismiss();

                        // Overwrites the field with the stored profile before binding; nextStep
                        // does not read this field and loads the profile again itself.
                        profile = result;
                        bindData();
                    }
                });
    }

    /**
     * Leaves the defaults from onCreateView in place when there is no profile, avatar or setup,
     * and updates only the groups whose stored value is present.
     */
    protected void bindData() {
        if (profile == null) {
            return;
        }

        MyProfileAvatar profileAvatar = profile.getAvatar();
        if (profileAvatar != null) {
            AvatarSetup setup = profileAvatar.getSetup();
            if (setup != null) {
                // Read before the gender switch because the gender icons must be drawn in the form
                // of the stored age.
                AvatarSetup.AgeEnum age = setup.getAge();

                if (setup.getGender() != null) {
                    String gender = setup.getGender().getUnit().toString();
                    switch (gender) {
                        case "FEMALE":
                            inputGenderFemale.setSelected(true);
                            inputGenderMale.setSelected(false);

                            // Any age other than YOUNG, including no age at all, draws both gender
                            // icons in their old form. Example: FEMALE with OLD selects female and
                            // draws female_old_icon and male_old_icon.
                            if (age != null && age.equals(AvatarSetup.AgeEnum.YOUNG)) {
                                inputGenderFemale.getImage().setImageResource(R.drawable.female_young_icon);
                                inputGenderMale.getImage().setImageResource(R.drawable.male_young_icon);
                            } else {
                                inputGenderFemale.getImage().setImageResource(R.drawable.female_old_icon);
                                inputGenderMale.getImage().setImageResource(R.drawable.male_old_icon);
                            }
                            break;
                        // Any unit text other than FEMALE falls through to here and is shown as
                        // male.
                        case "MALE":
                        default:
                            inputGenderFemale.setSelected(false);
                            inputGenderMale.setSelected(true);

                            if (age != null && age.equals(AvatarSetup.AgeEnum.YOUNG)) {
                                inputGenderFemale.getImage().setImageResource(R.drawable.female_young_icon);
                                inputGenderMale.getImage().setImageResource(R.drawable.male_young_icon);
                            } else {
                                inputGenderFemale.getImage().setImageResource(R.drawable.female_old_icon);
                                inputGenderMale.getImage().setImageResource(R.drawable.male_old_icon);
                            }
                            break;
                    }
                }

                if (setup.getAge() != null) {
                    String ageStr = setup.getAge().toString();
                    switch (ageStr) {
                        case "YOUNG":
                            inputAgeYoung.setSelected(true);
                            inputAgeOld.setSelected(false);

                            // The age icons are drawn in male form only when the stored unit is
                            // MALE; a missing gender or any other unit draws female icons.
                            if (setup.getGender() != null && setup.getGender().getUnit().equals(GenderEnum.UnitEnum.MALE)) {
                                inputAgeYoung.getImage().setImageResource(R.drawable.male_young_icon);
                                inputAgeOld.getImage().setImageResource(R.drawable.male_old_icon);
                            } else {
                                inputAgeYoung.getImage().setImageResource(R.drawable.female_young_icon);
                                inputAgeOld.getImage().setImageResource(R.drawable.female_old_icon);
                            }
                            break;
                        // Any age text other than YOUNG is shown as old.
                        case "OLD":
                        default:
                            inputAgeYoung.setSelected(false);
                            inputAgeOld.setSelected(true);

                            if (setup.getGender() != null && setup.getGender().getUnit().equals(GenderEnum.UnitEnum.MALE)) {
                                inputAgeYoung.getImage().setImageResource(R.drawable.male_young_icon);
                                inputAgeOld.getImage().setImageResource(R.drawable.male_old_icon);
                            } else {
                                inputAgeYoung.getImage().setImageResource(R.drawable.female_young_icon);
                                inputAgeOld.getImage().setImageResource(R.drawable.female_old_icon);
                            }
                            break;
                    }
                }

                if (setup.getSkin() != null) {
                    String skin = setup.getSkin().toString();
                    switch (skin) {
                        case "LIGHT":
                            inputSkinLight.setSelected(true);
                            inputSkinMid.setSelected(false);
                            inputSkinDark.setSelected(false);
                            break;
                        case "MIDDLE":
                            inputSkinLight.setSelected(false);
                            inputSkinMid.setSelected(true);
                            inputSkinDark.setSelected(false);
                            break;
                        // Any skin text other than LIGHT or MIDDLE is shown as dark.
                        case "DARK":
                        default:
                            inputSkinLight.setSelected(false);
                            inputSkinMid.setSelected(false);
                            inputSkinDark.setSelected(true);
                            break;
                    }
                }
            }
        }

    }
}
