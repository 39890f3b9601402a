/*
 * Asks the connectivity service for the active network. A null network counts as offline, and so
 * does one that exists but is not connected.
 */
package com.melrafen.pt.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
    /** True when a network is connected. */
    public static boolean CheckNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
