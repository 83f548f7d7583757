/*
 * Shows the privacy policy document in a web view. When the user confirms with the action button,
 * it marks privacy as checked on the host RegisterActivity and returns to the previous screen. The
 * header's back button pops only when the back stack has an entry.
 */
package com.dalrotra.pidgenius.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

/**
 * Fragment used to show privacy.
 */
public class PrivacyFragment extends Fragment
{
    // UI elements

    private Button  actionButton;
    private WebView web;

    private static final String TAG = LogUtils.makeLogTag(PrivacyFragment.class);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root      = inflater.inflate(R.layout.privacy_fragment, container, false);
        actionButton   = root.findViewById(R.id.privacy_action_btn);
        web            = root.findViewById(R.id.web);

        actionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((RegisterActivity)getActivity()).checkPrivacy();
                // The flag is set before the pop, so the screen revealed by the pop can read it
                // through isPrivacyChecked.
                getFragmentManager().popBackStack();
            }
        });

        // Screen logging and the header are set up while the view is built, so they run each time
        // this fragment's view is created.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(PrivacyFragment.class.getSimpleName());

        setupHeader(activity);

        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to another app.
        web.setWebViewClient(new WebViewClient());
        web.getSettings().setJavaScriptEnabled(true);
        // The policy PDF is loaded through an embedded viewer page rather than opened directly,
        // with JavaScript enabled just above.
        web.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + "https://docs.example/privacy-policy.pdf");

        return root;
    }

    /**
     * Setup the header bar.
     * @param activity
     */
    protected void setupHeader(BaseActivity activity)
    {
        activity.getHeaderBar().textTitle().setText(getString(R.string.register_create_account_btn).toUpperCase());
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With an empty back stack, tapping back does nothing.
                if (0 < getFragmentManager().getBackStackEntryCount())
                {
                    getFragmentManager().popBackStack();
                }
            }
        });
    }
}
