/*
 * Reports the account's stored navigation style as "classic" or "android". It reads the style
 * through the account manager under a fixed key and parses it as a NavigationStyle constant.
 */
package com.lanrezo.online.android.app.tracking.provider.omniture;

import android.content.Context;

import com.lanrezo.online.accounts.NavigationStyle;
import com.lanrezo.online.accounts.manager.AccountManager2;
import com.lanrezo.online.tracking.ValueProvider;

public final class ApplicationStyleProvider implements ValueProvider {
    private static final String STYLE_ANDROID = "android";
    private static final String STYLE_CLASSIC = "classic";

    @Override
    public String getName() {
        return "ApplicationStyleProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        // Stays "classic" when the lookup or the parse throws, because the empty catch below
        // leaves it untouched. This covers a null stored string or one that names no constant.
        String styleTag = STYLE_CLASSIC;
        try {
            NavigationStyle navStyle = NavigationStyle.valueOf(AccountManager2.getInstance(context).getString(context, "com.lanrezo.online.accounts.key.NAVIGATION_STYLE"));
            switch (navStyle) {
                case CLASSIC:
                    styleTag = STYLE_CLASSIC;
                    break;

                case ANDROID:
                    styleTag = STYLE_ANDROID;
                    break;
                // Any other NavigationStyle constant yields null rather than a default.
                default:
                    styleTag = null;
                    break;
            }
        } catch (Exception e) {
        }

        return styleTag;
    }
}
