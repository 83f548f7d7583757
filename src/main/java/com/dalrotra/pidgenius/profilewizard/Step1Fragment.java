/*
 * Collects the profile username as the first wizard step. The view model is created in onCreate.
 * The view and its listeners are built once and cached. Each resume sets the shared header and
 * shows a blocking spinner while the locally stored profile for the active account loads. A loaded
 * profile's username is then written into the input field. Typing enables the action button once
 * the trimmed text is non-blank, and the button or the Done key runs a format check. When the
 * check passes, the username is stored on the account's profile and Step2Fragment replaces this
 * step in the same container.
 */
package com.dalrotra.pidgenius.profilewizard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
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
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;

import io.swagger.client.model.MyProfile;

import rx.Subscriber;

public class Step1Fragment extends Fragment {

    private static final String TAG = LogUtils.makeLogTag(Step1Fragment.class);

    /**
     * Kept across view destruction so that coming back from the back stack reuses the same views,
     * listeners and typed text.
     */
    private View root;
    private CustomEditText inputUsername;
    private Button actionButton;
    /**
     * Set by the load subscriber and replaced by a fresh database read in nextStep.
     */
    private MyProfile profile;
    private ProfileViewModel viewModel;
    /**
     * Created anew on every loadData call and dismissed only in onError or onNext.
     */
    private KProgressHUD hud;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // Inflation and listener wiring happen only on the first call, so listeners are never
        // attached twice.
        if (root == null) {
            root = inflater.inflate(R.layout.profile_wizard_step1_fragment, container, false);
            inputUsername = (CustomEditText) root.findViewById(R.id.username_input);
            actionButton = (Button) root.findViewById(R.id.action_btn);

            inputUsername.setPlaceholder(R.string.profile_wizard_step1_username);
            inputUsername.getInputImage().setImageResource(R.drawable.profile_icon);
            inputUsername.getInputText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // do nothing
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // do nothing
                }

                @Override
                public void afterTextChanged(Editable s) {
                    setActionStatus();
                }
            });
            inputUsername.getInputText().setOnEditorActionListener(new TextView
                    .OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action is consumed; returning false leaves every other action
                    // to the editor's default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        validateAndNext();
                        return true;
                    }
                    return false;
                }
            });
            // Starts disabled and is toggled by the text watcher; for example "   " keeps it
            // disabled, while " ab" enables it.
            actionButton.setEnabled(false);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validateAndNext();
                }
            });
        }

        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before onResume calls loadData.
        viewModel = new ProfileViewModel(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must extend BaseActivity for the header bar and screen logging.
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(Step1Fragment.class.getSimpleName());
        setupHeader(activity);
        // Runs on every resume, so a stored username emitted by the load replaces whatever is in
        // the field.
        loadData();
    }

    /**
     * The back arrow finishes the whole activity rather than popping a single step.
     */
    protected void setupHeader(final BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.profile_wizard_step1_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Only rejects blank input; the username format is checked separately in validateAndNext, so
     * the button can be enabled for a name that still fails.
     */
    protected boolean validate() {
        if (inputUsername.getInputText().getText().toString().trim().length() == 0) {
            return false;
        }
        return true;
    }

    protected void setActionStatus() {
        if (validate()) {
            actionButton.setEnabled(true);
        } else {
            actionButton.setEnabled(false);
        }
    }

    /**
     * Rereads the profile by the active account id, creating one with that id if none is stored,
     * and saves before switching fragments.
     */
    protected void nextStep() {
        String idProfile = AccountUtils.getActiveAccountId(getActivity());
        profile = DatabaseHelper.profile(idProfile);
        if (profile == null) {
            profile = new MyProfile();
            profile.setIdProfile(idProfile);
        }
        profile.setUsername(inputUsername.getInputText().getText().toString().trim());
        DatabaseHelper.saveProfile(profile);

        NavigationUtils.nextFragment(getFragmentManager(), R.id.profile_wizard_content_fragment,
                new Step2Fragment());
    }

    /**
     * The spinner cannot be cancelled by the user and blocks input until the subscriber dismisses
     * it.
     */
    protected void loadData() {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false).show();

        String idProfile = AccountUtils.getActiveAccountId(getActivity());
        viewModel.getLocalProfileWithIdProfile(idProfile).subscribe(new Subscriber<MyProfile>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                hud.dismiss();
                // The throwable's message is shown to the user as is.
                Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(MyProfile myProfile) {
                hud.dismiss();
                profile = myProfile;
                bindData();
            }
        });
    }

    protected void bindData() {
        // A null profile means nothing was loaded, so the field keeps its current text.
        if (profile == null) {
            return;
        }
        inputUsername.getInputText().setText(profile.getUsername());
    }

    protected void validateAndNext() {
        // Checks the raw editable text, while nextStep stores the trimmed form.
        if (!StringUtils.isValidUsername(inputUsername.getInputText().getText())) {
            Toast.makeText(getActivity(), R.string.profile_wizard_step1_username_error, Toast
                    .LENGTH_LONG).show();
        } else {
            nextStep();
        }
    }
}
