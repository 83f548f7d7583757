/*
 * Lets the user call the active account's medical or relative emergency contact after a
 * confirmation dialog. Each resume shows a blocking spinner and fetches the profile off the main
 * thread; the result arrives on the main thread, where it is stored, the call permission state is
 * read, and the permission is requested once. Both button handlers read that stored profile and
 * the canCall flag at tap time, so before a load succeeds, or while the permission is not granted,
 * taps do nothing. Pausing cancels a running request and hides the spinner.
 */
package com.dalrotra.pidgenius.emergency;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.PermissionUtils;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;

import io.swagger.client.model.MyProfile;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Classe pubblica che estende la classe Fragment per gestire la schermata di scelta del contatto da chiamare nelle emergenze
 */
public class EmergencyCallFragment extends Fragment {

    private static final String TAG = LogUtils.makeLogTag(EmergencyCallFragment.class);

    /**
     * Bound in onCreateView; their listeners read profile and canCall when tapped, not when the
     * listeners are set.
     */
    private Button medicalButton;
    private Button relativeButton;

    /**
     * Null until the first profile arrives in onNext, then replaced by each later successful load.
     */
    private MyProfile profile;
    /**
     * Hold the spinner and the request from the latest loadData call, so onPause can stop both.
     */
    private KProgressHUD hud;
    private Subscription subscription;

    /**
     * Set from the CALL_PHONE permission at each load, so a grant on a later prompt or in the
     * settings enables both buttons when the screen comes back.
     */
    private boolean canCall = true;

    /**
     * The permission is asked once: its prompt pauses and resumes this screen, which loads again.
     */
    private boolean callPermissionAsked;

    //region Lifecycle

    /**
     * Questo hook è chiamato per creare la vista fragment.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.emergency_call_fragment, container, false);

        medicalButton = (Button)view.findViewById(R.id.medical);
        relativeButton = (Button)view.findViewById(R.id.relative);

        medicalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each guard returns silently: a tap without permission, before the profile is
                // loaded, or with no medical contact on the profile shows nothing.
                if(!canCall) return;

                if(profile==null)
                    return;

                if(profile.getEmergencyCall()==null)
                    return;

                if(profile.getEmergencyCall().getMedicalContact()==null)
                    return;

                final String phone = profile.getEmergencyCall().getMedicalContact().getTelephone();
                // The format string receives name first and phone second, so its placeholders must
                // follow that order: with name N and phone P, N fills the first slot and P the
                // second.
                final String name = profile.getEmergencyCall().getMedicalContact().getName();

                new AlertDialog.Builder(getActivity()).setTitle(R.string.emergency_call_alert_title)
                        .setMessage( String.format(getResources().getString(R.string.emergency_call_alert_message),name,phone) )
                        .setPositiveButton(R.string.emergency_call_alert_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // ACTION_CALL places the call directly without the dialer's own
                                // confirmation, which is why this dialog comes first; phone was
                                // captured at tap time, so a reload while the dialog is open does
                                // not change the number dialled.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.emergency_call_alert_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog; no call is placed.
                                dialog.cancel();
                            }
                        }).show();
            }
        });

        relativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same flow as the medical button, but it reads the parent contact from the
                // emergency call data.
                if(!canCall) return;

                if(profile==null)
                    return;

                if(profile.getEmergencyCall()==null)
                    return;

                if(profile.getEmergencyCall().getParentContact()==null)
                    return;

                final String phone = profile.getEmergencyCall().getParentContact().getTelephone();
                final String name = profile.getEmergencyCall().getParentContact().getName();

                new AlertDialog.Builder(getActivity()).setTitle(R.string.emergency_call_alert_title)
                        .setMessage( String.format(getResources().getString(R.string.emergency_call_alert_message),name,phone) )
                        .setPositiveButton(R.string.emergency_call_alert_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.emergency_call_alert_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });

        return view;
    }

    /**
     * Questo hook è chiamato quando il fragment viene creato.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Questo hook è chiamato quando il fragment diventa visibile.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The cast requires the host to be a BaseActivity, which supplies analytics logging and
        // the shared header and footer bars.
        final BaseActivity activity = (BaseActivity)getActivity();

        //Log analytics screen view
        activity.logScreenView(EmergencyCallFragment.class.getSimpleName());

        setupHeader(activity);

        // Runs on every resume, so the HUD and the profile request repeat whenever the screen
        // comes back to the foreground; onPause cancels a load still running.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unsubscribing stops onNext and onError from running after the screen leaves the
        // foreground; the spinner is dismissed here because a cancelled request never reaches the
        // callbacks that would hide it.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (hud != null) {
            hud.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case PermissionUtils.REQUEST_CALL_PHONE: {

                // Check if the request was granted or denied
                if (grantResults.length<=0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    disableCall();
                }

                // A grant changes nothing here; canCall is refreshed by the load that runs when
                // the screen resumes after the prompt.
                return;
            }
        }
    }

    /**
     * Resets the shared header on every resume, since the previous screen may have left its own
     * title and buttons; clearing the right button's image and listener removes any action that
     * screen set. It also marks the EMERGENCY footer item.
     */
    protected void setupHeader(BaseActivity activity){

        //setup singolo header ..
        activity.getHeaderBar().textTitle().setText(R.string.emergency_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.back((AppCompatActivity)getActivity());
            }
        });
        activity.getHeaderBar().rightButton().setImageBitmap(null);
        activity.getHeaderBar().rightButton().setOnClickListener(null);

        activity.getFooterBar().setSelectedItem("EMERGENCY");
    }

    //endregion

    /**
     * Carica il profilo dell'account attivo e richiede il permesso di chiamata.
     */
    protected void loadData() {

        //Mostro un hud ..
        hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        // The spinner above cannot be dismissed by the user; only onNext, onError or onPause hides
        // it. A new view model is built for each load, bound to the fragment's context.
        final ProfileViewModel viewModel = new ProfileViewModel(getContext());

        // The request runs on the IO scheduler and is observed on the main thread, so the
        // callbacks below can touch views, show toasts and check permissions directly; the
        // subscription is kept so onPause can cancel it.
        subscription = viewModel.getProfileWithIdProfile(AccountUtils.getActiveAccountId(getActivity()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<MyProfile>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    //nascondo l'HUD
                    hud.dismiss();
                    // An error only shows the exception message; profile keeps its previous value,
                    // so the buttons keep using the last loaded profile, or do nothing if none was
                    // loaded.
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onNext(MyProfile items) {

                    //nascondo l'HUD
                    hud.dismiss();
                    profile = items;

                    // Read before the request below, so on a first run, before the user answers
                    // the prompt, canCall is false and taps are ignored until the next load.
                    canCall = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
                    if (!callPermissionAsked) {
                        callPermissionAsked = true;
                        PermissionUtils.RequestCallPhonePermission(getActivity());
                    }
                }
        });

    }

    /**
     * Called from the permission result on denial; a later load sets canCall back to true if the
     * permission has been granted since.
     */
    protected void disableCall(){

        canCall = false;
    }
}
