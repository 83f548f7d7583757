/*
 * Reports whether the active network from ConnectivityManager is connected, and whether that
 * connection is Wi-Fi.
 */
package com.dalrotra.pidgenius.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the device's active network, for the sync policy in SyncUtils.
 */
public class ConnectionUtils {

    private static NetworkInfo getActiveNetworkInfo(final Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give null, and both checks below read null
        // as not connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(final Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnectedWifi(final Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A connected mobile network gives false here while isConnected still gives true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
