/*
 * Supplies a locale string for tracking. It reads the account's stored country and picks one of
 * four string resources: GB, US and AU each map to their own resource, and any other value,
 * including null, maps to the catch-all resource.
 */
package com.lanrezo.online.android.app.tracking.provider;

import android.content.Context;

import com.lanrezo.online.R;
import com.lanrezo.online.accounts.manager.AccountManager2;
import com.lanrezo.online.tracking.ValueProvider;

public class ApplicationLocaleProvider implements ValueProvider {

    @Override
    public String getName() {
        return "ApplicationLocaleProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        String locale;
        // Any exception while reading the account is swallowed and the UK resource is used
        // instead, so the result comes from a resource rather than being null.
        try {
            AccountManager2 accountManager = AccountManager2.getInstance(context);
            String country = accountManager.getValue(context, "com.lanrezo.online.accountskey.COUNTRY_KEY");
            if ("GB".equals(country)) {
                locale = context.getResources().getString(R.string.omniture_locale_uk);
            } else if ("US".equals(country)) {
                locale = context.getResources().getString(R.string.omniture_locale_us);
            } else if ("AU".equals(country)) {
                locale = context.getResources().getString(R.string.omniture_locale_au);
            } else {
                locale = context.getResources().getString(R.string.omniture_locale_other);
            }
        } catch (Exception e) {
            locale = context.getResources().getString(R.string.omniture_locale_uk);
        }
        return locale;
    }
}
