/*
 * Shows the emergency card menu, whose four buttons each push a different emergency screen into
 * the shared content container: personal data, medical data, emergency contacts and
 * recommendations. Each button uses the light font and gives its target an empty argument bundle
 * before navigating. On every resume it logs the screen view and resets the shared header and
 * footer, because the screens pushed from here change them.
 */
package com.dalrotra.pidgenius.emergency;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.FontUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;

/**
 * Classe pubblica che estende la classe Fragment per gestire la schermata del quadro relativo alle emergenze
 */
public class EmergencyCardFragment extends Fragment {

    private static final String TAG = LogUtils.makeLogTag(EmergencyCardFragment.class);

    /**
     * Bound in onCreateView; each button's listener creates a new target fragment on every tap.
     */
    private Button personalButton;
    private Button medicalButton;
    private Button emergencyButton;
    private Button pidButton;

    //region Lifecycle

    /**
     * Questo hook è chiamato per creare la vista fragment.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.emergency_card_fragment, container, false);

        personalButton = (Button)view.findViewById(R.id.personal_btn);
        medicalButton = (Button)view.findViewById(R.id.medical_btn);
        emergencyButton = (Button)view.findViewById(R.id.emergency_btn);
        pidButton = (Button)view.findViewById(R.id.pid_btn);

        // The same light font is applied to all four buttons.
        personalButton.setTypeface(FontUtils.Rubik_Light);
        personalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty bundle is attached, so the target screen gets non-null arguments even
                // though they carry no values.
                Bundle bundle = new Bundle();

                Fragment fragment = new EmergencyCardPersonalFragment();
                fragment.setArguments(bundle);

                // getFragmentManager is the manager holding this menu, so the new screen targets
                // the same container the activity put the menu into.
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, fragment);
            }
        });

        medicalButton.setTypeface(FontUtils.Rubik_Light);
        medicalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                Fragment fragment = new EmergencyCardMedicalFragment();
                fragment.setArguments(bundle);

                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, fragment);
            }
        });

        emergencyButton.setTypeface(FontUtils.Rubik_Light);
        emergencyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                // The contacts screen does not read these arguments; it takes the account from
                // AccountUtils instead.
                Fragment fragment = new EmergencyCardContactsFragment();
                fragment.setArguments(bundle);

                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, fragment);
            }
        });

        pidButton.setTypeface(FontUtils.Rubik_Light);
        pidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                Fragment fragment = new EmergencyRecommendationsFragment();
                fragment.setArguments(bundle);

                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, fragment);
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

        // This also runs when returning from any pushed screen, which restores this menu's title
        // and back action.
        final BaseActivity activity = (BaseActivity)getActivity();

        //Log analytics screen view
        activity.logScreenView(EmergencyCardFragment.class.getSimpleName());

        setupHeader(activity);
    }

    /**
     * Sets the menu's title and back arrow, whose tap goes back through NavigationUtils.
     */
    protected void setupHeader(BaseActivity activity){

        //setup singolo header ..
        activity.getHeaderBar().textTitle().setText(R.string.emergency_card_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.back((AppCompatActivity)getActivity());
            }
        });
        // Clearing the right button's image and listener removes any action a previous screen set
        // there.
        activity.getHeaderBar().rightButton().setImageBitmap(null);
        activity.getHeaderBar().rightButton().setOnClickListener(null);

        // Marks the footer's EMERGENCY item, the same key the call screen selects.
        activity.getFooterBar().setSelectedItem("EMERGENCY");
    }

    //endregion

}
