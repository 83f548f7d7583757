/*
 * Lets the user pick one of four interface color swatches as the last profile wizard step, then
 * saves the choice locally and remotely and opens the home screen. onCreateView builds the views
 * once and keeps them in root, so a recreated view reuses the same swatches and their selection.
 * onResume sets the header and calls loadData, which reads the stored profile; bindData then
 * applies its color to the swatches. The action button runs nextStep, which writes the color,
 * saves the profile and chains the remote save into uploadPhoto. The progress overlay in hud stays
 * up until that chain ends or fails.
 */
package com.dalrotra.pidgenius.profilewizard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomRadio;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.viewmodel.BaseViewModel;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;

import io.swagger.client.model.MyProfile;

import rx.Subscriber;

/*
 *  Wizard step 4 fragment.
 */
public class Step4Fragment extends Fragment
{
    /**
     * Inflated once and then kept; onCreateView returns this same view when it is already set, so
     * the click listeners are attached only once.
     */
    private View        root;

    // UI elements

    private CustomRadio inputThemeBlue;
    private CustomRadio inputThemePurple;
    private CustomRadio inputThemeGreen;
    private CustomRadio inputThemeRed;
    private Button      actionButton;

    /**
     * Shared by all four swatch images; it tells them apart by comparing the clicked view with
     * each swatch's image view.
     */
    private View.OnClickListener themeOnClickListener;

    private ProfileViewModel viewModel;
    /**
     * Set by loadData from the local store and replaced in nextStep; uploadPhoto reads it, so it
     * runs only after nextStep has filled it.
     */
    private MyProfile        profile;
    /**
     * Non-cancellable progress overlay shown by loadData and nextStep; the success and error
     * callbacks that end each flow dismiss it.
     */
    private KProgressHUD     hud;

    private static final String TAG = LogUtils.makeLogTag(Step4Fragment.class);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Skips inflation when the fragment's view is recreated from the back stack, so the
        // earlier selection is kept.
        if (null == root)
        {
            root               = inflater.inflate(R.layout.profile_wizard_step4_fragment, container, false);

            inputThemeBlue     = root.findViewById(R.id.theme_blue_input);
            inputThemePurple   = root.findViewById(R.id.theme_purple_input);
            inputThemeGreen    = root.findViewById(R.id.theme_green_input);
            inputThemeRed      = root.findViewById(R.id.theme_red_input);
            actionButton       = root.findViewById(R.id.action_btn);

            themeOnClickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // After each click exactly one swatch is selected, because every branch sets
                    // all four states.
                    if (v == inputThemeBlue.getImage())
                    {
                        inputThemeBlue.setSelected(true);
                        inputThemePurple.setSelected(false);
                        inputThemeGreen.setSelected(false);
                        inputThemeRed.setSelected(false);
                        getActivity().getApplication().setTheme(R.style.AppTheme);
                    }
                    else
                    if (v == inputThemePurple.getImage())
                    {
                        inputThemeBlue.setSelected(false);
                        inputThemePurple.setSelected(true);
                        inputThemeGreen.setSelected(false);
                        inputThemeRed.setSelected(false);
                        getActivity().getApplication().setTheme(R.style.AppThemePurple);
                    }
                    else
                    if (v == inputThemeGreen.getImage())
                    {
                        inputThemeBlue.setSelected(false);
                        inputThemePurple.setSelected(false);
                        inputThemeGreen.setSelected(true);
                        inputThemeRed.setSelected(false);
                    }
                    else
                    {
                        // Any view other than the first three images lands here; only the four
                        // swatch images use this listener, so that means the red image.
                        inputThemeBlue.setSelected(false);
                        inputThemePurple.setSelected(false);
                        inputThemeGreen.setSelected(false);
                        inputThemeRed.setSelected(true);
                    }
                }
            };


            // Blue starts selected, so nextStep always finds a selected swatch even before
            // loadData delivers a profile; bindData may then change it.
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

            actionButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    nextStep();
                }
            });
        }

        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Created here, before onCreateView runs, so both loadData and nextStep can rely on it.
        viewModel = new ProfileViewModel(getContext());
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The cast assumes the host is a BaseActivity, which supplies the header bar and the
        // screen logging.
        BaseActivity activity = (BaseActivity) getActivity();

        activity.logScreenView(Step4Fragment.class.getSimpleName());
        setupHeader(activity);

        // Runs on every resume, so a stored color is applied again each time the fragment returns
        // to the foreground.
        loadData();
    }

    /**
     * Setup the header bar.
     * @param activity
     */
    protected void setupHeader(BaseActivity activity)
    {
        activity.getHeaderBar().textTitle().setText(R.string.profile_wizard_step4_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Save the data and go to the next step.
     */
    protected void nextStep()
    {
        String accountId = AccountUtils.getActiveAccountId(getActivity());
        // Reads the stored profile again here, so fields saved there by earlier wizard steps are
        // kept when the color is written over it.
        profile          = DatabaseHelper.profile(accountId);

        // With no stored profile for the account, a new one keyed by the account id is created so
        // the color can still be saved.
        if (null == profile)
        {
            profile = new MyProfile();
            profile.setIdProfile(accountId);
        }

        // Checks the swatches in the order blue, purple, green; if none of those is selected the
        // value is "RED". For example, purple selected gives "PURPLE".
        profile.setInterfaceColor(inputThemeBlue.isSelected() ? "BLUE" : (inputThemePurple.isSelected() ? "PURPLE" : (inputThemeGreen.isSelected() ? "GREEN" : "RED")));

        // Saved locally before the remote call, so the choice stays stored even if the remote save
        // fails.
        DatabaseHelper.saveProfile(profile);

        // Blocks further taps until the remote save and the photo upload finish or one of them
        // fails.
        hud = KProgressHUD.create(getActivity())
                          .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                          .setCancellable(false)
                          .show();

        viewModel.setRemoteProfile(profile, new BaseViewModel.SaveDataCallback()
        {
            @Override
            public void onSuccess()
            {
                Toast.makeText(getActivity(), getString(R.string.saved_profile), Toast.LENGTH_SHORT).show();
                // The overlay stays up here; uploadPhoto dismisses it when its upload ends.
                uploadPhoto();
            }

            @Override
            public void onError(Throwable e)
            {
                hud.dismiss();
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asynchronously uploads the photo.
     */
    protected void uploadPhoto()
    {
        // On success the home screen opens as the new root and this activity finishes, which takes
        // the wizard off the screen stack.
        viewModel.uploadPhoto(profile, new BaseViewModel.SaveDataCallback()
        {
            @Override
            public void onSuccess()
            {
                hud.dismiss();
                NavigationUtils.openAsRoot(getContext().getApplicationContext(), HomeActivity.class);
                getActivity().finish();
            }

            @Override
            public void onError(Throwable e)
            {
                hud.dismiss();
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Load the profile.
     */
    protected void loadData()
    {
        // Dismissed in onNext or onError; onCompleted leaves it alone.
        hud = KProgressHUD.create(getActivity())
                          .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                          .setCancellable(false)
                          .show();

        String accountId = AccountUtils.getActiveAccountId(getActivity());

        // Each profile emitted replaces the field and is bound at once.
        viewModel.getLocalProfileWithIdProfile(accountId).subscribe(new Subscriber<MyProfile>()
        {
            @Override
            public void onCompleted()
            {
            }

            @Override
            public void onError(Throwable e)
            {
                hud.dismiss();
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(MyProfile p)
            {
                hud.dismiss();
                profile = p;
                bindData();
            }
        });
    }

    /**
     * Binds the profile data.
     */
    protected void bindData()
    {
        // With no stored profile, the default blue selection from onCreateView stays.
        if (null == profile)
        {
            return;
        }

        // A null color also leaves the current selection unchanged.
        if (null != profile.getInterfaceColor())
        {
            switch (profile.getInterfaceColor())
            {
                case "BLUE":
                {
                    inputThemeBlue.setSelected(true);
                    inputThemePurple.setSelected(false);
                    inputThemeGreen.setSelected(false);
                    inputThemeRed.setSelected(false);
                }
                break;

                case "PURPLE":
                {
                    inputThemeBlue.setSelected(false);
                    inputThemePurple.setSelected(true);
                    inputThemeGreen.setSelected(false);
                    inputThemeRed.setSelected(false);
                }
                break;

                case "GREEN":
                {
                    inputThemeBlue.setSelected(false);
                    inputThemePurple.setSelected(false);
                    inputThemeGreen.setSelected(true);
                    inputThemeRed.setSelected(false);
                }
                break;

                // Any other non-null value, such as "RED" or an unknown code, selects red, the
                // same fallback nextStep uses.
                default:
                {
                    inputThemeBlue.setSelected(false);
                    inputThemePurple.setSelected(false);
                    inputThemeGreen.setSelected(false);
                    inputThemeRed.setSelected(true);
                }
                break;
            }
        }
    }
}
