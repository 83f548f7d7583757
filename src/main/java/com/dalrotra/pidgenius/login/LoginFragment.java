/*
 * Runs the sign-in screen. The login button is enabled only while both the email and password
 * fields are non-blank. A tap checks the email format, shows a spinner and calls the login
 * endpoint. On success the returned account id and the email are stored, the local database is set
 * up for that id, the remote profile is loaded, notifications are enabled, and a full sync runs;
 * then the app goes to home or to the profile wizard. The forgot button asks for a one-time code
 * for the typed email and moves to the reset fragment. Each new spinner replaces the hud field, so
 * whichever callback ends a step dismisses the spinner currently shown.
 */
package com.dalrotra.pidgenius.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.exceptions.AppException;
import com.dalrotra.pidgenius.gcm.GcmUtils;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.profilewizard.ProfileWizardActivity;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.rest.RestServiceFactory;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.StringUtils;
import com.dalrotra.pidgenius.utils.ValidationUtils;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;
import com.dalrotra.pidgenius.viewmodel.SyncViewModel;

import io.swagger.client.api.UserApi;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.RequestOTP;
import io.swagger.client.model.UserAccount;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGD;
import static com.dalrotra.pidgenius.utils.LogUtils.LOGE;

public class LoginFragment extends Fragment {
    private static final String TAG = LogUtils.makeLogTag(LoginFragment.class);

    private CustomEditText mInputEmail, mInputPassword;
    private Button actionButton;
    /**
     * Mirrors the password field's current input type; it starts true to match the hidden-password
     * type set in onCreateView.
     */
    private boolean passwordHidden = true;
    private Button forgotButton;
    private KProgressHUD hud;
    private TextView resetInfo;
    /**
     * Set when the profile loads, and read by syncData to choose where to go next.
     */
    private MyProfile profile;
    private SyncViewModel syncViewModel;
    /**
     * Holds only the latest login or code-request call, and onDestroy cancels it.
     */
    private Subscription requestSubscription;
    public LoginFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.login_fragment, container, false);

        mInputEmail = (CustomEditText) v.findViewById(R.id.login_email_input);
        mInputPassword = (CustomEditText) v.findViewById(R.id.login_password_input);
        actionButton = (Button) v.findViewById(R.id.login_action_btn);
        forgotButton = (Button) v.findViewById(R.id.login_forgot_btn);
        resetInfo = (TextView) v.findViewById(R.id.login_reset_info);


        mInputEmail.getInputText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mInputEmail.setPlaceholder(R.string.login_email_address);
        // Every edit re-runs setActionStatus, so the button follows the field contents.
        mInputEmail.getInputText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setActionStatus();
            }
        });


        mInputPassword.getInputImage().setImageResource(R.drawable.show_password_icon);
        mInputPassword.getInputText().setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));


        // Each tap switches between the visible and hidden password variations and flips
        // passwordHidden to match.
        mInputPassword.getInputImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (passwordHidden) {
                    mInputPassword.getInputText().setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
                    passwordHidden = false;
                } else {
                    mInputPassword.getInputText().setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                    passwordHidden = true;
                }

            }
        });




        mInputPassword.setPlaceholder(R.string.login_password);
        mInputPassword.getInputText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setActionStatus();
            }
        });

        // Starts disabled because both fields are empty until a watcher fires.
        actionButton.setEnabled(false);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The format check runs only on tap; the enabled state depends only on the fields
                // being non-blank.
                if (!StringUtils.isValidEmail(mInputEmail.getInputText().getText())) {
                    Toast.makeText(getActivity(), R.string.login_email_address_error, Toast.LENGTH_LONG).show();
                } else {
                    // Not cancellable, so the spinner stays up until a login callback dismisses
                    // it.
                    hud = KProgressHUD.create(getActivity())
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setCancellable(false)
                            .show();
                    loginUser();
                }
            }
        });

        // The underline flag is ORed in, so existing paint flags are kept.
        forgotButton.setPaintFlags(forgotButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checks that the email is non-blank, with no format check, so "abc" is sent
                // to the code request.
                if (checkEmail()) {
                    hud = KProgressHUD.create(getActivity())
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setCancellable(false)
                            .show();
                    forgotPassword();
                } else {
                    Toast.makeText(getActivity(), R.string.login_email_address_for_reset_error, Toast.LENGTH_LONG).show();
                }
            }
        });


        // Stays hidden until a code request succeeds.
        resetInfo.setVisibility(View.GONE);

        // Created here because onDestroy reads its syncSubscription.
        syncViewModel = new SyncViewModel(getActivity());

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseActivity, otherwise this cast throws.
        final BaseActivity activity = (BaseActivity) getActivity();

        activity.logScreenView(LoginFragment.class.getSimpleName());

        setupHeader(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the running sync and the latest request so their callbacks stop once the
        // fragment is destroyed.
        if (syncViewModel.syncSubscription != null) {
            syncViewModel.syncSubscription.unsubscribe();
        }
        if (requestSubscription != null) {
            requestSubscription.unsubscribe();
        }
    }


    /**
     * The back arrow finishes the whole activity instead of popping a fragment.
     */
    protected void setupHeader(final BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.login_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Trims before checking, so a field holding only spaces, like "   ", counts as empty.
     */
    protected boolean validate() {
        if (mInputEmail.getInputText().getText().toString().trim().length() == 0) {
            return false;
        }

        if (mInputPassword.getInputText().getText().toString().trim().length() == 0) {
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
     * Builds a new client for each attempt. The password is trimmed like the email, so leading and
     * trailing spaces are not sent.
     */
    protected void loginUser() {
        final String baseURL = "https://api-backend.example/";
        RestClient restClient = new RestClient(baseURL);
        UserApi userApi = restClient.getApiClient().createService(UserApi.class);
        final UserAccount user = new UserAccount();
        user.setEmail(mInputEmail.getInputText().getText().toString().trim());
        user.setPassword(mInputPassword.getInputText().getText().toString().trim());

        Observable<String> observable = userApi.loginUser(user);
        // Network work runs on the io scheduler, and results come back on the main thread, where
        // the toasts, dialogs and navigation below must run.
        requestSubscription = observable.compose(RestServiceFactory.<String>parseHttpErrors(baseURL))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        LOGE(TAG, "Error during login", e);

                        // The check matches the exact class, so a subclass of AppException gets
                        // the generic toast instead of the code check.
                        if (e.getClass() == AppException.class) {
                            AppException exception = (AppException) e;
                            // Only the CREDENTIAL_ERROR code shows the wrong-password dialog; any
                            // other code toasts the exception message.
                            if (exception.getCode().equals("CREDENTIAL_ERROR")) {
                                ValidationUtils.showError(getActivity(), R.string.validation_title, R.string.login_error_wrong_password);
                            } else {
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        Answers.getInstance().logLogin(new LoginEvent().putSuccess(false));
                    }

                    @Override
                    public void onNext(String activeProfile) {
                        LOGD(TAG, activeProfile);

                        // Removes every double-quote character, so a body of "\"42\"" becomes 42
                        // before it is stored as the account id.
                        if (activeProfile != null) {
                            activeProfile = activeProfile.replace("\"", "");
                        }

                        // Save the active account id
                        AccountUtils.setActiveAccount(getActivity(), activeProfile);

                        //Save the email
                        AccountUtils.setEmail(getActivity(), mInputEmail.getInputText().getText().toString().trim());

                        // init gets the account id and runs before the static saveUserAccount
                        // call.
                        DatabaseHelper helper = new DatabaseHelper(getContext());
                        helper.init(activeProfile);
                        DatabaseHelper.saveUserAccount(user);

                        Answers.getInstance().logLogin(new LoginEvent().putSuccess(true));


                        //Load the profile
                        ProfileViewModel profileViewModel = new ProfileViewModel(getContext());
                        // The spinner from the login tap stays up during this fetch. A failure
                        // dismisses it and opens the profile wizard without syncing.
                        profileViewModel.getRemoteProfileWithIdProfile(activeProfile)
                                .subscribe(new Subscriber<MyProfile>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        hud.dismiss();
                                        NavigationUtils.next(getActivity(), ProfileWizardActivity.class);
                                    }

                                    @Override
                                    public void onNext(MyProfile updatedProfile) {
                                        // Stored before syncData runs, because syncData reads it
                                        // to pick the destination.
                                        profile = updatedProfile;
                                        enableNotifications(profile);

                                        // Dismissed here because syncData immediately shows its
                                        // own spinner, which replaces the hud field.
                                        hud.dismiss();

                                        syncData();
                                    }
                                });


                    }
                });
    }

    /**
     * A sync failure and a sync result lead to the same place, so a failed sync never blocks
     * navigation. A missing profile or an empty username opens the wizard; otherwise home is
     * opened as root.
     */
    protected void syncData() {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();


        syncViewModel.syncAll()
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        if (profile == null || TextUtils.isEmpty(profile.getUsername())) {
                            NavigationUtils.next(getActivity(), ProfileWizardActivity.class);
                        } else {
                            // Uses the application context to open home as the root screen.
                            NavigationUtils.openAsRoot(getContext().getApplicationContext(), HomeActivity.class);
                        }
                    }

                    @Override
                    public void onNext(Boolean result) {
                        hud.dismiss();
                        if (profile == null || TextUtils.isEmpty(profile.getUsername())) {
                            NavigationUtils.next(getActivity(), ProfileWizardActivity.class);
                        } else {
                            NavigationUtils.openAsRoot(getContext().getApplicationContext(), HomeActivity.class);
                        }
                    }


                });


    }

    /**
     * Needs a non-null profile for its id, and is paired with the device's GCM registration id.
     */
    protected void enableNotifications(MyProfile profile) {
        // Enable notifications for the active profile with the GCM registration id
        ProfileViewModel pro = new ProfileViewModel(getContext());
        pro.enableNotification(getContext(), profile.getIdProfile(), GcmUtils.getRegistrationId(getContext()));
    }

    protected void forgotPassword() {
        final String baseURL = "https://api-backend.example/";
        RestClient restClient = new RestClient(baseURL);
        UserApi userApi = restClient.getApiClient().createService(UserApi.class);
        RequestOTP otp = new RequestOTP();
        // The email is trimmed, as in loginUser.
        otp.setEmail(mInputEmail.getInputText().getText().toString().trim());
        // The email sent here has already been checked only for being non-blank.
        Observable<Void> observable = userApi.requestOTP(otp);
        requestSubscription = observable.compose(RestServiceFactory.<Void>parseHttpErrors(baseURL))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The spinner is dismissed first, and then the error message is shown as a
                        // toast.
                        hud.dismiss();
                        LOGE(TAG, "Error during requestOTP", e);
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(Void object) {
                        hud.dismiss();

                        Toast.makeText(getActivity(), R.string.login_password_reset_request_done, Toast.LENGTH_LONG).show();
                        // Shows the reset info, and then the reset fragment takes the container's
                        // place.
                        resetInfo.setVisibility(View.VISIBLE);

                        Bundle args = new Bundle();
                        // Passes the same trimmed email to the reset screen under the key
                        // EXTRA_EMAIL.
                        args.putString("EXTRA_EMAIL", mInputEmail.getInputText().getText().toString().trim());

                        ResetPasswordFragment resetPasswordFragment = new ResetPasswordFragment();
                        resetPasswordFragment.setArguments(args);

                        // Navigates to the reset fragment inside the same login_fragment
                        // container.
                        NavigationUtils.nextFragment(getFragmentManager(), R.id.login_fragment, resetPasswordFragment);
                    }
                });
    }

    /**
     * Used only by the forgot flow; it does the same non-blank test that validate applies to the
     * email.
     */
    protected boolean checkEmail() {
        if (mInputEmail.getInputText().getText().toString().trim().length() == 0) {
            return false;
        }

        return true;
    }
}
