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
     * Both flags start false and are only ever set to true, by checkTerms and checkPrivacy. They
     * live in this activity instance.
     */
    private boolean termsChecked   = false;
    private boolean privacyChecked = false;

    private static final String TAG = LogUtils.makeLogTag(RegisterActivity.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register_activity);

        // The first fragment is attached only on a fresh start. After recreation the fragment
        // manager restores the current fragment, and replacing it would restart the flow.
        if (null == savedInstanceState)
        {
            attachFragment();
        }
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
