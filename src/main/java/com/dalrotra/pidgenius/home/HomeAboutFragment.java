/*
 * Shows the about screen inside a BaseActivity. It inflates the about layout, records a screen
 * view with the host activity, and sets up the shared header bar: the about title, a back arrow
 * that pops the fragment back stack, and an empty right button.
 */
package com.dalrotra.pidgenius.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;

import static com.dalrotra.pidgenius.utils.LogUtils.makeLogTag;

public class HomeAboutFragment extends Fragment {

    private static final String TAG = makeLogTag(HomeAboutFragment.class);
    private TextView body;
    private Button actionButton;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_about_fragment, container, false);
        body = (TextView) view.findViewById(R.id.body);

        // Setup header
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.logScreenView(HomeAboutFragment.class.getSimpleName());

        setupHeader(baseActivity);

        return view;
    }

    protected void setupHeader(BaseActivity baseActivity) {

        // Display title and back button
        baseActivity.getHeaderBar().textTitle().setText(R.string.home_about_title);

        baseActivity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        baseActivity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the back stack is empty the click does nothing, so it never pops past the
                // first screen.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        // Remove the right button
        baseActivity.getHeaderBar().rightButton().setImageBitmap(null);
        baseActivity.getHeaderBar().rightButton().setOnClickListener(null);
    }
}
