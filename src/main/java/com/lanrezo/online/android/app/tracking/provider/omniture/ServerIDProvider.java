/*
 * Returns the stored server id of a logged-in account, read under a fixed account-manager key.
 */
package com.lanrezo.online.android.app.tracking.provider.omniture;

import android.content.Context;
import android.text.TextUtils;

import com.lanrezo.online.accounts.manager.AccountManager2;
import com.lanrezo.online.tracking.ValueProvider;

public final class ServerIDProvider implements ValueProvider {

    @Override
    public String getName() {
        return "ServerIDProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        // Stays null when the user is logged out, when the stored id is null or empty, or when any
        // step throws, because the catch swallows the exception.
        String userId = null;
        try {
            AccountManager2 accountManager = AccountManager2.getInstance(context);
            if (accountManager.isLoggedIn()) {
                String serverId = accountManager.getString(context, "com.lanrezo.online.accounts.key.SERVER_ID");
                if (!TextUtils.isEmpty(serverId)) {
                    userId = serverId;
                }
            }
        } catch (Exception e) {
        }

        return userId;
    }
}
