/*
 * Reports whether syncing over Wi-Fi is enabled in the account settings and the device has a
 * connection, formatted by the shared helper; any exception leaves the result null.
 */
package com.lanrezo.online.android.app.tracking.provider.comscore;

import android.content.Context;

import com.lanrezo.online.accounts.manager.AccountManager2;
import com.lanrezo.online.android.app.tracking.InstrumentedUtil;
import com.lanrezo.online.tracking.ValueProvider;

import uk.co.almelia.android.library.util.network.NetworkUtils;

public class SyncWiFiProvider implements ValueProvider {
    @Override
    public String getName() {
        return "SyncWiFiProvider";
    }

    @Override
    public String getValue(Context context, Object... args) {

        String onWiFi = null;

        try {
            boolean enabled = Boolean.parseBoolean(AccountManager2.getInstance(context)
                    .getSetting(context, "com.lanrezo.online.accounts.key.SYNC_ON_WIFI"));

            // Only general connectivity is checked here, not the network type; a disabled or
            // missing setting short-circuits to false before NetworkUtils is called.
            onWiFi = InstrumentedUtil.format(enabled && NetworkUtils.isConnected(context));
        } catch (Exception e) {
            // ignore
        }

        return onWiFi;
    }
}
