package com.dalrotra.pidgenius.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.joda.time.DateTime;

/**
 * The active account (profile id and e-mail) and the diary day selected across the screens,
 * stored in the default shared preferences.
 */
public class AccountUtils {

    public static final String PREF_ACTIVE_ACCOUNT = "active_account";
    public static final String PREF_EMAIL = "active_account_email";
    public static final String PREF_SELECTED_DATE = "selected_date";

    private static SharedPreferences getSharedPreferences(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean hasActiveAccount(final Context context) {
        return getActiveAccountId(context) != null;
    }

    /**
     * @return the profile id of the logged-in account, or null when nobody is logged in
     */
    public static String getActiveAccountId(final Context context) {
        return getSharedPreferences(context).getString(PREF_ACTIVE_ACCOUNT, null);
    }

    public static void setActiveAccount(final Context context, final String idProfile) {
        getSharedPreferences(context).edit().putString(PREF_ACTIVE_ACCOUNT, idProfile).apply();
    }

    /**
     * Forgets the logged-in account and its e-mail (logout, or an account whose data is gone).
     */
    public static void clearActiveAccount(final Context context) {
        getSharedPreferences(context).edit().remove(PREF_ACTIVE_ACCOUNT).remove(PREF_EMAIL).apply();
    }

    public static String getEmail(final Context context) {
        return getSharedPreferences(context).getString(PREF_EMAIL, null);
    }

    public static void setEmail(final Context context, final String email) {
        getSharedPreferences(context).edit().putString(PREF_EMAIL, email).apply();
    }

    public static boolean hasSelectedDate(final Context context) {
        return getSharedPreferences(context).contains(PREF_SELECTED_DATE);
    }

    /**
     * @return the selected diary day, time of day included, or null when none was stored yet
     * (callers store today first, see hasSelectedDate)
     */
    public static DateTime getSelectedDate(final Context context) {
        if (!hasSelectedDate(context)) return null;
        return new DateTime(getSharedPreferences(context).getLong(PREF_SELECTED_DATE, 0));
    }

    public static void setSelectedDate(final Context context, final DateTime date) {
        getSharedPreferences(context).edit().putLong(PREF_SELECTED_DATE, date.getMillis()).apply();
    }
}
