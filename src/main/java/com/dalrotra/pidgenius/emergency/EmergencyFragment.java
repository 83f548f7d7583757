/*
 * The entry screen of the emergency section, with two tappable images. One opens the call screen
 * and the other opens the card screen; both go through NavigationUtils.nextFragment into
 * content_fragment. Each resume logs the screen view, sets the header title and back button,
 * empties the right button, and marks the emergency item in the footer.
 */
package com.dalrotra.pidgenius.emergency;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.FontUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;

public class EmergencyFragment extends Fragment {

    private static final String TAG =
            LogUtils.makeLogTag(EmergencyFragment.class);

    private ImageView imageCall;
    private ImageView imageCard;
    private TextView textCall;
    private TextView textCard;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emergency_fragment, container, false);

        imageCall = (ImageView) view.findViewById(R.id.image_call);
        imageCard = (ImageView) view.findViewById(R.id.image_card);

        textCall = (TextView) view.findViewById(R.id.text_call);
        textCard = (TextView) view.findViewById(R.id.text_card);

        // Both labels use the bold Rubik typeface from FontUtils.
        textCall.setTypeface(FontUtils.Rubik_Bold);
        textCard.setTypeface(FontUtils.Rubik_Bold);


        imageCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new target fragment is built on every tap, so each visit starts from fresh
                // state.
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, new EmergencyCallFragment());
            }
        });

        imageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, new EmergencyCardFragment());
            }
        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requires the host to be a BaseActivity, or the cast throws.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(EmergencyFragment.class.getSimpleName());
        setupHeader(activity);
    }

    protected void setupHeader(BaseActivity activity){
        activity.getHeaderBar().textTitle().setText(R.string.emergency_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.back(((AppCompatActivity) getActivity()));
            }
        });

        activity.getHeaderBar().rightButton().setImageBitmap(null);
        activity.getHeaderBar().rightButton().setOnClickListener(null);

        // Picks the footer item by its string key, "EMERGENCY".
        activity.getFooterBar().setSelectedItem("EMERGENCY");
    }

}
