/*
 * Adds a push status attribute to the tracking data whenever createNew runs. The value comes from
 * the breaking news alerts setting, read from the settings store that the dependency resolver
 * supplies. It is always one of three fixed strings, with "Unknown" when the read throws.
 */
package com.lanrezo.online.presentation.application.tracking.provider;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.provider.DynamicTrackingProvider;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.SettingsStore;

import timber.log.Timber;

public class PushNotificationProvider extends DynamicTrackingProvider {

    private static final String PUSH_STATUS = "pushStatus";

    @Override
    public void createNew(final Context context, final ProviderData property) {
        property.with(PUSH_STATUS, getPushStatus());
    }

    /**
     * get the current status of breaking news push alerts
     *
     * @return "pushAlertsEnabled" or "pushAlertsDisabled", or "Unknown" if the setting could not be read
     */
    private String getPushStatus() {

        final SettingsStore settingStore = DependencyResolverImpl.getInstance().getSettingStore();

        try {

            // The default of true means a user who never changed the preference reports
            // pushAlertsEnabled.
            final boolean pushNotificationSetting = settingStore.getUserDataSetting(Boolean.class,
                "com.lanrezo.online.accounts.key.ALERTS_BREAKING_NEWS", true);

            if (pushNotificationSetting) {
                return "pushAlertsEnabled";
            } else {
                return "pushAlertsDisabled";
            }

        } catch (Exception e) {
            // Only the setting read sits inside the try, and its failures are logged at debug
            // level rather than stopping tracking.
            Timber.d(e, "Failed to read Push Status");
            return "Unknown";
        }
    }

}
