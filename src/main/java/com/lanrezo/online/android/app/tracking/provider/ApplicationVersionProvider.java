/*
 * Provides the app_version_number string resource as a tracking value; the base class resolves the
 * id that getStringId returns.
 */
package com.lanrezo.online.android.app.tracking.provider;

import com.lanrezo.online.R;
import com.lanrezo.online.tracking.provider.StringResourceValueProvider;

public class ApplicationVersionProvider extends StringResourceValueProvider {

    @Override
    public String getName() {
        return "ApplicationVersionProvider";
    }

    @Override
    public int getStringId() {
        return R.string.app_version_number;
    }
}
