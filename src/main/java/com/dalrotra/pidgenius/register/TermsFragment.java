/*
 * Shows the terms and conditions document, a PDF loaded in a WebView through an embedded online
 * document viewer. The accept button records the acceptance on RegisterActivity and pops this
 * screen, which lets RegisterFragment's back stack listener tick its terms box.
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
 * The fragment that displays the terms and conditions document.
 *
 */
public class TermsFragment extends Fragment
{
    private static final String TAG = LogUtils.makeLogTag(TermsFragment.class);
    private Button actionButton;
    private WebView web;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.terms_fragment, container, false);
        actionButton = (Button) root.findViewById(R.id.terms_action_btn);
        web = (WebView) root.findViewById(R.id.web);

        actionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((RegisterActivity)getActivity()).checkTerms();
                // Popping the back stack fires RegisterFragment's listener, which reads
                // checkTerms' result and ticks the terms box.
                getFragmentManager().popBackStack();
            }
        });

        // Needs a BaseActivity host to log the screen view and set the header.
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(TermsFragment.class.getSimpleName());
        setupHeader(activity);

        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to a browser.
        WebViewClient webViewClient = new WebViewClient();
        web.setWebViewClient(webViewClient);

        // JavaScript is enabled for the embedded viewer page.
        web.getSettings().setJavaScriptEnabled(true);
        String currentURL = "https://terms.example/terms-and-conditions.pdf";
        // The PDF address is appended as the viewer's url parameter, so the viewer renders the
        // document inside the page.
        web.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + currentURL);

        return root;
    }

    protected void setupHeader (final BaseActivity activity)
    {
        activity.getHeaderBar().textTitle().setText(R.string.terms_title);

        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The header arrow only pops when there is an entry, so it does nothing if this
                // screen is not on the back stack, and the terms stay unaccepted.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
    }


}
