/*
 * Builds the profile screen: it inflates a layout, sends four buttons to other screens through
 * NavigationUtils.next, and turns two underlined buttons into prefilled plain-text email drafts
 * that the user picks an app for. onCreate runs before onCreateView, so the view model exists
 * before any view is built. onResume sets up the host's header bar every time the fragment comes
 * back. The host must be a BaseActivity, because onResume and setupHeader cast to it and use its
 * header bar.
 */
package com.dalrotra.pidgenius.profile;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.team.TeamActivity;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.StringUtils;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;
import com.dalrotra.pidgenius.welcome.WelcomeActivity;

public class ProfileFragment extends Fragment {
    private static final String TAG = LogUtils.makeLogTag(ProfileFragment.class);
    private TextView username;
    private Button avatarButton,detailButton,settingsButton,teamButton,privacyButton,removalButton;

    private ProfileViewModel viewModel;
    private KProgressHUD hud;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.profile_fragment, container, false);

        username =  root.findViewById(R.id.username);
        avatarButton = root.findViewById(R.id.avatar_btn);
        teamButton = root.findViewById(R.id.team_btn);
        detailButton = root.findViewById(R.id.detail_btn);
        settingsButton = root.findViewById(R.id.settings_btn);
        privacyButton = root.findViewById(R.id.privacy_btn);
        // OR-ing in the underline flag keeps the paint flags the button already has and only adds
        // underlining; the removal button gets the same treatment.
        privacyButton.setPaintFlags(privacyButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        removalButton = root.findViewById(R.id.removal_btn);
        removalButton.setPaintFlags(removalButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        avatarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.next(getContext(),com.dalrotra.pidgenius.profile.AvatarActivity.class);
            }
        });

        teamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.next(getContext(),TeamActivity.class);
            }
        });

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.next(getContext(),com.dalrotra.pidgenius.profile.MyProfileDetail.class);
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.next(getContext(),com.dalrotra.pidgenius.profile.SettingsActivity.class);
            }
        });

        // Screens whose smallest width is 320 dp or less get the short label: a 320 dp device
        // passes the <= test and shows the short text, while a 360 dp device shows the full one.
        // The removal button repeats this same check.
        if (StringUtils.smallestWidthDP(getActivity())<=320f) {
            privacyButton.setText(R.string.profile_privacy_short_btn);
        } else {
            privacyButton.setText(R.string.profile_privacy_btn);
        }

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SEND with text/plain lets any app that accepts plain text take the draft.
                // The recipient, subject and body are only prefilled, so the user still decides
                // whether to send it.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/plain");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mailbox.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "Privacy consent revocation");
                // The account email is read when the button is clicked, not when the view is
                // built, so the body carries the address stored at that moment.
                email.putExtra(Intent.EXTRA_TEXT, "This email intends to inform Example Foundation that I want to revoke my consents on the Privacy Policy.\n" +
                        "I am aware that following this decision, I won’t be allowed to access and use the PID GENIUS app anymore, until the creation of a new account.\n" +
                        "The registered email address on which I revoke my privacy consents is: " + AccountUtils.getEmail(getActivity()));
                // The chooser makes the system show an app picker on each click instead of using a
                // saved default. The empty string gives the picker no title.
                startActivity(Intent.createChooser(email, ""));

            }
        });


        if (StringUtils.smallestWidthDP(getActivity())<=320f) {
            removalButton.setText(R.string.profile_removal_short_btn);
        } else {
            removalButton.setText(R.string.profile_removal_btn);
        }

        removalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the same kind of draft as the privacy button, with only the subject and
                // body text changed.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/plain");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mailbox.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "Account and data deletion request");
                email.putExtra(Intent.EXTRA_TEXT, "Please delete my account and all the related data.\n" +
                        "The registered email address to be deleted is: " + AccountUtils.getEmail(getActivity()));
                startActivity(Intent.createChooser(email, ""));

            }
        });

        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created once per fragment instance here, before any view exists, from
        // the fragment's context.
        viewModel = new ProfileViewModel(getContext());

    }

    @Override
    public void onResume(){
        super.onResume();
        // This cast throws ClassCastException if the fragment is hosted by an activity that is not
        // a BaseActivity.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(ProfileFragment.class.getSimpleName());
        // Runs on every resume, not just once, so coming back from a child screen restores this
        // fragment's title and buttons.
        setupHeader(activity);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    protected void setupHeader(final BaseActivity activity) {
        //header bar customization
        activity.getHeaderBar().textTitle().setText(R.string.my_profile_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity is looked up when the click happens, rather than taken from the
                // activity parameter.
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });
        // Clearing both the image and the listener stops a right-button action set by another
        // screen from staying active here.
        activity.getHeaderBar().rightButton().setImageBitmap(null);
        activity.getHeaderBar().rightButton().setOnClickListener(null);

    }

    protected void openWelcome() {
        // Navigates through the application context, so the call does not rely on the host
        // activity, which is finished right after.
        NavigationUtils.openAsRoot(getContext().getApplicationContext(),WelcomeActivity.class);
        getActivity().finish();
    }

}
