/*
 * Shows and edits one team member. When an id argument is given, it loads the entry through
 * TeamViewModel once the activity exists and fills the eight text fields. It also shows a button
 * that flips the entry's emergency flag. Without arguments the fields start empty, and saving
 * creates a new entry. The header's tick button validates the name and email, copies the fields
 * into the team object, writes it to the local database and then passes it to addEditMyTeam. The
 * load, save and toggle flows share the team, progress HUD and subscription fields, and each new
 * request overwrites the HUD and subscription left by the one before.
 */
package com.dalrotra.pidgenius.team;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.dalrotra.pidgenius.viewmodel.TeamViewModel;

import io.swagger.client.model.MyTeam;

import java.util.UUID;

import rx.Subscriber;
import rx.Subscription;

/**
 * Team detail fragment
 */
public class TeamDetailFragment extends Fragment
{
    //region # Fields

    public static final String EXTRA_ID = "EXTRA_ID";

    private static final String TAG = LogUtils.makeLogTag(TeamDetailFragment.class);

    /**
     * KProgressHUD object
     */
    private KProgressHUD hud;

    /**
     * Team view model object
     */
    private TeamViewModel viewModel;

    /**
     * Team object
     */
    private MyTeam team;

    /**
     * Holds the request started most recently. onDestroyView unsubscribes it so callbacks do not
     * reach a fragment whose views are gone.
     */
    private Subscription subscription;

    private CustomEditText inputSpeciality;

    private CustomEditText inputName;

    private CustomEditText inputHospital;

    private CustomEditText inputContact;

    private CustomEditText inputEmail;

    private CustomEditText inputBeep;

    private CustomEditText inputCountry;

    private CustomEditText inputCity;

    private Button actionButton;

    //endregion


    //region # Life Cycle

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.team_detail_fragment, container, false);

        inputSpeciality = (CustomEditText) view.findViewById(R.id.speciality_input);
        inputName = (CustomEditText) view.findViewById(R.id.name_input);
        inputHospital = (CustomEditText) view.findViewById(R.id.hospital_input);
        inputContact = (CustomEditText) view.findViewById(R.id.contact_input);
        inputEmail = (CustomEditText) view.findViewById(R.id.email_input);
        inputBeep = (CustomEditText) view.findViewById(R.id.beep_input);
        inputCountry = (CustomEditText) view.findViewById(R.id.country_input);
        inputCity = (CustomEditText) view.findViewById(R.id.city_input);
        actionButton = (Button) view.findViewById(R.id.action_btn);

        inputSpeciality.setPlaceholder(R.string.team_detail_speciality);
        // Each field uses the same custom input, and its image is hidden on every field here.
        inputSpeciality.getInputImage().setVisibility(View.GONE);

        inputName.setPlaceholder(R.string.team_detail_name);
        inputName.getInputImage().setVisibility(View.GONE);

        inputHospital.setPlaceholder(R.string.team_detail_hospital);
        inputHospital.getInputImage().setVisibility(View.GONE);

        inputContact.setPlaceholder(R.string.team_detail_contact);
        inputContact.getInputImage().setVisibility(View.GONE);
        // Contact and beep fields get a phone keypad, and email gets the email text variation.
        inputContact.getInputText().setInputType(InputType.TYPE_CLASS_PHONE);

        inputEmail.setPlaceholder(R.string.team_detail_email);
        inputEmail.getInputImage().setVisibility(View.GONE);
        inputEmail.getInputText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        inputBeep.setPlaceholder(R.string.team_detail_beep);
        inputBeep.getInputImage().setVisibility(View.GONE);
        inputBeep.getInputText().setInputType(InputType.TYPE_CLASS_PHONE);

        inputCountry.setPlaceholder(R.string.team_detail_country);
        inputCountry.getInputImage().setVisibility(View.GONE);

        inputCity.setPlaceholder(R.string.team_detail_city);
        inputCity.getInputImage().setVisibility(View.GONE);

        actionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This unboxes the stored flag and asks for the opposite value. The button becomes
                // visible only in bindData, and only for a loaded team with an id, so team is set
                // whenever the button can be pressed.
                if (team.getIsEmergency())
                {
                    setIsEmergency(false);
                }
                else
                {
                    setIsEmergency(true);
                }
            }
        });

        // Call to action button is hidden
        actionButton.setVisibility(View.GONE);

        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The view model is created here, before onActivityCreated, where loadData first uses it.
        viewModel = new TeamViewModel(getContext());
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // The cast expects the host to be a BaseActivity, which supplies logScreenView and the
        // header bar.
        final BaseActivity activity = (BaseActivity) getActivity();

        activity.logScreenView(TeamDetailFragment.class.getSimpleName());

        // The header runs on every resume. The title reads team as it is at that moment, and
        // bindData does not update it later.
        setupHeader(activity);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // No arguments means a new entry. Nothing is loaded, team stays null, and save creates it.
        if (getArguments() != null)
        {
            final String id = getArguments().getString(EXTRA_ID);

            loadData(id);
        }
    }


    @Override
    public void onDestroyView()
    {
        if (subscription != null)
        {
            // Detached, the callbacks stop here; the request itself runs on.
            subscription.unsubscribe();
            // Clearing the field means a later teardown will not unsubscribe this request a second
            // time.
            subscription = null;
        }
        // The HUD is dismissed so it does not stay on screen after the view is gone.
        if (hud != null)
        {
            hud.dismiss();
        }
        super.onDestroyView();
    }

    //endregion


    //region # Methods

    /**
     * Initialize header bar
     *
     * @param activity Activity object
     */
    protected void setupHeader(final BaseActivity activity)
    {
        if (team != null)
        {
            // A loaded entry puts its speciality in the title. A new entry gets the default title.
            activity.getHeaderBar().textTitle().setText(team.getSpeciality());
        }
        else
        {
            activity.getHeaderBar().textTitle().setText(R.string.team_detail_title);
        }

        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Go back to Team fragment
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });

        activity.getHeaderBar().rightButton().setImageResource(R.drawable.tick_icon);
        activity.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the first failing check is reported. save updates team and writes it
                // locally before addEditMyTeam runs, so the local write happens whatever that call
                // returns.
                if (validate())
                {
                    save();

                    hud = KProgressHUD.create(getActivity())
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setCancellable(false)
                            .show();

                    // onTerminateDetach drops the chain's references to this subscriber once it
                    // terminates or is unsubscribed.
                    subscription = viewModel.addEditMyTeam(team)
                            .onTerminateDetach()
                            .subscribe(new Subscriber<Boolean>()
                            {
                                @Override
                                public void onCompleted()
                                {

                                }


                                @Override
                                public void onError(Throwable e)
                                {
                                    hud.dismiss();

                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                }


                                @Override
                                public void onNext(Boolean success)
                                {
                                    hud.dismiss();

                                    // The emitted Boolean is not read, so any value shows the
                                    // saved message.
                                    Toast.makeText(getActivity(), R.string.team_detail_saved, Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });
    }


    /**
     * Load all data and insert them into the input fields
     *
     * @param id Team id
     */
    protected void loadData(String id)
    {
        // This overwrites the shared HUD field. The error and next callbacks dismiss whichever HUD
        // the field holds when they run.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        // No scheduler is set here, so the callbacks run on whichever thread getMyTeam emits on.
        subscription = viewModel.getMyTeam(id).onTerminateDetach().subscribe(new Subscriber<MyTeam>()
        {
            @Override
            public void onCompleted()
            {

            }


            @Override
            public void onError(Throwable e)
            {
                hud.dismiss();

                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }


            @Override
            public void onNext(MyTeam team)
            {
                hud.dismiss();

                // The loaded object replaces team. A later save then updates it in place and keeps
                // its id, profile and emergency flag.
                TeamDetailFragment.this.team = team;

                bindData();
            }
        });
    }


    /**
     * Bind data
     */
    protected void bindData()
    {
        // With no team or an empty id, the button stays hidden, as set in onCreateView, and
        // disabled, and the fields keep their current text.
        if (team == null || TextUtils.isEmpty(team.getId()))
        {
            actionButton.setEnabled(false);
        }
        else
        {
            actionButton.setEnabled(true);
            actionButton.setVisibility(View.VISIBLE);

            // The label shows the action the next press performs: remove the flag when it is set,
            // or set it otherwise.
            if (team.getIsEmergency())
            {
                actionButton.setText(R.string.team_detail_action_btn_remove);
            }
            else
            {
                actionButton.setText(R.string.team_detail_action_btn);
            }

            inputSpeciality.getInputText().setText(team.getSpeciality());
            inputName.getInputText().setText(team.getName());
            inputHospital.getInputText().setText(team.getHospital());
            inputContact.getInputText().setText(team.getContact());
            inputEmail.getInputText().setText(team.getEmail());
            inputBeep.getInputText().setText(team.getBeepNumber());
            inputCountry.getInputText().setText(team.getCountry());
            inputCity.getInputText().setText(team.getCity());
        }
    }


    /**
     * Validate data before saving
     *
     * @return Returns true if the overall validation succeed, otherwise false
     */
    protected boolean validate()
    {
        // The name is required and its failure shows a dialog. The email is then checked by
        // StringUtils.isValidEmail on the raw text, and its failure shows a toast.
        if (inputName.getInputText().length() == 0)
        {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.validation_title)
                    .setMessage(R.string.team_detail_missing_name)
                    .show();

            return false;
        }
        else if (!StringUtils.isValidEmail(inputEmail.getInputText().getText()))
        {
            Toast.makeText(getActivity(), R.string.team_detail_email_address_error, Toast.LENGTH_LONG).show();

            return false;
        }

        return true;
    }


    /**
     * Save data to local database
     */
    protected void save()
    {
        // A new entry gets a random UUID as its id, belongs to the active account profile and is
        // no emergency contact. An existing team keeps all three.
        if (team == null)
        {
            team = new MyTeam();
            team.setId(UUID.randomUUID().toString());
            team.setIdProfile(AccountUtils.getActiveAccountId(getContext()));
            team.setIsEmergency(false);
        }

        // All eight attributes are overwritten from the inputs, including empty strings, whether
        // the entry is new or loaded.
        team.setSpeciality(inputSpeciality.getInputText().getText().toString());
        team.setName(inputName.getInputText().getText().toString());
        team.setHospital(inputHospital.getInputText().getText().toString());
        team.setContact(inputContact.getInputText().getText().toString());
        team.setEmail(inputEmail.getInputText().getText().toString());
        team.setBeepNumber(inputBeep.getInputText().getText().toString());
        team.setCountry(inputCountry.getInputText().getText().toString());
        team.setCity(inputCity.getInputText().getText().toString());
        // Stores the current time in milliseconds since the epoch as a decimal string.
        team.setLastUpdate(String.valueOf(System.currentTimeMillis()));

        // The local write happens here, before the HUD is shown and before addEditMyTeam is called
        // in the header's click handler.
        DatabaseHelper.saveMyTeam(team);
    }


    protected void setIsEmergency(final boolean isEmergency)
    {
        // Without a loaded entry there is no id to send, so nothing happens.
        if (team == null)
        {
            return;
        }

        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        // Only the id and the wanted flag are passed, and the local team object is left unchanged.
        // That is why a successful call reloads the entry below.
        subscription = viewModel.setEmergencyMyTeam(team.getId(), isEmergency)
                .onTerminateDetach()
                .subscribe(new Subscriber<Boolean>()
                {
                    @Override
                    public void onCompleted()
                    {
                        // Do nothing
                    }


                    @Override
                    public void onError(Throwable e)
                    {
                        hud.dismiss();

                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }


                    @Override
                    public void onNext(Boolean success)
                    {
                        hud.dismiss();

                        if (isEmergency)
                        {
                            Toast.makeText(getActivity(), R.string.team_detail_sos_set, Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Toast.makeText(getActivity(), R.string.team_detail_sos_removed, Toast.LENGTH_LONG).show();
                        }

                        // Reloading fetches the entry again, which refreshes team, the button
                        // label and the fields. It also replaces the HUD and subscription fields.
                        loadData(team.getId());
                    }
                });
    }

    //endregion
}
