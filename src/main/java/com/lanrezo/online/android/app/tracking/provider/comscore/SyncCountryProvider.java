/*
 * Maps the country key stored in the account settings to a localized locale name taken from string
 * resources, defaulting to the UK string.
 */
package com.lanrezo.online.android.app.tracking.provider.comscore;

import android.content.Context;

import com.lanrezo.online.R;
import com.lanrezo.online.accounts.manager.AccountManager2;
import com.lanrezo.online.tracking.ValueProvider;

public class SyncCountryProvider implements ValueProvider {
    @Override
    public String getName() {
        return "SyncCountryProvider";
    }

    @Override
    public String getValue(Context context, Object... args) {

        String localeName = null;

        // Failures while getting the manager, reading the setting or loading a resource are
        // swallowed, and the result stays null.
        try {
            AccountManager2 accountManager = AccountManager2.getInstance(context);

            String countryKey = accountManager.getSetting(context, "com.lanrezo.online.accountskey.COUNTRY_KEY");

            // Comparing against the constant first keeps a null key from throwing; a null key or
            // any unlisted one, such as "FR", falls to the final branch and gets the same UK
            // string as "GB".
            if ("GB".equals(countryKey)) {
                localeName = context.getString(R.string.comscore_locale_uk);
            } else if ("US".equals(countryKey)) {
                localeName = context.getString(R.string.comscore_locale_us);
            } else if ("ROW".equals(countryKey)) {
                localeName = context.getString(R.string.comscore_locale_other);
            } else if ("AU".equals(countryKey)) {
                localeName = context.getString(R.string.comscore_locale_au);
            } else {
                localeName = context.getString(R.string.comscore_locale_uk);
            }
        } catch (Exception e) {
            // ignore
        }

        return localeName;
    }
}
