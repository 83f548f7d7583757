package com.dalrotra.pidgenius.splash;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ice.restring.Restring;
import com.ice.restring.RestringConfig;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.AppApplication;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.gcm.GcmUtils;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.dalrotra.DalrotraListener;
import com.dalrotra.pidgenius.dalrotra.DalrotraMachineState;
import com.dalrotra.pidgenius.dalrotra.LanguagesPreferenceManager;
import com.dalrotra.pidgenius.dalrotra.Restring.DalrotraStringLoader;
import com.dalrotra.pidgenius.profilewizard.ProfileWizardActivity;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.rest.RestServiceFactory;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;
import com.dalrotra.pidgenius.viewmodel.SyncViewModel;
import com.dalrotra.pidgenius.welcome.WelcomeActivity;

import io.swagger.client.api.DeviceApi;
import io.swagger.client.model.CheckStatus200Resp;
import io.swagger.client.model.DeviceSOEnum;
import io.swagger.client.model.Status;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Simple fragment to be used as splash screen (after OS managed splash screen)
 * In this screen are performed basic operations like version compatibility check,
 * content translation, data synchronization.
 * Redirect to other screens (e.g. Welcome, Profile Wizard) can be performed.
 * Go to Home only when data is up-to-date and user is signed in a profile.
 */
public class SplashFragment extends Fragment implements DalrotraListener {
    /**
     * Delay in milliseconds between the end of the Dalrotra service and the version check, so the
     * splash stays visible for at least 1.5 seconds.
     */
    private static int SPLASH_TIMEOUT = 1500;
    private static final String TAG = LogUtils.makeLogTag(SplashFragment.class);

    private SyncViewModel syncViewModel;

    private TextView versionLabel;
    private KProgressHUD hud;
    private DalrotraMachineState dalrotraMachineState;

    /**
     * Set from the version check response and never reset to false in this class.
     */
    private boolean mustUpdate = false;
    private String minRequiredVersion = "";

    /**
     * Empty means enableSync has not saved a previous value, so disableSync leaves the preferences
     * untouched.
     */
    private String originalSyncPreferences = "";

    private Handler splashHandler;
    private Subscription versionCheckSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The state machine reports back to this fragment through OnDalrotraServiceEnded. The
        // version check, and everything that follows it, starts only from that callback.
        if (dalrotraMachineState == null) {
            dalrotraMachineState = new DalrotraMachineState(this, getContext().getApplicationContext());
            dalrotraMachineState.start();
        }
    }

    @Override
    public void OnDalrotraServiceEnded(boolean fatalError, String message) {
        // On a fatal error nothing is scheduled, so the splash stays on screen with no navigation.
        // Nor once the fragment is gone, as onDestroy could no longer cancel the post.
        if (!fatalError && isAdded()) {

            // Wait for the "Splash" screen before checking version
            splashHandler = new Handler();
            splashHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    versionCheck();
                }
            }, SPLASH_TIMEOUT);

            // Initialize "Restring" to use data from local storage
            Restring.init(AppApplication.getAppContext(), new RestringConfig.Builder()
                    .persist(false)
                    .stringsLoader(new DalrotraStringLoader())
                    .build());

            // Make sure an active language always exist
            if (LanguagesPreferenceManager.getInstance().getSelectedLanguage(getContext().getApplicationContext()).equals(""))
                LanguagesPreferenceManager.getInstance().setDefaultLanguage(getContext().getApplicationContext());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(
                R.layout.splash_fragment, container, false);

        // Hidden here, and nothing in this class shows it again.
        versionLabel = (TextView) layout.findViewById(R.id.version);
        versionLabel.setVisibility(View.GONE);

        // onDestroy reads this object's subscription to stop an unfinished sync.
        syncViewModel = new SyncViewModel(getActivity());

        return layout;
    }

    @Override
    public void onResume() {
        // Basic api availability check
        super.onResume();
        // The result is only logged. Startup goes on whatever the Play Services state.
        final int googlePlayServicesAvailability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity().getApplicationContext());
        if (googlePlayServicesAvailability != ConnectionResult.SUCCESS) {
            switch (googlePlayServicesAvailability) {
                case ConnectionResult.SERVICE_MISSING:
                    LogUtils.LOGE(TAG, "Google Play Services error: service missing");
                    break;
                case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                    LogUtils.LOGE(TAG, "Google Play Services error: service version update required");
                    break;
                case ConnectionResult.SERVICE_INVALID:
                    LogUtils.LOGE(TAG, "Google Play Services error: service invalid");
                    break;
                case ConnectionResult.SERVICE_DISABLED:
                    LogUtils.LOGE(TAG, "Google Play Services error: service disabled");
                    break;
                case ConnectionResult.SERVICE_UPDATING:
                    LogUtils.LOGE(TAG, "Google Play Services error: service updating");
                    break;
                case ConnectionResult.SERVICE_MISSING_PERMISSION:
                    LogUtils.LOGE(TAG, "Google Play Services error: service missing permission");
                    break;
                default:
                    LogUtils.LOGE(TAG, "Google Play Services error: unknown error");
                    break;
            }
        }
        // The selected date is reset to now on every resume.
        AccountUtils.setSelectedDate(getContext(), DateTime.now());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a sync that is still running when the fragment is destroyed.
        if (syncViewModel.syncSubscription != null)
            syncViewModel.syncSubscription.unsubscribe();
        if (splashHandler != null)
            splashHandler.removeCallbacksAndMessages(null);
        if (versionCheckSubscription != null)
            versionCheckSubscription.unsubscribe();
    }

    /**
     * Check app version compatibility with the remote service,
     * and remote service status
     */
    protected void versionCheck() {
        // Sent as the release number. The response decides compatibility and gives the minimum
        // release it accepts.
        final int serviceMinVersion = 44;
        String serviceBaseUrl = "https://rest-service.example/";
        RestClient restClient = new RestClient(serviceBaseUrl);
        DeviceApi handler = restClient.getApiClient().createService(DeviceApi.class);

        Status body = new Status();
        DeviceSOEnum deviceSO = new DeviceSOEnum();
        deviceSO.so(DeviceSOEnum.SoEnum.ANDROID);
        body.setDeviceSo(deviceSO);
        body.setReleaseNumber(String.valueOf(serviceMinVersion));

        // The call runs on the io scheduler. Results are handled on the main thread, where dialogs
        // and navigation must run.
        versionCheckSubscription = handler.checkStatus(body)
                .compose(RestServiceFactory.parseHttpErrors(serviceBaseUrl))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CheckStatus200Resp>() {
                    @Override
                    public void onCompleted() {
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Any failure, including a RestClient timeout, skips the check so the app
                        // still starts without the service.
                        LogUtils.LOGE(TAG, "Error during version check", e);

                        // Skip version check and continue
                        checkSyncData();
                    }

                    @Override
                    public void onNext(CheckStatus200Resp resp) {
                        // Kept for the message of the update dialog.
                        minRequiredVersion = resp.getMinReleaseNumber();
                        if (!resp.getCheckResult())
                            mustUpdate = true;

                        // forceUpdate shows a dialog that cannot be cancelled, and no sync or
                        // navigation follows. An incompatible version stops here.
                        if (mustUpdate) {
                            // App version not compatible with remote service
                            forceUpdate();
                        } else {
                            // App version is compatible with remote service, but maybe there's a service error
                            if (!resp.getStatusServer()) {
                                // Continue once the user closes the alert
                                serverAlert();
                            } else {
                                // Ok to continue
                                checkSyncData();
                            }
                        }
                    }
                });
    }

    /**
     * Alert the user because an update must be downloaded
     */
    protected void forceUpdate() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // Set dialog properties
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.version_check_title);
        alertDialogBuilder.setMessage(getResources().getString(R.string.version_check_message, minRequiredVersion));
        // This is the only button. The dialog cannot be cancelled, so the user cannot get past it.
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // Open Google Play to download latest version
                        final String appPackageName = getActivity().getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });

        // Create alert dialog
        alertDialogBuilder.show();
    }

    /**
     * Alert the user because service status is not good
     */
    protected void serverAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // Set dialog properties
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.version_check_server_title);
        alertDialogBuilder.setMessage(R.string.version_check_server_message);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Close the dialog, then continue
                        dialog.dismiss();
                        checkSyncData();
                    }
                });

        // Create alert dialog
        alertDialogBuilder.show();
    }

    /**
     * Each open method finishes the splash activity after starting the target, so Back does not
     * return here.
     */
    protected void openWelcome() {
        NavigationUtils.openAsRoot(getContext().getApplicationContext(), WelcomeActivity.class);
        getActivity().finish();
    }

    protected void openHome() {
        NavigationUtils.openAsRoot(getContext().getApplicationContext(), HomeActivity.class);
        getActivity().finish();
    }

    protected void openProfileWizard() {
        NavigationUtils.openAsRoot(getContext().getApplicationContext(), ProfileWizardActivity.class);
        getActivity().finish();
    }

    /**
     * Enable notifications for active profile.
     * Abort operation if token is empty (device is not registered)
     */
    protected void enableNotifications() {
        // TextUtils.isEmpty treats null and "" alike. Either one means the device is not
        // registered.
        if (TextUtils.isEmpty(GcmUtils.getRegistrationId(getContext()))) {
            // Empty notifications token: won't register with the server
            LogUtils.LOGW(TAG, "Empty notifications token. Won't register with the server.");
            return;
        }

        ProfileViewModel profileViewModel = new ProfileViewModel(getContext());
        profileViewModel.enableNotification(getContext(), AccountUtils.getActiveAccountId(getContext()), GcmUtils.getRegistrationId(getContext()));
    }

    /**
     * Forces online sync. Used before a sync that must reach the server whatever the user chose.
     */
    protected void enableSync() {
        // Store original value so it can be restored later
        originalSyncPreferences = SyncUtils.getSyncPreferences(getActivity());
        // Online sync always enabled
        SyncUtils.setSyncPreferences(getActivity(), "ALWAYS");
    }

    protected void disableSync() {
        // Only restore original value, if it was set
        // (empty string - default value - means there was not a previous value to be restored)
        if (!TextUtils.isEmpty(originalSyncPreferences))
            SyncUtils.setSyncPreferences(getActivity(), originalSyncPreferences);
    }

    protected Observable<Boolean> syncData() {
        return syncViewModel.syncAll();
    }

    protected void checkSyncData() {
        // Db sync (download patient data)
        if (AccountUtils.hasActiveAccount(getActivity())) {
            // An active account with no local profile is cleared before the user is asked to sync
            // again.
            if (DatabaseHelper.profile(AccountUtils.getActiveAccountId(getActivity())) == null) {
                // Patient exist but no more data
                // Delete active account and alert the user
                AccountUtils.clearActiveAccount(getActivity());
                missingDataAlert();
            } else {
                // Patient and data exist
                // Enable notifications during sync
                enableNotifications();

                // A progress indicator that cannot be cancelled covers the sync. Both outcomes
                // dismiss it.
                hud = KProgressHUD.create(getActivity())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(false)
                        .show();

                // Success and failure both lead to afterSync, so a failed sync still opens the app
                // with local data. Only onNext or onError navigates. Completion alone does
                // nothing.
                syncData().subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        afterSync();
                    }

                    @Override
                    public void onNext(Boolean o) {
                        hud.dismiss();
                        afterSync();
                    }
                });
            }
        } else {
            // No active user
            // Online sync will be always enabled
            enableSync();
            openWelcome();
        }
    }

    /**
     * Alert the user because profile data is missing, then synchronize again
     */
    protected void missingDataAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // Set dialog properties
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.missing_data_title);
        alertDialogBuilder.setMessage(R.string.missing_data_message);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // Online sync is forced for this retry. On failure the previous preference
                        // is restored before starting over.
                        enableSync();
                        hud = KProgressHUD.create(getActivity())
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setCancellable(false)
                                .show();

                        syncData().subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                hud.dismiss();
                                disableSync();
                                // Restarts the whole check, with the sync preference already
                                // restored.
                                checkSyncData();
                            }

                            @Override
                            public void onNext(Boolean o) {
                                hud.dismiss();
                                afterSync();
                            }
                        });
                    }
                });

        // Create alert dialog
        alertDialogBuilder.show();
    }

    protected void afterSync() {
        // An incomplete profile always goes to the wizard. Home is reached only with a complete
        // profile.
        if (!new ProfileViewModel(getActivity()).isProfileComplete(AccountUtils.getActiveAccountId(getActivity())))
            openProfileWizard();
        else {
            // Complete profile, reinforce crashlytics identifier
            Crashlytics.setUserIdentifier(AccountUtils.getActiveAccountId(getActivity()));
            openHome();
        }
    }
}
