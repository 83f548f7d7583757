/*
 * Shows the medical side of the active account's emergency card: the PID condition, other
 * conditions and a filtered list of treatments. Each resume sets up the shared header and then
 * chains two requests. The profile is fetched first, and only when it arrives are the treatments
 * fetched, so bindData, which runs at the end of the second step, can read the stored profile.
 * Both requests run on the io scheduler and deliver on the main thread. They share the single hud
 * and subscription fields, so onPause cancels and dismisses only whichever step is current.
 */
package com.dalrotra.pidgenius.emergency;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.NonScrollListView;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;
import com.dalrotra.pidgenius.viewmodel.TreatmentViewModel;

import io.swagger.client.model.MyProfile;
import io.swagger.client.model.Treatment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EmergencyCardMedicalFragment extends Fragment {

    private static final String TAG =
            LogUtils.makeLogTag(EmergencyCardMedicalFragment.class);

    private MyProfile profile;
    private List<Treatment> treatments;
    /**
     * One progress indicator at a time; loadData and loadTreatments each replace it with a new
     * one, and the callbacks dismiss the current one.
     */
    private KProgressHUD hud;

    private TextView condition;
    private TextView other;
    private NonScrollListView treatmentsList;
    private EmergencyTreatmentAdapter treatmentAdapter;
    /**
     * Holds only the latest request: loadTreatments overwrites the profile subscription with its
     * own, so onPause cancels whichever step is in flight.
     */
    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emergency_card_medical_fragment, container, false);

        condition = (TextView) view.findViewById(R.id.condition);
        other = (TextView) view.findViewById(R.id.other);
        treatmentsList = (NonScrollListView) view.findViewById(R.id.treatments);

        treatmentsList.setFooterDividersEnabled(false);
        treatmentsList.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.white_divider));
        // Converts 1dp to pixels: a density of 2.0 gives round(2.0) = 2 px, and 1.5 gives
        // round(1.5) = 2 px.
        treatmentsList.setDividerHeight(Math.round(1f * getResources().getDisplayMetrics().density));

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(EmergencyCardMedicalFragment.class.getSimpleName());
        setupHeader(activity);

        // Runs on every resume, so coming back to this screen fetches the profile and the
        // treatments again.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling here stops the pending callbacks from touching the views or showing a toast
        // after the screen is paused.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (hud != null) {
            hud.dismiss();
        }
    }

    protected void setupHeader(BaseActivity activity){
        activity.getHeaderBar().textTitle().setText(R.string.emergency_card_medical_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.back(((AppCompatActivity) getActivity()));
            }
        });

        // Empties the shared right header button, both its image and its click handler, since this
        // screen uses only the back button.
        activity.getHeaderBar().rightButton().setImageBitmap(null);
        activity.getHeaderBar().rightButton().setOnClickListener(null);
    }

    protected void loadData(){

        // setCancellable(false) keeps the user from dismissing the spinner while the request runs.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        subscription = new ProfileViewModel(getContext()).getProfileWithIdProfile(AccountUtils.getActiveAccountId(getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyProfile>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a profile error only a toast is shown: the treatments are not
                        // requested and bindData is not called, so the views keep their layout
                        // text.
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(MyProfile result) {
                        // The profile spinner is dismissed before loadTreatments shows a new one,
                        // because the hud field is about to be replaced.
                        hud.dismiss();
                        profile = result;
                        loadTreatments();
                    }
                });

    }

    protected void loadTreatments(){

        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        subscription = new TreatmentViewModel(getContext()).getAllTreatments(AccountUtils.getActiveAccountId(getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Treatment>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        // Keeps a list from an earlier resume if there is one, and otherwise uses
                        // an empty list, so the adapter gets a non-null list and bindData can
                        // still show the profile text.
                        if (treatments == null)
                            treatments = new ArrayList<Treatment>();
                        bindData();
                    }

                    @Override
                    public void onNext(List<Treatment> result) {
                        hud.dismiss();

                        // Filter Treatment
                        treatments = new ArrayList<Treatment>();
                        if (result != null){
                            for (Treatment treatment : result){
                                if (!TextUtils.isEmpty(treatment.getIdImmunoglobulin())
                                        || !TextUtils.isEmpty(treatment.getIdOtherTreatment()))
                                    treatments.add(treatment);
                            }
                        }

                        bindData();
                    }
                });


    }

    protected void bindData(){
        // Requires profile to be set; both callers reach this only after the profile step's onNext
        // has stored it.
        condition.setText(profile.getMyPID());
        other.setText(profile.getOtherConditions());
        // A new adapter is built on every bind rather than calling setItems on the old one, so the
        // list always shows the current treatments field.
        treatmentAdapter = new EmergencyTreatmentAdapter(getContext(), treatments);
        treatmentsList.setAdapter(treatmentAdapter);
        treatmentsList.invalidate();
    }

}
