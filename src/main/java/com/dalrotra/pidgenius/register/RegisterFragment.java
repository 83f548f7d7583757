/*
 * Runs the sign-up screen: it collects an email, a password typed twice and two consent ticks, and
 * sends them to the user service as a new account. Each text change or tick calls setActionStatus,
 * which uses validate to enable or disable the register button. Tapping the button checks the
 * email and password format, shows a spinner and calls registerUser, whose callbacks close the
 * spinner and either show the error or move on to RegisterDoneFragment. The terms and privacy
 * screens are pushed onto the back stack, and a back stack listener ticks the matching box from
 * RegisterActivity's state when they are popped.
 */
package com.dalrotra.pidgenius.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.rest.RestServiceFactory;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomCheckBox;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.StringUtils;
import com.dalrotra.pidgenius.utils.ValidationUtils;

import io.swagger.client.api.UserApi;
import io.swagger.client.model.UserAccount;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment of the registration process
 *
 */
public class RegisterFragment extends Fragment
{
    private static final String TAG = LogUtils.makeLogTag(RegisterFragment.class);
    /**
     * Kept across view re-creation so that returning from the back stack reuses the same inflated
     * view and its listeners.
     */
    private View root;
    private CustomEditText mInputEmail;
    private CustomEditText mInputPassword;
    private CustomEditText mInputPasswordVerify;
    private CustomCheckBox inputCheckBox;
    private CustomCheckBox inputPrivacyCheckBox;
    private Button actionButton;
    /**
     * One flag per password field; a tap on a field's icon flips that field's flag.
     */
    private boolean passwordHidden = true;
    private boolean passwordVerifyHidden = true;
    /**
     * Held in a field so the same instance can be removed before a new one is added and again in
     * onDestroy.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;
    /**
     * Assigned just before registerUser and dismissed by whichever request callback fires.
     */
    private KProgressHUD hud;

    /**
     * The default constructor
     */
    public RegisterFragment()
    {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        LogUtils.LOGD(TAG, "Creating View");

        // The fragment's view is rebuilt when it comes back from the back stack; because root is
        // reused, the listeners below are attached only on the first call.
        if (root == null)
        {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            root = inflater.inflate(R.layout.register_fragment, container, false);

            mInputEmail = (CustomEditText) root.findViewById(R.id.register_email_input);
            mInputPassword = (CustomEditText) root.findViewById(R.id.register_password_input);
            mInputPasswordVerify = (CustomEditText) root.findViewById(R.id.register_password_verify_input);
            inputCheckBox = (CustomCheckBox) root.findViewById(R.id.register_check_input);
            inputPrivacyCheckBox = (CustomCheckBox) root.findViewById(R.id.register_privacy_check_input);
            actionButton = (Button) root.findViewById(R.id.register_action_btn);


            mInputEmail.getInputText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mInputEmail.setPlaceholder(R.string.register_email_address); // Email Placeholder
            // Each edit re-runs the full validate check, so the button state follows the current
            // contents of all fields.
            mInputEmail.getInputText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    setActionStatus();
                }
            });


            mInputPassword.getInputImage().setImageResource(R.drawable.show_password_icon);
            mInputPassword.getInputText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Tapping the eye icon switches the input type between masked and visible password
            // text; the passwordHidden flag records which one is currently set.
            mInputPassword.getInputImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (passwordHidden) {
                        mInputPassword.getInputText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        passwordHidden = false;
                    } else {
                        mInputPassword.getInputText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        passwordHidden = true;
                    }
                }
            });
            mInputPassword.setPlaceholder(R.string.register_password); // Password Placeholder
            mInputPassword.getInputText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    setActionStatus();
                }
            });


            mInputPasswordVerify.getInputImage().setImageResource(R.drawable.show_password_icon);
            mInputPasswordVerify.getInputText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Same toggle as the first password field, but it uses its own flag so each field is
            // shown or hidden on its own.
            mInputPasswordVerify.getInputImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (passwordVerifyHidden) {
                        mInputPasswordVerify.getInputText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        passwordVerifyHidden = false;
                    } else {
                        mInputPasswordVerify.getInputText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        passwordVerifyHidden = true;
                    }
                }
            });
            mInputPasswordVerify.setPlaceholder(R.string.register_password_verify); // Password verification Placeholder
            mInputPasswordVerify.getInputText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    setActionStatus();
                }
            });

            inputCheckBox.getInputButton().setText(getString(R.string.register_readmore_btn));
            // Opens the terms screen in the shared content container. The box is not ticked here;
            // the back stack listener ticks it after the terms screen is popped.
            inputCheckBox.getInputButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.nextFragment(getFragmentManager(), R.id.register_content_fragment, new TermsFragment());
                }
            });
            inputCheckBox.getInputCheckBox().setText(getString(R.string.register_terms_conditions));
            // Ticking or unticking re-runs validate, including ticks made by the back stack
            // listener through setChecked.
            inputCheckBox.getInputCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setActionStatus();
                }
            });

            inputPrivacyCheckBox.getInputButton().setText(getString(R.string.register_readmore_btn));
            inputPrivacyCheckBox.getInputButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.nextFragment(getFragmentManager(), R.id.register_content_fragment, new PrivacyFragment());
                }
            });
            inputPrivacyCheckBox.getInputCheckBox().setText(getString(R.string.register_privacy_policy));
            inputPrivacyCheckBox.getInputCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setActionStatus();
                }
            });

            // Starts disabled because validate fails while the fields are empty and both boxes are
            // unticked.
            actionButton.setEnabled(false);
            actionButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Format checks run only on tap; validate only checks for non-empty fields,
                    // ticked boxes and matching passwords. A bad email shows a toast, and a bad
                    // password shows a dialog.
                    if (!StringUtils.isValidEmail(mInputEmail.getInputText().getText())) {
                        Toast.makeText(getActivity(), R.string.register_email_address_error, Toast.LENGTH_LONG).show();
                    } else if (!StringUtils.isValidPassword(mInputPassword.getInputText().getText())) {
                        ValidationUtils.showError(getActivity(), R.string.validation_title, R.string.register_password_error);
                    } else {
                        // The spinner cannot be cancelled, so the user waits until onError or
                        // onNext dismisses it. It must exist before registerUser runs because both
                        // callbacks use it.
                        hud = KProgressHUD.create(getActivity())
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setCancellable(false)
                                .show();
                        registerUser();
                    }
                }
            });

        }

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must be a BaseActivity, and the back stack listener below also needs
        // it to be a RegisterActivity.
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(RegisterFragment.class.getSimpleName());
        setupHeader(activity);

        // onActivityCreated runs again each time the view is rebuilt, so the old listener is
        // removed first; otherwise each return would add another one.
        if (backStackListener != null) {
            getFragmentManager().removeOnBackStackChangedListener(backStackListener);
        }
        backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Only ever ticks a box and never unticks it. setChecked fires the checkbox
                // listener, which re-enables the button if the other rules also hold.
                if (getActivity() != null && ((RegisterActivity) getActivity()).isTermsChecked()) {
                    inputCheckBox.getInputCheckBox().setChecked(true);
                }
                if (getActivity() != null && ((RegisterActivity) getActivity()).isPrivacyChecked()) {
                    inputPrivacyCheckBox.getInputCheckBox().setChecked(true);
                }
            }
        };
        getFragmentManager().addOnBackStackChangedListener(backStackListener);

    }

    @Override
    public void onDestroy() {
        // Removes the listener so the fragment manager no longer calls into this destroyed
        // fragment.
        if (backStackListener != null) {
            getFragmentManager().removeOnBackStackChangedListener(backStackListener);
        }
        super.onDestroy();
    }

    protected void setupHeader (final BaseActivity activity)
    {
        activity.getHeaderBar().textTitle().setText(R.string.register_title);

        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes the whole host activity instead of popping the back stack, which leaves
                // registration.
                activity.finish();
            }
        });
    }

    /**
     * Every rule must hold: trimmed email and password are non-empty, both boxes are ticked, and
     * the trimmed passwords are equal. For example, "abc " and "abc" match, but an empty verify
     * field with password "abc" does not.
     */
    protected boolean validate() {

        if (mInputEmail.getInputText().getText().toString().trim().length() == 0) {
            return false;
        }
        if (mInputPassword.getInputText().getText().toString().trim().length() == 0) {
            return false;
        }
        if (!inputCheckBox.getInputCheckBox().isChecked()) {
            return false;
        }
        if (!inputPrivacyCheckBox.getInputCheckBox().isChecked()) {
            return false;
        }
        // The comparison uses trimmed text, which is the same form registerUser sends.
        if (!mInputPassword.getInputText().getText().toString().trim().equals(mInputPasswordVerify.getInputText().getText().toString().trim())) {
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

    protected void registerUser() {

        // A new client and service are built for each registration attempt.
        RestClient mRestClient = new RestClient("https://register-api.example/");

        final UserApi mService = mRestClient.getApiClient().createService(UserApi.class);

        UserAccount user = new UserAccount();
        user.setEmail(mInputEmail.getInputText().getText().toString().trim());
        // Sent trimmed, so surrounding spaces never become part of the stored password.
        user.setPassword(mInputPassword.getInputText().getText().toString().trim());

        // The call runs on the io scheduler and its callbacks run on the main thread, so they can
        // touch views. parseHttpErrors turns HTTP error responses into errors that reach onError.
        mService.createUserFirstLogin(user)
                .compose(RestServiceFactory.<String>parseHttpErrors("https://register-api.example/"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner is closed, the throwable's message is shown
                        // as-is, and a failed sign-up event is logged to Answers.
                        hud.dismiss();
                        LogUtils.LOGE(TAG, "Error during creation of a new user", e);
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        Answers.getInstance().logSignUp(new SignUpEvent().putSuccess(false));
                    }

                    @Override
                    public void onNext(String s) {
                        // On success the event is logged and RegisterDoneFragment replaces this
                        // screen in the content container.
                        hud.dismiss();
                        Answers.getInstance().logSignUp(new SignUpEvent().putSuccess(true));
                        NavigationUtils.nextFragment(getFragmentManager(), R.id.register_content_fragment, new RegisterDoneFragment());
                    }
                })
        ;
    }

}
