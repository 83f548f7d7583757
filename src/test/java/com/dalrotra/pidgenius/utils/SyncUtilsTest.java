/*
 * Checks SyncUtils.canSync for each sync preference on Wi-Fi, on mobile data and with no network.
 * For each case it sets Robolectric's active network and writes the three answers as a string of
 * 1s and 0s.
 */
package com.dalrotra.pidgenius.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SyncUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means offline: there is no active network info at all, rather than a
        // disconnected one.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** canSync on Wi-Fi, on mobile data and offline: "1" where it may sync. */
    private String canSyncOnWifiMobileNone() {
        String result = "";
        // The order is Wi-Fi, mobile, none, so "110" reads as: may sync on Wi-Fi and on mobile,
        // not offline.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, -1}) {
            network(type);
            result += SyncUtils.canSync(app) ? "1" : "0";
        }
        return result;
    }

    @Test
    public void canSyncFollowsThePolicyAndTheNetwork() {
        // This is checked before any preference is written, so it covers the unset default.
        assertEquals("unset counts as ALWAYS", "110", canSyncOnWifiMobileNone());
        SyncUtils.setSyncPreferences(app, "ALWAYS");
        assertEquals("ALWAYS", "110", canSyncOnWifiMobileNone());
        SyncUtils.setSyncPreferences(app, "WIFI_ONLY");
        // WIFI_ONLY must refuse mobile data, giving "100".
        assertEquals("WIFI_ONLY", "100", canSyncOnWifiMobileNone());
        SyncUtils.setSyncPreferences(app, "NEVER");
        assertEquals("NEVER", "000", canSyncOnWifiMobileNone());
    }
}
