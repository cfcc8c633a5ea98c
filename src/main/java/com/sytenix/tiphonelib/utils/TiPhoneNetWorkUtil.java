/*
 * Answers whether the device has a connected active network, using ConnectivityManager's active
 * NetworkInfo.
 */
package com.sytenix.tiphonelib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TiPhoneNetWorkUtil {

    /**
     * Whether the active network is connected; false without a context.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected; the call tests clear it to
        // make calls fail with NO_NETWORK.
        return networkInfo != null && networkInfo.isConnected();
    }
}
