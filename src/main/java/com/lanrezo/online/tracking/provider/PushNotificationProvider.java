/*
 * Adds one pushStatus value to the tracking payload, taken from the stored breaking-news alerts
 * preference. An unset preference defaults to TRUE, so it reports pushAlertsEnabled; an explicit
 * false reports pushAlertsDisabled.
 */
package com.lanrezo.online.tracking.provider;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.provider.DynamicTrackingProvider;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.stores.prefs.ChannelStore;

import timber.log.Timber;

public class PushNotificationProvider extends DynamicTrackingProvider {

    private static final String PUSH_STATUS = "pushStatus";

    @Override
    public void createNew(Context context, ProviderData providerData) {
        providerData.with(PUSH_STATUS, getPushStatus());
    }

    private String getPushStatus() {
        AppDependencies dependencies = AppDependencies.getInstance();
        ChannelStore settingsStore = dependencies.getSettingsStore();
        String status = "pushAlertsEnabled";

        try {
            boolean isAlertAccepted = (Boolean) settingsStore.getPreference(Boolean.class, "com.lanrezo.online.accounts.key.ALERTS_BREAKING_NEWS", Boolean.TRUE);

            if (isAlertAccepted) {
                return status;
            }

            return "pushAlertsDisabled";
        } catch (Exception e) {
            Timber.d(e, "Failed to read Push Status");
        }

        return "Unknown";
    }

}
