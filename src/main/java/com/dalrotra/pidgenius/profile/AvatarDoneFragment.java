/*
 * Shows the finished avatar picture for the active account's stored avatar setup and closes the
 * host activity when the user confirms. onCreate creates the ProfileViewModel, onCreateView
 * inflates the layout once, and onResume sets the header and starts loadData, keeping the returned
 * Subscription. onPause cancels that subscription and dismisses the progress overlay. When a
 * profile arrives, bindData joins the stored gender, age and skin text into one key and maps it to
 * one of twelve avatar drawables.
 */
package com.dalrotra.pidgenius.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;

import io.swagger.client.model.AvatarSetup;
import io.swagger.client.model.GenderEnum;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.MyProfileAvatar;

import rx.Subscriber;
import rx.Subscription;

public class AvatarDoneFragment extends Fragment {

    private static final String TAG = LogUtils.makeLogTag(AvatarDoneFragment.class);

    /**
     * Cached view tree that onCreateView reuses when the fragment's view is created again.
     */
    private View root;
    private Button actionButton;
    private ImageView avatar;
    private ProfileViewModel viewModel;
    private KProgressHUD hud;
    private MyProfile profile;
    /**
     * Set by loadData and cleared in onPause, so at most the latest load is tracked.
     */
    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, view lookups and the button listener happen only on the first call.
        if(root == null) {
            root = inflater.inflate(R.layout.avatar_done_fragment, container, false);

            actionButton = (Button)root.findViewById(R.id.action_btn);
            avatar = (ImageView) root.findViewById(R.id.avatar);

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

        // The host must be a BaseActivity for the screen logging and the header bar.
        BaseActivity activity = (BaseActivity)getActivity();
        activity.logScreenView(AvatarDoneFragment.class.getSimpleName());

        setupHeader(activity);

        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unsubscribing stops a pending load from calling bindData while the fragment is paused,
        // and nulling the field lets the next resume start a new load.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        // Dismissed here because a load cancelled above would never reach onNext or onError to
        // dismiss it.
        if (hud != null) {
            hud.dismiss();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// Logic //////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    protected void setupHeader(final BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.profile_wizard_step3_avatar_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the top entry of the fragment back stack instead of leaving the
                // activity.
                getFragmentManager().popBackStack();
            }
        });
    }

    protected void nextStep() {

        // Finishing the host activity closes this whole flow, not just this fragment.
        getActivity().finish();
    }

    ///////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// Data //////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    protected void loadData() {

        // The overlay cannot be cancelled by the user. Only onError, onNext and onPause dismiss it.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        String idProfile = AccountUtils.getActiveAccountId(getActivity());
        subscription = viewModel.getLocalProfileWithIdProfile(idProfile)
                .subscribe(new Subscriber<MyProfile>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        // On error the avatar image keeps whatever the layout or an earlier bind
                        // gave it.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(MyProfile item) {
                        hud.dismiss();
                        profile = item;
                        bindData();
                    }
                });
    }

    protected void bindData() {

        // Without a profile, the avatar image is not changed.
        if(profile == null){
            return;
        }

        // Empty defaults let missing parts still build a key; for example, a profile with no
        // avatar setup gives "--", which matches no case.
        String gender = "";
        String age = "";
        String skin = "";

        MyProfileAvatar profileAvatar = profile.getAvatar();
        if(profileAvatar != null) {
            AvatarSetup avatarSetup = profileAvatar.getSetup();
            if (avatarSetup != null) {
                GenderEnum genderEnum = avatarSetup.getGender();
                if(genderEnum != null){
                    gender = genderEnum.getUnit().toString();
                }
                if(avatarSetup.getAge() != null) {
                    age = avatarSetup.getAge().toString();
                }
                if(avatarSetup.getSkin() != null) {
                    skin = avatarSetup.getSkin().toString();
                }
            }
        }

        // For example, FEMALE, OLD and MIDDLE build "FEMALE-OLD-MIDDLE", which selects
        // avatar_female_old_mid. There is no default case, so any key outside the twelve listed
        // leaves the image view unchanged.
        String combination = gender + "-" + age + "-" + skin;
        switch(combination){

            case "FEMALE-YOUNG-LIGHT":
                avatar.setImageResource(R.drawable.avatar_female_young_light);
                break;

            case "FEMALE-YOUNG-MIDDLE":
                avatar.setImageResource(R.drawable.avatar_female_young_mid);
                break;

            case "FEMALE-YOUNG-DARK":
                avatar.setImageResource(R.drawable.avatar_female_young_dark);
                break;

            case "FEMALE-OLD-LIGHT":
                avatar.setImageResource(R.drawable.avatar_female_old_light);
                break;

            case "FEMALE-OLD-MIDDLE":
                avatar.setImageResource(R.drawable.avatar_female_old_mid);
                break;

            case "FEMALE-OLD-DARK":
                avatar.setImageResource(R.drawable.avatar_female_old_dark);
                break;



            case "MALE-YOUNG-LIGHT":
                avatar.setImageResource(R.drawable.avatar_male_young_light);
                break;

            case "MALE-YOUNG-MIDDLE":
                avatar.setImageResource(R.drawable.avatar_male_young_mid);
                break;

            case "MALE-YOUNG-DARK":
                avatar.setImageResource(R.drawable.avatar_male_young_dark);
                break;

            case "MALE-OLD-LIGHT":
                avatar.setImageResource(R.drawable.avatar_male_old_light);
                break;

            case "MALE-OLD-MIDDLE":
                avatar.setImageResource(R.drawable.avatar_male_old_mid);
                break;

            case "MALE-OLD-DARK":
                avatar.setImageResource(R.drawable.avatar_male_old_dark);
                break;
        }
    }
}
