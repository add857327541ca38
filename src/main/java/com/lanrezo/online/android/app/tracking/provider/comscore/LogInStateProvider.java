/*
 * Reports whether the account manager considers the user logged in, formatted by the shared
 * helper.
 */
package com.lanrezo.online.android.app.tracking.provider.comscore;

import android.content.Context;

import com.lanrezo.online.accounts.manager.AccountManager2;
import com.lanrezo.online.android.app.tracking.InstrumentedUtil;
import com.lanrezo.online.tracking.ValueProvider;

public class LogInStateProvider implements ValueProvider {
    @Override
    public String getName() {
        return "LogInStateProvider";
    }

    @Override
    public String getValue(Context context, Object... args) {

        String isLoggedInText = null;

        // Any exception while getting the manager or reading the state is swallowed, so the
        // provider returns null instead of failing the tracking call.
        try {
            boolean isloggedIn = AccountManager2.getInstance(context).isLoggedIn();

            isLoggedInText = InstrumentedUtil.format(isloggedIn);
        } catch (Exception e) {
            // ignore
        }

        return isLoggedInText;
    }
}
