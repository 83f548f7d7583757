/*
 * Lists the account's emergency team contacts by name, with an add button in the list footer. On
 * every resume it shows a blocking spinner and fetches all teams for the active account off the
 * main thread. It keeps only the teams that are not deleted and are flagged for emergency, sorts
 * them case-insensitively, and puts a freshly filled adapter into the list. Tapping a row opens
 * the team detail screen with that team's id; the footer button opens the same screen with no
 * arguments. Pausing cancels a running load and hides the spinner.
 */
package com.dalrotra.pidgenius.emergency;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.team.TeamDetailFragment;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomAddButton;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.viewmodel.TeamViewModel;

import io.swagger.client.model.MyTeam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Classe pubblica che estende la classe Fragment per gestire la schermata di contatto associato a una emergenza specifica
 */
public class EmergencyCardContactsFragment extends Fragment {

    private static final String TAG = LogUtils.makeLogTag(EmergencyCardContactsFragment.class);

    private KProgressHUD hud;

    private ListView listView;
    private CustomAddButton addButton;

    /**
     * The filtered, sorted list from the last successful load; each load builds a new list instead
     * of changing this one.
     */
    private List<MyTeam> items;

    private TeamViewModel viewModel;
    /**
     * Rebuilt on each successful load; row clicks read from it, so a click maps to the data set
     * currently shown.
     */
    private EmergencyContactAdapter teamAdapter;
    private Subscription subscription;

    //region Lifecycle

    /**
     * Questo hook è chiamato per creare la vista fragment. I fragment sono inclusi come parte del layout dell'activity.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent because it is attached through addFooterView rather than to
        // the fragment container.
        View footer = inflater.inflate(R.layout.treatment_footer, null, false);

        addButton = (CustomAddButton) footer.findViewById(R.id.btn_add);
        addButton.getTitle().setText(R.string.team_add);

        View view = inflater.inflate(R.layout.emergency_card_contacts_fragment, container, false);

        listView = (ListView) view.findViewById(R.id.list);
        // Passing false for isSelectable keeps taps on the footer out of the item click listener,
        // so only the add button handles them.
        listView.addFooterView(footer, null, false);
        listView.setFooterDividersEnabled(false);
        listView.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.empty_divider));
        // Converts 10 dp to pixels: at density 3.0 this gives 30 px; at 2.625 it gives 26.25,
        // rounded to 26.
        listView.setDividerHeight(Math.round((10 * getResources().getDisplayMetrics().density)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes the adapter directly because no header views are added here;
                // the key is written as a literal and goes to TeamDetailFragment.
                bundle.putString("EXTRA_ID", teamAdapter.getItem(position).getId());

                Fragment fragment = new TeamDetailFragment();
                fragment.setArguments(bundle);

                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, fragment);
            }
        });
        addButton.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No arguments are passed, so the detail screen gets no team id.
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, new TeamDetailFragment());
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

        // Created once per fragment instance and reused by each load.
        viewModel = new TeamViewModel(getActivity());
    }

    /**
     * Questo hook è chiamato quando il fragment diventa visibile.
     */
    @Override
    public void onResume() {
        super.onResume();

        final BaseActivity activity = (BaseActivity)getActivity();
        //Log analytics screen view
        activity.logScreenView(EmergencyCardContactsFragment.class.getSimpleName());

        setupHeader(activity);

        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling stops a late result from replacing the adapter after the screen is left; the
        // spinner is hidden here because a cancelled request never reaches the callbacks that
        // would hide it.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (hud != null) {
            hud.dismiss();
        }
    }

    /**
     * Sets this screen's title and back action and clears any right-button action left by the
     * previous screen.
     */
    protected void setupHeader(BaseActivity activity){

        //setup singolo header ..
        activity.getHeaderBar().textTitle().setText(R.string.emergency_card_emergency_title);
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
        hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        // Read on every load, so a change of active account is picked up on the next resume.
        final String accountId = AccountUtils.getActiveAccountId(getActivity());

        // A new adapter is created and filled in onNext. Until then, the list keeps its previous
        // adapter.
        subscription = viewModel.getAllMyTeam(accountId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MyTeam>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        //nascondo l'HUD
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(List<MyTeam> teams) {
                        //nascondo l'HUD
                        hud.dismiss();
                        // Filter example: of teams A (emergency), B (deleted, emergency) and C
                        // (not emergency), only A is kept.
                        items = new ArrayList<>();
                        for (MyTeam t : teams) {
                            if (!t.getIsDeleted() && t.getIsEmergency()) {
                                items.add(t);
                            }
                        }
                        // The case-insensitive order puts "alpha" before "Beta", whereas plain
                        // compareTo would put the uppercase name first.
                        Collections.sort(items, new Comparator<MyTeam>() {
                            @Override
                            public int compare(MyTeam lhs, MyTeam rhs) {
                                return lhs.getName().compareToIgnoreCase(rhs.getName());
                            }
                        });
                        // A new adapter replaces the old one instead of updating it, so bindData's
                        // setAdapter also returns the list to its top.
                        teamAdapter = new EmergencyContactAdapter(getContext(), null);
                        teamAdapter.setItems(items);
                        //Bind dei dati ...
                        bindData();
                    }
                });

    }

    protected void bindData(){

        listView.setAdapter(teamAdapter);
    }

    //endregion

}
