/*
 * Sets up process-wide services when the app starts: Fabric crash reporting and analytics, default
 * fonts, remote string loading through Restring, and the database for the active account. The
 * instance is kept in a static field so getAppContext can supply a context anywhere, and that
 * field stays null until onCreate reaches its assignment.
 */
package com.dalrotra.pidgenius;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.ice.restring.Restring;
import com.ice.restring.RestringConfig;
import com.dalrotra.pidgenius.dalrotra.LanguagesPreferenceManager;
import com.dalrotra.pidgenius.dalrotra.Restring.DalrotraStringLoader;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.FontUtils;
import com.dalrotra.pidgenius.utils.LogUtils;

import io.fabric.sdk.android.Fabric;

public class AppApplication extends MultiDexApplication {

    private static final String TAG = LogUtils.makeLogTag(AppApplication.class);

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics(), new Answers());

        FontUtils.initFonts(getApplicationContext());
        FontUtils.setDefaultFont(getApplicationContext());

        // Assigned before the language check below, which reads the context back through
        // getAppContext and would get null if this came later.
        appContext = this;

        // Remote strings are only loaded when supported languages are known
        if (LanguagesPreferenceManager.getInstance().getsupportedLanguagesList(getAppContext())!=null && LanguagesPreferenceManager.getInstance().getsupportedLanguagesList(getAppContext()).size()>0)
        {
            Restring.init(this, new RestringConfig.Builder()
                    .persist(false)
                    .stringsLoader(new DalrotraStringLoader())
                    .build()
            );
        }

        DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
        // With no active account, the helper is built but init is not called.
        if (AccountUtils.hasActiveAccount(getApplicationContext())) {
            helper.init(AccountUtils.getActiveAccountId(getApplicationContext()));
        }
    }
}
