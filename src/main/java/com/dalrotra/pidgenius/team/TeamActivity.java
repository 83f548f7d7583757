/*
 * Hosts the team screen: it shows the activity layout and, on a fresh start only, places a new
 * TeamFragment in the content container.
 */
package com.dalrotra.pidgenius.team;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

/**
 * Team activity
 */
public class TeamActivity extends BaseActivity
{
    //region # Fields

    private static final String TAG = LogUtils.makeLogTag(TeamActivity.class);

    //endregion


    //region # Lifecycle

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.team_activity);

        // A non-null state means the fragment manager is restoring the earlier fragment itself, so
        // adding another here would stack a second copy.
        if (savedInstanceState == null)
        {
            attachFragment();
        }
    }

    //endregion


    //region # Methods

    protected void attachFragment()
    {
        TeamFragment fragment = new TeamFragment();

        // replace removes any fragment already in the container, so it holds only this one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_fragment, fragment)
                .commit();
    }

    //endregion
}
