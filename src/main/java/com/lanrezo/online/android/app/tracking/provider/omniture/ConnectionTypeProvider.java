/*
 * Labels the current network state as "WiFi", "3GEdge" or "Offline".
 */
package com.lanrezo.online.android.app.tracking.provider.omniture;

import android.content.Context;

import com.lanrezo.online.tracking.ValueProvider;

import uk.co.almelia.android.library.util.network.NetworkUtils;

public class ConnectionTypeProvider implements ValueProvider {

    @Override
    public String getName() {
        return "ConnectionTypeProvider";
    }

    @Override
    public String getValue(Context context, Object... args) {
        String connectionSpeed;
        // Wi-Fi is tested first, so it wins when both Wi-Fi and mobile report connected. Any
        // mobile connection maps to "3GEdge", whatever its generation.
        if (NetworkUtils.isWifiConnected(context))
            connectionSpeed = "WiFi";
        else if (NetworkUtils.isMobileConnected(context))
            connectionSpeed = "3GEdge";
        else connectionSpeed = "Offline";
        return connectionSpeed;
    }
}
