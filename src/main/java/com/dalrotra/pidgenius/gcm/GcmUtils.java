package com.dalrotra.pidgenius.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.viewmodel.BaseViewModel;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGD;
import static com.dalrotra.pidgenius.utils.LogUtils.LOGE;
import static com.dalrotra.pidgenius.utils.LogUtils.makeLogTag;

/**
 * Keeps the push registration id in the default shared preferences and registers it with the
 * backend for the active profile.
 */
public class GcmUtils {

    public static final String PREF_REGISTRATION_ID = "registration_id";

    private static final String TAG = makeLogTag(GcmUtils.class);

    private final Context context;

    public GcmUtils(Context context) {
        this.context = context;
    }

    private static SharedPreferences getSharedPreferences(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns the stored registration id, or an empty string while the device is not registered.
     */
    public static String getRegistrationId(final Context context) {
        return getSharedPreferences(context).getString(PREF_REGISTRATION_ID, "");
    }

    public void storeRegistrationId(final String registrationId) {
        getSharedPreferences(context).edit().putString(PREF_REGISTRATION_ID, registrationId).apply();
    }

    /**
     * Registers the id for the active profile's notifications and sends it again as the unique
     * device code of the technical data. Without an active account or an id nothing is sent: login
     * and splash register the stored id later.
     */
    public static void sendRegistrationIdToBackend(final Context context, final String registrationId) {
        if (TextUtils.isEmpty(registrationId) || !AccountUtils.hasActiveAccount(context)) {
            LOGD(TAG, "No active account or empty token: registration not sent");
            return;
        }

        final String idProfile = AccountUtils.getActiveAccountId(context);
        ProfileViewModel profileViewModel = new ProfileViewModel(context);
        profileViewModel.enableNotification(context, idProfile, registrationId);
        profileViewModel.setTechnicalData(context, idProfile, new BaseViewModel.SaveDataCallback() {
            @Override
            public void onSuccess() {
                LOGD(TAG, "Technical data sent");
            }

            @Override
            public void onError(Throwable t) {
                LOGE(TAG, "Error while sending the technical data", t);
            }
        });
    }
}
