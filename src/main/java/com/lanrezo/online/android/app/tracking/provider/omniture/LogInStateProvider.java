/*
 * Reports "Logged In" or "Logged Out" according to the account manager.
 */
package com.lanrezo.online.android.app.tracking.provider.omniture;

import android.content.Context;

import com.lanrezo.online.accounts.manager.AccountManager2;
import com.lanrezo.online.tracking.ValueProvider;

public class LogInStateProvider implements ValueProvider {
    @Override
    public String getName() {
        return "LogInStateProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        String loginState;
        try {
            boolean isUserLoggedIn = AccountManager2.getInstance(context).isLoggedIn();
            loginState = isUserLoggedIn ? "Logged In" : "Logged Out";
        } catch (Exception e) {
            loginState = "Logged Out";
        }

        return loginState;
    }
}
