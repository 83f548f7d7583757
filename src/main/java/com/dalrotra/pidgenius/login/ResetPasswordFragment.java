/*
 * Runs the password reset that uses a one-time code. The screen takes the code and a new password
 * entered twice, and the email comes from the fragment arguments. A button click runs validate,
 * then checkOTP, which asks the server whether the code is valid for that email. Only a true reply
 * leads to changePassword, which sends the change and opens ResetPasswordDoneFragment. Both
 * requests share the hud field and keep their subscriptions, which onDestroy cancels and
 * dismisses.
 */
package com.dalrotra.pidgenius.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.rest.RestServiceFactory;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;

import io.swagger.client.api.UserApi;
import io.swagger.client.model.IsValidOTP;
import io.swagger.client.model.ModifyPasswordFromOTP;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPasswordFragment extends Fragment {
    private static final String TAG = LogUtils.makeLogTag(ResetPasswordFragment.class);
    /**
     * Argument key for the email. It is read in onActivityCreated and sent with both requests.
     */
    public static final String EXTRA_EMAIL = "EXTRA_EMAIL";

    private CustomEditText inputOTP;
    private CustomEditText inputPassword;
    private CustomEditText inputPasswordVerify;

    private Button actionButton;
    /**
     * These flags start true to match the masked input type set in onCreateView. Each tap on a
     * field's image flips its flag together with its input type.
     */
    private boolean passwordHidden = true;
    private boolean passwordVerifyHidden = true;
    /**
     * Each request puts a new spinner here. Callbacks and onDestroy dismiss whatever is current.
     * changePassword starts only after the OTP spinner was dismissed in onNext, so only one
     * spinner shows at a time.
     */
    private KProgressHUD hud;
    private String email;
    /**
     * These are kept so onDestroy can cancel requests still in flight. Otherwise their callbacks
     * could run after the fragment is gone.
     */
    private Subscription otpSubscription;
    private Subscription passwordSubscription;

    public ResetPasswordFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.reset_password_fragment, container, false);

        inputOTP = (CustomEditText) v.findViewById(R.id.input_otp);
        inputPassword = (CustomEditText) v.findViewById(R.id.input_password);
        inputPasswordVerify = (CustomEditText) v.findViewById(R.id.input_password_verify);
        actionButton = (Button) v.findViewById(R.id.action_btn);

        // The code field has no show/hide toggle, so its image is hidden.
        inputOTP.getInputImage().setVisibility(View.GONE);
        inputOTP.setPlaceholder(R.string.reset_password_otp_label);

        inputPassword.getInputImage().setImageResource(R.drawable.show_password_icon);
        // The field starts masked, matching passwordHidden = true.
        inputPassword.getInputText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputPassword.getInputImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap switches between the visible-password and masked input types.
                if (passwordHidden){
                    inputPassword.getInputText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordHidden = false;
                } else {
                    inputPassword.getInputText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordHidden = true;
                }
            }
        });
        inputPassword.setPlaceholder(R.string.register_password);


        inputPasswordVerify.getInputImage().setImageResource(R.drawable.show_password_icon);
        inputPasswordVerify.getInputText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputPasswordVerify.getInputImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordVerifyHidden){
                    inputPasswordVerify.getInputText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVerifyHidden = false;
                } else {
                    inputPasswordVerify.getInputText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVerifyHidden = true;
                }
            }
        });
        inputPasswordVerify.setPlaceholder(R.string.register_password_verify);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate shows its own toast on failure. The network call starts only when every
                // check passes.
                if (validate()) checkOTP();
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments, email stays null and is sent as null in both requests.
        if (getArguments() != null) {
            email = getArguments().getString(EXTRA_EMAIL);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the host is a BaseActivity. The header is set here so it is applied
        // again each time the fragment resumes.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(ResetPasswordFragment.class.getSimpleName());
        setupHeader(activity);
    }

    @Override
    public void onDestroy() {
        // Cancelling first stops pending callbacks from dismissing or toasting after teardown.
        if (otpSubscription != null) otpSubscription.unsubscribe();
        if (passwordSubscription != null) passwordSubscription.unsubscribe();
        if (hud != null) hud.dismiss();
        super.onDestroy();
    }

    protected void setupHeader(BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.reset_password_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the previous fragment on the back stack.
                getFragmentManager().popBackStack();
            }
        });
    }

    protected boolean validate(){
        // Checks run in order: empty code, empty password, then mismatch, and only the first
        // failure is shown. Example: code "1234", password "abc" and verify "abd" pass the first
        // two checks and fail the third. An empty verify field with a non-empty password also
        // fails at the mismatch check.
        if (inputOTP.getInputText().getText().length() == 0){
            Toast.makeText(getActivity(), R.string.reset_password_otp_error, Toast.LENGTH_LONG).show();
            return false;
        }

        if (inputPassword.getInputText().getText().length() == 0){
            Toast.makeText(getActivity(), R.string.reset_password_password_error, Toast.LENGTH_LONG).show();
            return false;
        }

        if (!inputPassword.getInputText().getText().toString().equals(inputPasswordVerify.getInputText().getText().toString())){
            Toast.makeText(getActivity(), R.string.reset_password_password_verify_error, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    protected void checkOTP(){
        // The spinner cannot be cancelled, so it blocks the screen until a callback dismisses it.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        RestClient restClient = new RestClient("https://backend.example/");

        UserApi userApi = restClient.getApiClient().createService(UserApi.class);
        IsValidOTP isValidOTP = new IsValidOTP();
        isValidOTP.setEmail(email);
        isValidOTP.setOtp(inputOTP.getInputText().getText().toString());

        // The request runs on the IO scheduler and its callbacks run on the main thread, so they
        // can touch views and toasts.
        otpSubscription = userApi.isValidOTP(isValidOTP)
                .compose(RestServiceFactory.<Boolean>parseHttpErrors("https://backend.example/"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error shows the same "wrong code" message as a false reply.
                        hud.dismiss();
                        LogUtils.LOGE(TAG, "Error during OTP check", e);
                        Toast.makeText(getActivity(), R.string.reset_password_otp_wrong, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(Boolean response) {
                        hud.dismiss();
                        // On false the user stays on this screen and can edit the code and press
                        // the button again.
                        if (response){
                            changePassword();
                        } else {
                            Toast.makeText(getActivity(), R.string.reset_password_otp_wrong, Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }

    protected void changePassword(){
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        RestClient restClient = new RestClient("https://backend.example/");

        UserApi userApi = restClient.getApiClient().createService(UserApi.class);
        ModifyPasswordFromOTP modifyPasswordFromOTP = new ModifyPasswordFromOTP();
        // The code is sent again with the email and new password. All three are read from the
        // fields at this moment.
        modifyPasswordFromOTP.setOtp(inputOTP.getInputText().getText().toString());
        modifyPasswordFromOTP.setEmail(email);
        modifyPasswordFromOTP.setNewPassword(inputPassword.getInputText().getText().toString());

        passwordSubscription = userApi.modifyPasswordFromOTP(modifyPasswordFromOTP)
                .compose(RestServiceFactory.<Void>parseHttpErrors("https://backend.example/"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        LogUtils.LOGE(TAG, "Error during modifyPasswordFromOTP", e);
                        // Unlike the OTP check, this shows the exception's own message text.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(Void v) {
                        hud.dismiss();
                        // The login_fragment container is replaced with the done screen through
                        // NavigationUtils.
                        NavigationUtils.nextFragment(getFragmentManager(), R.id.login_fragment, new ResetPasswordDoneFragment());
                    }

                });
    }
}
