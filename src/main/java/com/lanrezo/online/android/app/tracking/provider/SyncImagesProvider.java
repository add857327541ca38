/*
 * Reports whether automatic sync is on as the text Enabled or Disabled, based on the AUTO_SYNC
 * value stored in the account.
 */
package com.lanrezo.online.android.app.tracking.provider;

import android.content.Context;

import com.lanrezo.online.accounts.manager.AccountManager2;
import com.lanrezo.online.tracking.ValueProvider;

public class SyncImagesProvider implements ValueProvider {

    @Override
    public String getName() {
        return "SyncImagesProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        String value = "Disabled";
        try {
            AccountManager2 accountManager = AccountManager2.getInstance(context);
            String autoSync = accountManager.getValue(context, "com.lanrezo.online.accounts.key.AUTO_SYNC");
            // Only an exact, case-sensitive match with "true" counts as enabled. Null, empty or
            // any other text gives Disabled, as does any exception, which leaves the initial value
            // in place.
            boolean syncImages = Boolean.TRUE.toString().equals(autoSync);
            value = syncImages ? "Enabled" : "Disabled";
        } catch (Exception e) {
        }
        return value;
    }
}
