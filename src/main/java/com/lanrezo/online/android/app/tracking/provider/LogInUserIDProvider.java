/*
 * Provides the signed-in user's id for tracking. It returns null when no user is logged in, the
 * stored USER_ID when that value is non-empty, and otherwise the device id from DeviceInfo.
 */
package com.lanrezo.online.android.app.tracking.provider;

import android.content.Context;
import android.text.TextUtils;

import com.lanrezo.online.accounts.manager.AccountManager2;
import com.lanrezo.online.tracking.ValueProvider;

import uk.co.almelia.android.library.device.DeviceInfo;

public final class LogInUserIDProvider implements ValueProvider {

    @Override
    public String getName() {
        return "LogInUserIDProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        String userId = null;
        // Any exception inside is swallowed, and the method returns userId as set so far, which is
        // null unless the USER_ID read has already completed.
        try {
            AccountManager2 accountManager = AccountManager2.getInstance(context);
            boolean isLoggedIn = accountManager.isLoggedIn();
            if (isLoggedIn) {
                userId = accountManager.getValue(context, "com.lanrezo.online.accounts.key.USER_ID");
                if (TextUtils.isEmpty(userId)) {
                    userId = DeviceInfo.getDeviceId(context);
                }
            }
        } catch (Exception e) {
        }
        return userId;
    }
}
