/*
 * Shows the avatar picture that matches the gender, age and skin stored in the active account's
 * local profile, as the wizard screen opened after the avatar selection step. onCreate makes the
 * view model, onCreateView inflates the layout only once, and each onResume logs the screen,
 * rewrites the shared header bar and calls loadData. loadData shows a blocking progress HUD and
 * subscribes to the local profile; onNext keeps the result and calls bindData, which turns the
 * three choices into one key and picks a drawable. onPause cancels the subscription and hides the
 * HUD. The action button moves on to Step4Fragment.
 */
package com.dalrotra.pidgenius.profilewizard;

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
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;

import io.swagger.client.model.AvatarSetup;
import io.swagger.client.model.GenderEnum;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.MyProfileAvatar;

import rx.Subscriber;
import rx.Subscription;

public class Step3AvatarFragment extends Fragment {

    private static final String TAG = LogUtils.makeLogTag(Step3AvatarFragment.class);

    /**
     * Cached across view recreations: onCreateView inflates and wires the button only while this
     * is null, then returns the same view each later time.
     */
    private View root;
    private Button actionButton;
    private ImageView avatar;
    private KProgressHUD hud;

    private ProfileViewModel viewModel;
    private MyProfile profile;
    /**
     * Kept only so onPause can cancel a load that is still running; set to null again after
     * cancelling.
     */
    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.profile_wizard_step3_avatar_fragment, container, false);

            actionButton = (Button) root.findViewById(R.id.action_btn);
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

        // Made once per fragment instance and reused by every loadData call.
        viewModel = new ProfileViewModel(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast requires the host activity to be a BaseActivity, which supplies logScreenView
        // and the header bar.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(Step3AvatarFragment.class.getSimpleName());

        // Runs on every resume because the header bar belongs to the activity, and the other
        // wizard step also sets its title and back button.
        setupHeader(activity);

        // Reloading on each resume shows any change saved by the previous step since this screen
        // was last visible.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();

        // loadData runs again on the next resume.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        if (hud != null) {
            hud.dismiss();
        }
    }

    protected void setupHeader(BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.profile_wizard_step3_avatar_title);

        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    protected void nextStep() {
        // Step4Fragment replaces this screen in the same wizard content container.
        NavigationUtils.nextFragment(getFragmentManager(), R.id.profile_wizard_content_fragment, new Step4Fragment());
    }

    protected void loadData() {
        // The HUD cannot be cancelled by the user. Only onError, onNext or onPause dismiss it.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        // The profile is looked up by the active account's id, the same key the selection step
        // uses when it saves.
        String userId = AccountUtils.getActiveAccountId(getActivity());
        subscription = viewModel.getLocalProfileWithIdProfile(userId)
                .subscribe(new Subscriber<MyProfile>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();

                        // The error's message text is shown unchanged in a long toast.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(MyProfile result) {
                        hud.dismiss();

                        // Kept in the field so bindData can read it after this callback returns.
                        profile = result;
                        bindData();
                    }
                });
    }

    /**
     * Leaves the current image in place when no profile has loaded yet.
     */
    protected void bindData() {
        if (profile == null) {
            return;
        }

        // Missing parts stay empty strings, so the key cannot match any case below and the image
        // is left unchanged.
        String gender = "";
        String age = "";
        String skin = "";

        MyProfileAvatar profileAvatar = profile.getAvatar();
        if (profileAvatar != null) {
            AvatarSetup setup = profileAvatar.getSetup();
            if (setup != null) {
                if (setup.getGender() != null) {
                    // Gender is one level deeper than age and skin: the text comes from the
                    // GenderEnum's unit, not the GenderEnum itself.
                    gender = setup.getGender().getUnit().toString();
                }
                if (setup.getAge() != null) {
                    age = setup.getAge().toString();
                }
                if (setup.getSkin() != null) {
                    skin = setup.getSkin().toString();
                }
            }
        }

        // Example: unit FEMALE, age YOUNG, skin MIDDLE gives "FEMALE-YOUNG-MIDDLE", which selects
        // avatar_female_young_mid; with no age it gives "FEMALE--MIDDLE" and nothing is set. The
        // labels only match if each value's toString text is exactly FEMALE or MALE, YOUNG or OLD,
        // and LIGHT, MIDDLE or DARK.
        switch (gender + "-" + age + "-" + skin) {
            case "FEMALE-YOUNG-LIGHT": {
                avatar.setImageResource(R.drawable.avatar_female_young_light);
                break;
            }
            case "FEMALE-YOUNG-MIDDLE": {
                avatar.setImageResource(R.drawable.avatar_female_young_mid);
                break;
            }
            case "FEMALE-YOUNG-DARK": {
                avatar.setImageResource(R.drawable.avatar_female_young_dark);
                break;
            }
            case "FEMALE-OLD-LIGHT": {
                avatar.setImageResource(R.drawable.avatar_female_old_light);
                break;
            }
            case "FEMALE-OLD-MIDDLE": {
                avatar.setImageResource(R.drawable.avatar_female_old_mid);
                break;
            }
            case "FEMALE-OLD-DARK": {
                avatar.setImageResource(R.drawable.avatar_female_old_dark);
                break;
            }
            case "MALE-YOUNG-LIGHT": {
                avatar.setImageResource(R.drawable.avatar_male_young_light);
                break;
            }
            case "MALE-YOUNG-MIDDLE": {
                avatar.setImageResource(R.drawable.avatar_male_young_mid);
                break;
            }
            case "MALE-YOUNG-DARK": {
                avatar.setImageResource(R.drawable.avatar_male_young_dark);
                break;
            }
            case "MALE-OLD-LIGHT": {
                avatar.setImageResource(R.drawable.avatar_male_old_light);
                break;
            }
            case "MALE-OLD-MIDDLE": {
                avatar.setImageResource(R.drawable.avatar_male_old_mid);
                break;
            }
            case "MALE-OLD-DARK": {
                avatar.setImageResource(R.drawable.avatar_male_old_dark);
                break;
            }
        }
    }
}
