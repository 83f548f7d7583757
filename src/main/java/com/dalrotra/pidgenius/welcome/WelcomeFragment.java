/*
 * Builds a welcome screen with buttons that open registration or login, and a spinner listing the
 * supported languages in upper case with the saved one preselected. Choosing a different language
 * stores it and relaunches the app from its launch intent, clearing the current task and finishing
 * this activity. Once the host activity exists, the fragment logs a screen view, sets the header
 * title and sets the sync preference to "ALWAYS". The host must be a BaseActivity, since it is
 * cast to one.
 */
package com.dalrotra.pidgenius.welcome;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.dalrotra.LanguagesPreferenceManager;
import com.dalrotra.pidgenius.login.LoginActivity;
import com.dalrotra.pidgenius.register.RegisterActivity;
import com.dalrotra.pidgenius.splash.SplashActivity;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomSpinner;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

/**
 * Welcome screen with register and login buttons and a language selector.
 */
public class WelcomeFragment extends Fragment {

    private static final String TAG = LogUtils.makeLogTag(WelcomeFragment.class);
    private TextView mTextTitle;
    private TextView mTextBody;
    private Button mActionButton;
    private Button loginButton;


    private CustomSpinner inputLanguage;

    private ArrayAdapter<String> spinnerAdapterLang;
    /**
     * Spinner position of the saved language, computed in onCreateView. setLanguage compares
     * against it, so picking the already saved language does nothing.
     */
    private int selected = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LogUtils.LOGD(TAG, "Creating View");

        View root = inflater.inflate(R.layout.welcome_fragment, container, false);

        //Setup form fields
        mActionButton = (Button) root.findViewById(R.id.welcome_btn_action);
        mTextTitle = (TextView) root.findViewById(R.id.welcome_text_title);
        mTextBody = (TextView) root.findViewById(R.id.welcome_text_body);
        loginButton = (Button) root.findViewById(R.id.welcome_btn_login);

        //Setup button handlers
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), RegisterActivity.class);
                startActivity(i);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.next(getActivity(), LoginActivity.class);
            }
        });

        //Languages list
        this.inputLanguage = (CustomSpinner) root.findViewById(R.id.language_input);
        // The adapter starts empty and is filled below in list order, so spinner position i
        // matches index i of the supported-language list.
        spinnerAdapterLang = new ArrayAdapter<>(this.getContext(), R.layout.custom_spinner_item);
        spinnerAdapterLang.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Resolve current language for starting place of spinner
        selected = 0;
        // A null list leaves the spinner empty and selected at 0.
        if (LanguagesPreferenceManager.getInstance().getsupportedLanguagesList(getActivity().getApplicationContext()) != null) {
            for (String lang : LanguagesPreferenceManager.getInstance().getsupportedLanguagesList(getActivity().getApplicationContext())) {
                spinnerAdapterLang.add(lang.toUpperCase());
                // Example: list [en, fr, de] with saved language fr gives selected = 1. If no
                // entry matches the saved language, selected stays 0.
                if (lang.equals(LanguagesPreferenceManager.getInstance().getSelectedLanguage(getActivity().getApplicationContext()))) {
                    // indexOf returns the first match, which equals the loop position when the
                    // list has no duplicate entries.
                    selected = LanguagesPreferenceManager.getInstance().getsupportedLanguagesList(getActivity().getApplicationContext()).indexOf(lang);
                }
            }
        }

        inputLanguage.getInputSpinner().setAdapter(spinnerAdapterLang);
        inputLanguage.setPlaceholder(R.string.profile_select_language);
        // Any selection callback for this initial position reaches setLanguage with a position
        // equal to selected, so it changes nothing.
        inputLanguage.getInputSpinner().setSelection(selected);
        inputLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setLanguage();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return root;
    }

    private void setLanguage() {
        // The spinner position is used directly as the index into the supported-language list,
        // relying on the order used when the adapter was filled.
        int languageCode = inputLanguage.getInputSpinner().getSelectedItemPosition();
        try {
            if (selected != languageCode) {
                String code = LanguagesPreferenceManager.getInstance().getsupportedLanguagesList(getActivity().getApplicationContext()).get(languageCode);
                LanguagesPreferenceManager.getInstance().setSelectedLanguage(code, getActivity().getApplicationContext());
                // Relaunches the app's launcher entry after the new language is saved. The flags
                // clear the existing task, and finishing this activity removes the current screen.
                Intent mStartActivity = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mStartActivity);
                getActivity().finish();
            }
        } catch (Exception e) { }
    }

    private void restartApp() {
        Intent mStartActivity = new Intent(getActivity().getApplicationContext(), SplashActivity.class);
        int mPendingIntentId = 7;
        PendingIntent mPendingIntent = PendingIntent.getActivity(getActivity().getApplicationContext(), mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getActivity().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by an activity that is not
        // a BaseActivity.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(WelcomeFragment.class.getSimpleName());

        setupHeader(activity);
        // Runs on every activity creation, so the stored sync preference is set back to ALWAYS
        // each time this fragment's activity is created.
        forceSyncEnabled();
    }

    protected void setupHeader(BaseActivity activity) {
        // The title is a fixed literal, upper-cased at runtime, rather than a string resource.
        activity.getHeaderBar().textTitle().setText("PID Genius".toUpperCase());
    }

    protected void forceSyncEnabled() {
        SyncUtils.setSyncPreferences(getActivity(), "ALWAYS");
    }
}
