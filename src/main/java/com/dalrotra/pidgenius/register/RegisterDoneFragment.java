/*
 * Shows the registration-complete screen, whose action button opens the login screen as the new
 * root. Once the host activity exists, onActivityCreated logs the screen view and sets up the
 * header, whose back button pops the fragment back stack.
 */
package com.dalrotra.pidgenius.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.login.LoginActivity;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;

/**
 * Fragment used for the registration complete screen.
 */
public class RegisterDoneFragment extends Fragment
{
    // UI elements

    private Button actionButton;

    private static final String TAG = LogUtils.makeLogTag(RegisterDoneFragment.class);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root      = inflater.inflate(R.layout.register_done_fragment, container, false);
        actionButton   = root.findViewById(R.id.register_done_action_btn);

        actionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Login is opened as the root using the application context, so the call does not
                // hold on to this activity.
                NavigationUtils.openAsRoot(getContext().getApplicationContext(), LoginActivity.class);
            }
        });

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Done in onActivityCreated rather than onCreateView, when the host activity is available;
        // the cast assumes it is a BaseActivity.
        BaseActivity activity = (BaseActivity) getActivity();

        activity.logScreenView(RegisterDoneFragment.class.getSimpleName());
        setupHeader(activity);
    }

    /**
     * Setup the header bar.
     * @param activity
     */
    protected void setupHeader(BaseActivity activity)
    {
        activity.getHeaderBar().textTitle().setText(R.string.register_done_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Pops the most recent fragment transaction, returning to whatever screen was
                // shown before this one.
                getFragmentManager().popBackStack();
            }
        });
    }
}
