package com.dalrotra.pidgenius.register;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;

/*
 *  Registration Activity.
 */
public class RegisterActivity extends BaseActivity
{
    /**
     * Both flags start false and are only ever set to true, by checkTerms and checkPrivacy, or
     * restored from the saved instance state. They live in this activity instance.
     */
    private boolean termsChecked   = false;
    private boolean privacyChecked = false;

    private static final String TAG = LogUtils.makeLogTag(RegisterActivity.class);

    private static final String KEY_TERMS_CHECKED   = "register_terms_checked";
    private static final String KEY_PRIVACY_CHECKED = "register_privacy_checked";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        if (null != savedInstanceState)
        {
            termsChecked   = savedInstanceState.getBoolean(KEY_TERMS_CHECKED, false);
            privacyChecked = savedInstanceState.getBoolean(KEY_PRIVACY_CHECKED, false);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.register_activity);

        // The first fragment is attached only on a fresh start. After recreation the fragment
        // manager restores the current fragment, and replacing it would restart the flow.
        if (null == savedInstanceState)
        {
            attachFragment();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_TERMS_CHECKED, termsChecked);
        outState.putBoolean(KEY_PRIVACY_CHECKED, privacyChecked);
    }

    /**
     * Attaches the first fragment.
     */
    protected void attachFragment()
    {
        getSupportFragmentManager().beginTransaction().replace(R.id.register_content_fragment, new RegisterFragment()).commit();
    }

    /**
     * Method to be called when the user checks the terms and conditions page.
     */
    public void checkTerms()
    {
        termsChecked = true;
    }

    /**
     * Method to be called when the user checks the privacy page.
     */
    public void checkPrivacy()
    {
        privacyChecked = true;
    }

    /**
     * Returns true if the user checked the terms and conditions page.
     * @return
     */
    public boolean isTermsChecked()
    {
        return termsChecked;
    }

    /**
     * Returns true if the user checked the privacy page.
     * @return
     */
    public boolean isPrivacyChecked()
    {
        return privacyChecked;
    }
}
