/*
 * Base activity that screens can extend to get shared setup. Before creation it picks a theme from
 * the active account's stored profile colour. When supported languages are configured, it wraps
 * the base context with Restring. On every resume it re-wires the three navigation buttons of the
 * footer bar and reapplies the custom locale. Back presses unwind the fragment back stack before
 * leaving the activity. The Firebase Analytics instance is created in onCreate and used by
 * logScreenView, so that method only works once onCreate has run.
 */
package com.dalrotra.pidgenius.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ice.restring.Restring;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.calendar.CalendarActivity;
import com.dalrotra.pidgenius.emergency.EmergencyActivity;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.dalrotra.LanguagesPreferenceManager;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;

import io.swagger.client.model.MyProfile;

public class BaseActivity extends AppCompatActivity implements HeaderSetupCallback {

    /**
     * Log tag built from this class by the app's logging helper.
     */
    private static final String TAG = LogUtils.makeLogTag(BaseActivity.class);

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * The context is wrapped only when the supported-languages list is non-null and has at least
     * one entry; otherwise the activity attaches the unwrapped context as given.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (LanguagesPreferenceManager.getInstance().getsupportedLanguagesList(newBase) != null
                && LanguagesPreferenceManager.getInstance().getsupportedLanguagesList(newBase).size() > 0) {
            super.attachBaseContext(Restring.wrapContext(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place when the window and any content
        // views are created; setting it afterwards would not restyle views already inflated.
        initTheme();
        super.onCreate(savedInstanceState);

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

    }

    @Override
    public void onBackPressed() {
        // Each press undoes one fragment back-stack entry; only an empty stack lets the default
        // behaviour finish the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached again on each resume, replacing any that were set earlier on the
        // same footer.
        initFooter();
        LanguagesPreferenceManager.getInstance().setCustomLocale(getApplicationContext());
    }

    @Nullable
    @Override
    public HeaderBarView getHeaderBar() {
        // Returns null when the current layout has no view with this id, which callers of the
        // header callback must handle.
        return findViewById(R.id.nav_header_bar);
    }

    @Nullable
    public FooterBarView getFooterBar() {
        return findViewById(R.id.footer_bar);
    }

    /**
     * AppTheme is applied first so that every early return (no active account, no stored profile,
     * no colour) leaves the default theme in place.
     */
    protected void initTheme() {
        setTheme(R.style.AppTheme);

        String uuid = AccountUtils.getActiveAccountId(this);
        if (uuid == null || uuid.isEmpty()) {
            return;
        }

        MyProfile profile = DatabaseHelper.profile(uuid);
        if (profile == null || profile.getInterfaceColor() == null) {
            return;
        }

        String color = profile.getInterfaceColor();
        // Colour names map to theme styles, and BLUE and any unrecognised value both fall back to
        // AppTheme. The null check above is needed because a switch on a null String throws.
        switch (color) {
            case "BLUE":
                setTheme(R.style.AppTheme);
                break;
            case "PURPLE":
                setTheme(R.style.AppThemePurple);
                break;
            case "GREEN":
                setTheme(R.style.AppThemeGreen);
                break;
            case "RED":
                setTheme(R.style.AppThemeRed);
                break;
            default:
                setTheme(R.style.AppTheme);
        }
    }

    protected void initFooter() {
        // Layouts without a footer bar skip the wiring.
        final FooterBarView barView = getFooterBar();
        if (barView == null)
            return;

        barView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.next(BaseActivity.this, CalendarActivity.class);
            }
        });

        barView.setCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.next(BaseActivity.this, EmergencyActivity.class);
            }
        });

        barView.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.next(BaseActivity.this, HomeActivity.class);
            }
        });
    }

    public void logScreenView(String name) {
        // Sends a SELECT_CONTENT event whose item id is built from the name: for Home the bundle
        // carries item id id-Home, item name Home and content type cont.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id-" + name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "cont");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

}
