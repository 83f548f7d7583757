/*
 * Offers three category buttons, and each one opens a DocListFragment in the content_fragment
 * container with the button's label as the category. Because the label text is passed rather than
 * a fixed key, the category value depends on the displayed, possibly localized, text.
 */
package com.dalrotra.pidgenius.doc;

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
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;

/**
 * Fragment to handle the document types to choose.
 */
public class DocFragment extends Fragment {

    private static final String TAG = LogUtils.makeLogTag(DocFragment.class);

    private Button adminButton;
    private Button medicalButton;
    private Button travellerButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doc_fragment, container, false);

        adminButton = (Button) view.findViewById(R.id.admin_btn);
        medicalButton = (Button) view.findViewById(R.id.medical_btn);
        travellerButton = (Button) view.findViewById(R.id.traveller_btn);

        adminButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // A literal key with the same text as DocDetailFragment.EXTRA_DOCTYPE.
                bundle.putString("EXTRA_DOCTYPE", adminButton.getText().toString());

                DocListFragment listFragment = new DocListFragment();
                listFragment.setArguments(bundle);
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, listFragment);
            }
        });

        medicalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_DOCTYPE", medicalButton.getText().toString());

                DocListFragment listFragment = new DocListFragment();
                listFragment.setArguments(bundle);
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, listFragment);
            }
        });

        travellerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_DOCTYPE", travellerButton.getText().toString());

                DocListFragment listFragment = new DocListFragment();
                listFragment.setArguments(bundle);
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, listFragment);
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

        // The shared header bar is reset on every resume, because other screens such as the detail
        // view change it.
        final BaseActivity act = (BaseActivity) getActivity();
        act.logScreenView(DocFragment.class.getSimpleName());
        setupHeader(act);
    }

    /**
     * Fixed title, with the back arrow leaving through NavigationUtils.back.
     */
    protected void setupHeader(BaseActivity act) {

        // title
        act.getHeaderBar().textTitle().setText(R.string.doc_title);

        // left button
        act.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        act.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });

        // right button
        act.getHeaderBar().rightButton().setImageBitmap(null);
        // Clearing both the image above and this listener keeps a tick left by the detail screen
        // from saving here.
        act.getHeaderBar().rightButton().setOnClickListener(null);
    }
}
