/*
 * Shows a fixed web page in a WebView under the activity's shared header bar. onCreateView
 * inflates the layout, logs the screen view and sets up the header with the string title and a
 * back button that pops the fragment back stack. It then enables JavaScript and loads the page.
 */
package com.dalrotra.pidgenius.home;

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

public class WebViewFragment extends Fragment {
    private static final String TAG = LogUtils.makeLogTag(WebViewFragment.class);

    private String url;
    private String title;
    private Button actionButton;
    private WebView web;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home_conditions_fragment, container, false);
        url = "https://ipopi.org/companion-app/";
        title = getString(R.string.home_conditions_title);
        web = (WebView) root.findViewById(R.id.web);
        // The hosting activity must be a BaseActivity, or this cast throws.
        BaseActivity act = ((BaseActivity) getActivity());
        act.logScreenView(WebViewFragment.class.getSimpleName());
        setupHeader(act);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        web.setWebViewClient(new WebViewClient());
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(url);

        return root;
    }
    protected void setupHeader(BaseActivity act) {
        act.getHeaderBar().textTitle().setText(title);
        act.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        act.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty back stack, the back button does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0)
                    getFragmentManager().popBackStack();
            }
        });
        // Clears the image and handler that an earlier screen may have left on the right header
        // button.
        act.getHeaderBar().rightButton().setImageBitmap(null);
        act.getHeaderBar().rightButton().setOnClickListener(null);
    }

}
