/*
 * Reports whether syncing over mobile data is both enabled in the account settings and currently
 * possible, formatted by the shared helper. The stored setting, general connectivity from
 * NetworkUtils and the active network type from ConnectivityManager must all agree for a true
 * value, and any exception leaves the result null.
 */
package com.lanrezo.online.android.app.tracking.provider.comscore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrezo.online.accounts.manager.AccountManager2;
import com.lanrezo.online.android.app.tracking.InstrumentedUtil;
import com.lanrezo.online.tracking.ValueProvider;

import uk.co.almelia.android.library.util.network.NetworkUtils;

public class Sync3GProvider implements ValueProvider {
    @Override
    public String getName() {
        return "Sync3GProvider";
    }

    @Override
    public String getValue(Context context, Object... args) {

        String on3GEdge = null;

        try {
            // A missing setting, or any value other than "true", parses to false, which also
            // short-circuits both network checks.
            boolean enabled = Boolean.parseBoolean(AccountManager2.getInstance(context)
                    .getSetting(context, "com.lanrezo.online.accounts.key.SYNC_ON_3G_EDGE"));

            on3GEdge = InstrumentedUtil.format(enabled && NetworkUtils.isConnected(context) && isOnMobile(context));
        } catch (Exception e) {
            // ignore
        }

        return on3GEdge;
    }

    /**
     * A missing ConnectivityManager, no active network or a disconnected one all count as not
     * mobile, as does a connected network of any non-mobile type.
     */
    private static boolean isOnMobile(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
