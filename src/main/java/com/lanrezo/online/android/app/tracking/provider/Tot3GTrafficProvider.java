/*
 * Provides the total 3G traffic figure from the shared DataSyncManager instance as text via
 * String.valueOf; the context selects the manager and the params are ignored.
 */
package com.lanrezo.online.android.app.tracking.provider;

import android.content.Context;

import com.lanrezo.online.android.sync.traffic.DataSyncManager;
import com.lanrezo.online.tracking.ValueProvider;

public class Tot3GTrafficProvider implements ValueProvider {

    @Override
    public String getName() {
        return "Tot3GTrafficProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        DataSyncManager manager = DataSyncManager.getInstance(context);
        return String.valueOf(manager.getTotal3GTraffic());
    }

}
