/*
 * Reports on the device's active network through the platform ConnectivityManager: whether it is
 * connected, on Wi-Fi, on mobile or metered, plus a readable label for the connection kind. Each
 * check reads the active network info afresh and returns false for a missing manager, missing info
 * or a NullPointerException.
 */
package com.lanrezo.cmplib.presentation.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrezo.cmplib.R;

import java.util.concurrent.TimeUnit;

public class ConnectionUtil {
    private static final long CONNECTED_CACHED_MILLIS = TimeUnit.MINUTES.toMillis(5);
    private static boolean sConnected = false;

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Type 0 is TYPE_MOBILE and subtype 0 is the unknown network type, so only that pairing is
     * rejected; Wi-Fi, Ethernet or mobile with a known subtype passes.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        if (connectivityManager == null) {
            return false;
        }

        try {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();

            // A mobile network with an unknown subtype does not count as connected
            return info != null && info.isConnected() && (info.getType() != 0 || info.getSubtype() != 0);
        }
        catch (NullPointerException e) {
            return false;
        }
    }

    public static boolean isConnectedToWifi(Context context) {
        return ConnectionUtil.isConnectedToWifi(getConnectivityManager(context));
    }

    public static boolean isConnectedToWifi(ConnectivityManager connectivityManager) {
        if (connectivityManager == null) {
            return false;
        }

        try {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            return info != null && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_WIFI);
        }
        catch (NullPointerException e) {
            return false;
        }
    }

    private static boolean isConnectedTo3G(Context context) {
        return ConnectionUtil.isConnectedTo3G(getConnectivityManager(context));
    }

    /**
     * Matches any connected mobile network whatever its subtype, so it accepts more than the
     * mobile case in isConnected.
     */
    private static boolean isConnectedTo3G(ConnectivityManager connectivityManager) {
        if (connectivityManager == null) {
            return false;
        }

        try {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            return info != null && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_MOBILE);
        }
        catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * The context must yield a ConnectivityManager; the result is the platform's metered flag for
     * the active network.
     */
    public static boolean hasMeteredInternetConnection(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        return connectivityManager.isActiveNetworkMetered();
    }

    /**
     * The first match wins, in the order Wi-Fi, mobile, generic. A mobile network with an unknown
     * subtype fails isConnected but still gets the 3G label, and Ethernet falls through to the
     * generic connected label.
     */
    public static String getConnectionType(Context c) {
        if (ConnectionUtil.isConnectedToWifi(c)) { return c.getString(R.string.network_wifi); }
        if (ConnectionUtil.isConnectedTo3G(c)) { return c.getString(R.string.network_3g); }
        if (ConnectionUtil.isConnected(c)) { return c.getString(R.string.network_connected); }
        return c.getString(R.string.network_not_connected);
    }
}
