/*
 * Navigation header menu with four cards, each opening an activity through NavigationUtils.next:
 * profile, treatment, documents and dashboard. It keeps no state, and clicks use the host activity
 * as the context. Two steps also write info-level entries to the Android log.
 */
package com.dalrotra.pidgenius.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.dashboard.DashboardActivity;
import com.dalrotra.pidgenius.doc.DocActivity;
import com.dalrotra.pidgenius.profile.ProfileActivity;
import com.dalrotra.pidgenius.profile.TreatmentActivity;
import com.dalrotra.pidgenius.utils.NavigationUtils;

public class HomeHeaderMenu extends Fragment {
    /**
     * Adds nothing beyond the base call; all setup happens when the view is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home_header_menu, container, false);
        // Each card below is found by id in the inflated layout and cast to LinearLayout. A
        // missing id gives a NullPointerException and a different view type gives a
        // ClassCastException when the listener is set.
        Log.i("JANE","create nav header");
        ((LinearLayout)rootView.findViewById(R.id.my_profile_card)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context comes from the host activity at click time, not at view creation.
                NavigationUtils.next(HomeHeaderMenu.this.getActivity(), ProfileActivity.class);
                Log.i("JANE","open profile activity");

            }
        });
        ((LinearLayout)rootView.findViewById(R.id.my_treatment_card)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.next(HomeHeaderMenu.this.getActivity(), TreatmentActivity.class);
            }
        });
        ((LinearLayout)rootView.findViewById(R.id.my_documents_card)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.next(HomeHeaderMenu.this.getActivity(), DocActivity.class);
            }
        });
        ((LinearLayout)rootView.findViewById(R.id.my_dashboard_card)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.next(HomeHeaderMenu.this.getActivity(), DashboardActivity.class);
            }
        });
        return rootView;

    }

}
