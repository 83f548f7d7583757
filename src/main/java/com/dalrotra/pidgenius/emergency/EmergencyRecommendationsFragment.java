/*
 * Shows the emergency recommendations screen. It looks up the body text view but gives it no text,
 * so the layout's content is shown. Unlike the other emergency screens, it logs the screen view
 * and sets the header in onCreateView rather than in onResume.
 */
package com.dalrotra.pidgenius.emergency;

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
import com.dalrotra.pidgenius.utils.LogUtils;

public class EmergencyRecommendationsFragment extends Fragment {

    private static final String TAG =
            LogUtils.makeLogTag(EmergencyRecommendationsFragment.class);

    private TextView legalBody;
    private Button actionButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emergency_recommendations_fragment, container, false);

        legalBody = (TextView) view.findViewById(R.id.terms_legal_body);

        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(EmergencyRecommendationsFragment.class.getSimpleName());
        // The header is set only when the view is created, not each time the screen resumes.
        setupHeader(activity);

        return view;
    }

    protected void setupHeader(BaseActivity activity){
        activity.getHeaderBar().textTitle().setText(R.string.emergency_recommendations_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops this fragment manager's back stack only when it has entries; with an
                // empty stack the tap does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0)
                    getFragmentManager().popBackStack();
            }
        });

        activity.getHeaderBar().rightButton().setImageBitmap(null);
        activity.getHeaderBar().rightButton().setOnClickListener(null);
    }

}
