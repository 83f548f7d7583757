/*
 * Reads and writes two string preferences, the sync mode and a mock-dashboard flag, and derives
 * decisions from them: the sync mode as SyncEnum, whether a sync may run now given
 * ConnectionUtils' connection checks, and whether the dashboard should be mocked.
 */
package com.dalrotra.pidgenius.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Sync and mock dashboard preferences stored in the default shared preferences.
 */
public class SyncUtils {

    /**
     * Preference keys. The sync value is expected to be "ALWAYS", "WIFI_ONLY" or "NEVER", matched
     * case-sensitively.
     */
    public static final String PREF_SYNC_PREFERENCES = "sync_preferences";
    public static final String PREF_MOCK_DASHBOARD_PREFERENCES = "mock_dashboard_preferences";

    private static final String TAG = LogUtils.makeLogTag(SyncUtils.class);

    private static SharedPreferences getSharedPreferences(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getSyncPreferences(final Context context) {
        return getSharedPreferences(context).getString(PREF_SYNC_PREFERENCES, null);
    }

    public static SyncEnum getSyncPreferencesEnum(final Context context) {

        final String syncPreferences = getSyncPreferences(context);
        // an unset preference counts as ALWAYS, as in canSync
        if (syncPreferences == null) return SyncEnum.ALWAYS;

        switch (syncPreferences) {
            case "ALWAYS":
                return SyncEnum.ALWAYS;
            case "WIFI_ONLY":
                return SyncEnum.WIFI_ONLY;
            case "NEVER":
                return SyncEnum.NEVER;
        }

        // Any other stored string, such as "wifi_only" in lower case, also maps to ALWAYS.
        return SyncEnum.ALWAYS;
    }

    public enum SyncEnum {
        ALWAYS, WIFI_ONLY, NEVER
    }

    public static void setSyncPreferences(final Context context, final String value) {
        LogUtils.LOGD(TAG, "Set sync preferences to: " + value);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // A value outside the three names reads back as ALWAYS from getSyncPreferencesEnum but
        // makes canSync return false.
        getSharedPreferences(context).edit().putString(PREF_SYNC_PREFERENCES, value).apply();
    }

    public static boolean canSync(final Context context) {

        final String syncPreferences = getSyncPreferences(context);

        // An unset value or ALWAYS needs any connection and WIFI_ONLY needs Wi-Fi, while NEVER or
        // an unknown value returns false.
        if (syncPreferences == null || syncPreferences.equals("ALWAYS")) {
            if (ConnectionUtils.isConnected(context))
                return true;
        } else if (syncPreferences.equals("WIFI_ONLY")) {
            if (ConnectionUtils.isConnectedWifi(context))
                return true;
        } else if (syncPreferences.equals("NEVER")) {
            return false;
        }

        return false;
    }

    public static String getMockDashboardPreferences(final Context context) {
        return getSharedPreferences(context).getString(PREF_MOCK_DASHBOARD_PREFERENCES, null);
    }

    public static void setMockDashboardPreferences(final Context context, final String value) {
        LogUtils.LOGD(TAG, "Set mock dashboard preferences to: " + value);
        getSharedPreferences(context).edit().putString(PREF_MOCK_DASHBOARD_PREFERENCES, value).apply();
    }

    public static boolean shouldMock(final Context context) {

        final String mockDashboardPreferences = getMockDashboardPreferences(context);
        // An unset value or "NO" means no mocking; any other stored value, such as "YES", turns
        // mocking on.
        return mockDashboardPreferences != null && !mockDashboardPreferences.equals("NO");
    }


}
