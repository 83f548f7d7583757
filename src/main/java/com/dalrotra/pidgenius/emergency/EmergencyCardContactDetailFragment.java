/*
 * Shows one team contact's details: name, speciality, hospital, contact number, email and beep
 * number. The team id comes from the EXTRA_ID argument once the activity exists. The team is then
 * fetched off the main thread behind a spinner and written into the text views on the main thread.
 * Unlike the list and call screens, it loads each time the view is created rather than on every
 * resume, and destroying the view cancels the request and hides the spinner.
 */
package com.dalrotra.pidgenius.emergency;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.FontUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.viewmodel.TeamViewModel;
import com.makeramen.roundedimageview.RoundedImageView;

import io.swagger.client.model.MyTeam;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Classe pubblica che estende la classe Fragment per gestire l'operazione di visualizzazione del dettaglio di un contatto associato a un'emergenza
 */
public class EmergencyCardContactDetailFragment extends Fragment {

    private static final String TAG = LogUtils.makeLogTag(EmergencyCardContactDetailFragment.class);

    //region Static Members

    public final static String EXTRA_ID = "EXTRA_ID";

    //endregion

    private RoundedImageView picture;
    /**
     * Bound in onCreateView and filled by bindData from the loaded team.
     */
    private TextView doctor;
    private TextView specialization;
    private TextView hospital;
    private TextView phone;
    private TextView email;
    private TextView beep;

    private KProgressHUD hud;

    /**
     * Read from the arguments in onActivityCreated and passed unchanged to the team request; it is
     * null if the bundle lacks the key.
     */
    private String teamId;
    /**
     * Created once in onCreate, before any view exists, and reused by every load.
     */
    private TeamViewModel viewModel;
    private MyTeam team;
    private Subscription subscription;

    //region Lifecycle
    /**
     * Questo hook è chiamato per creare la vista fragment.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.emergency_card_contact_detail_fragment, container, false);

        doctor = (TextView) view.findViewById(R.id.doctor);
        specialization = (TextView) view.findViewById(R.id.specialization);
        hospital = (TextView) view.findViewById(R.id.hospital);
        phone = (TextView) view.findViewById(R.id.phone);
        email = (TextView) view.findViewById(R.id.email);
        beep = (TextView) view.findViewById(R.id.beep);

        // Only the doctor name gets the bold font; the other fields keep the layout's typeface.
        doctor.setTypeface(FontUtils.Rubik_Bold);

        return view;
    }

    /**
     * Questo hook è chiamato quando il fragment viene creato.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new TeamViewModel(getContext());
    }

    /**
     * Questo hook è chiamato quando il fragment diventa visibile.
     */
    @Override
    public void onResume() {
        super.onResume();

        final BaseActivity activity = (BaseActivity)getActivity();
        //Log analytics screen view
        activity.logScreenView(EmergencyCardContactDetailFragment.class.getSimpleName());

        setupHeader(activity);
    }

    /**
     * Questo hook è chiamato una volta che tutte le istanze correlate all'activity sono state create.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments there is no id, so nothing is loaded, no spinner is shown, and the
        // fields keep their layout defaults.
        if (getArguments() == null) {
            return;
        }
        teamId = getArguments().getString(EXTRA_ID);

        // Loading here instead of in onResume runs it after onCreateView has bound the views that
        // bindData writes to.
        loadData();
    }

    /**
     * Questo hook è chiamato quando la vista del fragment viene distrutta.
     */
    @Override
    public void onDestroyView() {
        // Cancelling here stops onNext from calling bindData on views being destroyed; nulling the
        // field lets a later view start with a fresh request.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        // Dismissed here because a cancelled request never reaches the callbacks that hide it.
        if (hud != null) {
            hud.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Sets the shared header's title and back action and clears the right button; unlike the menu
     * and call screens, it leaves the footer selection as it is.
     */
    protected void setupHeader(BaseActivity activity){

        //setup singolo header ..
        activity.getHeaderBar().textTitle().setText(R.string.emergency_card_contact_detail_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.back((AppCompatActivity)getActivity());
            }
        });
        activity.getHeaderBar().rightButton().setImageBitmap(null);
        activity.getHeaderBar().rightButton().setOnClickListener(null);
    }

    //endregion

    //region Database Query Functions

    protected void loadData() {

        //Mostro un hud ..
        hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).show();

        // The request runs on IO with its callbacks on the main thread, so bindData can set text
        // directly; the subscription is kept for onDestroyView.
        subscription = viewModel.getMyTeam(teamId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyTeam>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        //nascondo l'HUD
                        hud.dismiss();
                        // An error leaves team and the fields unchanged; only the message is
                        // shown.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(MyTeam item) {
                        //nascondo l'HUD
                        hud.dismiss();
                        // Stored before bindData, which reads the field rather than a parameter.
                        team = item;
                        //Bind dei dati ...
                        bindData();
                    }
                });
    }

    /**
     * Needs team to be non-null and the views bound, which the order of onCreateView,
     * onActivityCreated and onNext provides.
     */
    protected void bindData(){

        //Bind team data ...

        doctor.setText(team.getName());
        specialization.setText(team.getSpeciality());
        hospital.setText(team.getHospital());
        phone.setText(team.getContact());
        email.setText(team.getEmail());
        beep.setText(team.getBeepNumber());
    }

    //endregion

}
