/*
 * Lets the user pick an avatar's gender, age and skin tone from three groups of CustomRadio images
 * and writes that choice into the active account's stored profile. onCreate builds the
 * ProfileViewModel, onCreateView inflates the layout once and wires the click listeners, and
 * onResume sets the header and loads the local profile. The loaded profile is kept in the profile
 * field, and bindData copies its saved setup onto the radios. The action button runs nextStep,
 * which reads the radios' selected flags, creates any missing parts of the profile, saves it
 * through DatabaseHelper and moves on to AvatarDoneFragment. The gender and age listeners also
 * swap the other group's icons, so the pictures always show the current gender and age pair.
 */
package com.dalrotra.pidgenius.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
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

public class AvatarChangeFragment extends Fragment {

    private static final String TAG = LogUtils.makeLogTag(AvatarChangeFragment.class);

    /**
     * Cached view tree; onCreateView returns it unchanged whenever the fragment's view is created
     * again, so the radios keep their selected state.
     */
    private View root;
    private Button actionButton;
    private CustomRadio inputGenderFemale, inputGenderMale, inputAgeYoung, inputAgeOld, inputSkinLight, inputSkinMid, inputSkinDark;
    private ProfileViewModel viewModel;
    private KProgressHUD hud;
    /**
     * Holds the profile delivered by loadData's onNext, which bindData reads; nextStep replaces it
     * with the copy it reads from DatabaseHelper before saving.
     */
    private MyProfile profile;


    /**
     * Each group's radios share one listener, and the listener finds the clicked radio by
     * comparing the clicked view with each radio's image view.
     */
    private View.OnClickListener genderOnClickListener, ageOnClickListener, skinOnClickListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflation, view lookups and listener wiring happen only on the first call; later calls
        // skip this block and return the same root.
        if (root == null) {

            root = inflater.inflate(R.layout.avatar_change_fragment, container, false);

            inputGenderFemale = (CustomRadio) root.findViewById(R.id.gender_female_input);
            inputGenderMale = (CustomRadio) root.findViewById(R.id.gender_male_input);
            inputAgeYoung = (CustomRadio) root.findViewById(R.id.age_young_input);
            inputAgeOld = (CustomRadio) root.findViewById(R.id.age_old_input);
            inputSkinLight = (CustomRadio) root.findViewById(R.id.skin_light_input);
            inputSkinMid = (CustomRadio) root.findViewById(R.id.skin_mid_input);
            inputSkinDark = (CustomRadio) root.findViewById(R.id.skin_dark_input);

            actionButton = (Button) root.findViewById(R.id.action_btn);


            genderOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the female and male images carry this listener, so any click that is
                    // not on the female image is taken as male.
                    if(v == inputGenderFemale.getImage()){
                        inputGenderFemale.setSelected(true);
                        inputGenderMale.setSelected(false);

                        // The age radios switch to the chosen gender's icons, so the young and old
                        // choices picture the selected gender.
                        inputAgeYoung.getImage().setImageResource(R.drawable.female_young_icon);
                        inputAgeOld.getImage().setImageResource(R.drawable.female_old_icon);
                    }else{
                        inputGenderFemale.setSelected(false);
                        inputGenderMale.setSelected(true);

                        inputAgeYoung.getImage().setImageResource(R.drawable.male_young_icon);
                        inputAgeOld.getImage().setImageResource(R.drawable.male_old_icon);
                    }
                }
            };

            // Initial state is female, young and light selected, and the icons drawn here match
            // that state until bindData applies a stored setup.
            inputGenderFemale.getImage().setImageResource(R.drawable.female_young_icon);
            inputGenderFemale.setSelected(true);
            inputGenderFemale.getImage().setOnClickListener(genderOnClickListener);

            inputGenderMale.getImage().setImageResource(R.drawable.male_young_icon);
            inputGenderMale.setSelected(false);
            inputGenderMale.getImage().setOnClickListener(genderOnClickListener);




            ageOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the young and old images carry this listener, so the else branch means
                    // old.
                    if(v == inputAgeYoung.getImage()){
                        inputAgeYoung.setSelected(true);
                        inputAgeOld.setSelected(false);

                        // The gender radios switch to the chosen age's icons, mirroring what the
                        // gender listener does for the age radios.
                        inputGenderFemale.getImage().setImageResource(R.drawable.female_young_icon);
                        inputGenderMale.getImage().setImageResource(R.drawable.male_young_icon);
                    }else{
                        inputAgeYoung.setSelected(false);
                        inputAgeOld.setSelected(true);

                        inputGenderFemale.getImage().setImageResource(R.drawable.female_old_icon);
                        inputGenderMale.getImage().setImageResource(R.drawable.male_old_icon);
                    }
                }
            };

            inputAgeYoung.getImage().setImageResource(R.drawable.female_young_icon);
            inputAgeYoung.setSelected(true);
            inputAgeYoung.getImage().setOnClickListener(ageOnClickListener);

            inputAgeOld.getImage().setImageResource(R.drawable.female_old_icon);
            inputAgeOld.setSelected(false);
            inputAgeOld.getImage().setOnClickListener(ageOnClickListener);




            skinOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Three images share this listener; a click that matches neither light nor mid
                    // is treated as dark. Exactly one skin radio stays selected after any click.
                    if(v == inputSkinLight.getImage()){
                        inputSkinLight.setSelected(true);
                        inputSkinMid.setSelected(false);
                        inputSkinDark.setSelected(false);

                    }else if(v == inputSkinMid.getImage()){
                        inputSkinLight.setSelected(false);
                        inputSkinMid.setSelected(true);
                        inputSkinDark.setSelected(false);

                    }else{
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



            // The selection is only stored when this button is pressed; clicking the radios alone
            // changes nothing in the database.
            actionButton.setOnClickListener(new View.OnClickListener() {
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

        // Created here so that it exists before onResume calls loadData.
        viewModel = new ProfileViewModel(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host activity must be a BaseActivity, because the screen logging and the header bar
        // come from it.
        BaseActivity activity = (BaseActivity)getActivity();
        activity.logScreenView(AvatarChangeFragment.class.getSimpleName());

        setupHeader(activity);

        // Runs on every resume, so when the stored setup has values, bindData overwrites any radio
        // choice that nextStep has not yet saved.
        loadData();
    }

    ///////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// Logic //////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    protected void setupHeader(final BaseActivity activity) {

        activity.getHeaderBar().textTitle().setText(R.string.profile_avatar_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through NavigationUtils with the host activity instead of popping the
                // fragment manager directly.
                NavigationUtils.back((AppCompatActivity)getActivity());
            }
        });
    }

    protected void nextStep() {

        // The profile is read again from DatabaseHelper here instead of reusing the field filled
        // by loadData, so the save starts from the currently stored copy.
        String idProfile = AccountUtils.getActiveAccountId(getActivity());

        //Ensure to have a myProfile object
        profile = DatabaseHelper.profile(idProfile);
        // Each level of the chain (profile, avatar, setup, gender) is created only when missing,
        // so a first-time user ends up with a complete object tree and existing values of other
        // fields stay untouched.
        if (profile == null) {
            profile = new MyProfile();
            profile.setIdProfile(idProfile);
        }

        //Ensure to have myAvatar in profile
        MyProfileAvatar avatar = profile.getAvatar();
        if (avatar == null) {
            avatar = new MyProfileAvatar();
            profile.setAvatar(avatar);
        }

        //Ensure to have myAvatarSetup in avatar
        AvatarSetup setup = avatar.getSetup();
        if (setup == null) {
            setup = new AvatarSetup();
            avatar.setSetup(setup);
        }


        GenderEnum gender = setup.getGender();
        if(gender == null) {
            gender = new GenderEnum();
            setup.setGender(gender);
        }

        //Start Update object
        gender.setUnit(GenderEnum.UnitEnum.fromValue(inputGenderFemale.isSelected() ? "FEMALE" : "MALE"));
        setup.setAge(AvatarSetup.AgeEnum.fromValue(inputAgeYoung.isSelected() ? "YOUNG" : "OLD"));
        // Skin checks light first, then mid, and falls back to "DARK"; for example, with only the
        // dark radio selected, both checks fail and the stored value is "DARK".
        setup.setSkin(AvatarSetup.SkinEnum.fromValue(inputSkinLight.isSelected() ? "LIGHT" : (inputSkinMid.isSelected() ? "MIDDLE" : "DARK")));

        // Saving before navigation lets AvatarDoneFragment's load read the new setup.
        DatabaseHelper.saveProfile(profile);

        NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, new AvatarDoneFragment());
    }


    ///////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// Data //////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    protected void loadData() {

        // This overlay cannot be cancelled by the user, and only onError or onNext dismisses it.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        String idProfile = AccountUtils.getActiveAccountId(getActivity());
        // The subscription returned here is not stored, so this fragment never unsubscribes it.
        viewModel.getLocalProfileWithIdProfile(idProfile)
                .subscribe(new Subscriber<MyProfile>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        // The error's message is shown to the user as a long toast, and the radios
                        // keep their current state.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(MyProfile item) {
                        hud.dismiss();
                        // The delivered profile becomes the field that bindData reads, and
                        // bindData then updates the radios.
                        profile = item;
                        bindData();
                    }
                });
    }

    protected void bindData() {

        // A null profile leaves the defaults or the user's current picks untouched.
        if (profile == null) {
            return;
        }

        MyProfileAvatar avatar = profile.getAvatar();
        if(avatar != null) {
            AvatarSetup setup = avatar.getSetup();
            if (setup != null) {

                // Age is read first so that the gender branch can choose young or old icons for
                // the gender images.
                AvatarSetup.AgeEnum age = setup.getAge();

                GenderEnum gender = setup.getGender();
                if(gender != null){

                    // Only "FEMALE" selects female; any other unit text falls to the default
                    // branch and selects male.
                    switch(gender.getUnit().toString()) {
                        case "FEMALE":
                            inputGenderFemale.setSelected(true);
                            inputGenderMale.setSelected(false);

                            // A null age or any age other than YOUNG draws the old icons; for
                            // example, a FEMALE setup without an age shows female_old_icon and
                            // male_old_icon.
                            if(age != null && age.equals(AvatarSetup.AgeEnum.YOUNG)){
                                inputGenderFemale.getImage().setImageResource(R.drawable.female_young_icon);
                                inputGenderMale.getImage().setImageResource(R.drawable.male_young_icon);
                            }else{
                                inputGenderFemale.getImage().setImageResource(R.drawable.female_old_icon);
                                inputGenderMale.getImage().setImageResource(R.drawable.male_old_icon);
                            }

                            break;

                        default:
                            inputGenderFemale.setSelected(false);
                            inputGenderMale.setSelected(true);

                            if(age != null && age.equals(AvatarSetup.AgeEnum.YOUNG)){
                                inputGenderFemale.getImage().setImageResource(R.drawable.female_young_icon);
                                inputGenderMale.getImage().setImageResource(R.drawable.male_young_icon);
                            }else{
                                inputGenderFemale.getImage().setImageResource(R.drawable.female_old_icon);
                                inputGenderMale.getImage().setImageResource(R.drawable.male_old_icon);
                            }
                            break;
                    }
                }


                if(setup.getAge() != null) {

                    // Only "YOUNG" selects young, and any other age text selects old. Icons follow
                    // the stored gender: only MALE gives the male icons, while a null or female
                    // gender gives the female ones.
                    switch (setup.getAge().toString()) {
                        case "YOUNG":
                            inputAgeYoung.setSelected(true);
                            inputAgeOld.setSelected(false);

                            if(gender != null && gender.getUnit().equals(GenderEnum.UnitEnum.MALE)){
                                inputAgeYoung.getImage().setImageResource(R.drawable.male_young_icon);
                                inputAgeOld.getImage().setImageResource(R.drawable.male_old_icon);
                            }else{
                                inputAgeYoung.getImage().setImageResource(R.drawable.female_young_icon);
                                inputAgeOld.getImage().setImageResource(R.drawable.female_old_icon);
                            }

                            break;

                        default:
                            inputAgeYoung.setSelected(false);
                            inputAgeOld.setSelected(true);

                            if(gender != null && gender.getUnit().equals(GenderEnum.UnitEnum.MALE)){
                                inputAgeYoung.getImage().setImageResource(R.drawable.male_young_icon);
                                inputAgeOld.getImage().setImageResource(R.drawable.male_old_icon);
                            }else{
                                inputAgeYoung.getImage().setImageResource(R.drawable.female_young_icon);
                                inputAgeOld.getImage().setImageResource(R.drawable.female_old_icon);
                            }

                            break;
                    }
                }


                if(setup.getSkin() != null) {
                    // "LIGHT" and "MIDDLE" are matched by name, and any other skin text selects
                    // dark; a null skin leaves the skin radios as they were.
                    switch (setup.getSkin().toString()) {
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
