/*
 * Decides when to post an "update available" notification that opens the app's store listing. A
 * reminder counter in shared preferences goes up on each call until it reaches the configured
 * maximum. On the call after that, it resets and the notification is allowed. The notification is
 * posted only if global settings also report that this is not the current version and Wi-Fi is
 * connected.
 */
package com.lanrezo.online.presentation.home;

import android.content.Context;
import android.net.Uri;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.SharedPrefsManager;
import com.lanrezo.online.domain.settings.GlobalSettingsStore;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.presentation.alerts.NotificationUtil;
import com.lanrezo.online.presentation.interfaces.ResourceProvider;

public class ConfigurationInteractor {

    private static final String PACKAGE_INFO_MAIL_ONLINE = "com.lanrezo.online";
    private static final String PLAY_STORE_URL = "market://details?id=";

    public static void checkAppVersion(SettingsStore settingsStore, GlobalSettingsStore globalSettingsStore,
                                       Context context, ResourceProvider resourceProvider) {
        final boolean newConfig = globalSettingsStore.isCurrentVersion();
        SharedPrefsManager sharedPrefsManager = SharedPrefsManager.newInstance(context);
        int maxUpdateCount = resourceProvider.getInteger(R.integer.update_count_max_retry);
        int updateCount = sharedPrefsManager.getUpdateReminderCount();
        final boolean showNotification;
        //we need to check if wifi is connected and maxUpdateCount
        if (updateCount >= maxUpdateCount) {
            showNotification = true;
            sharedPrefsManager.setUpdateReminderCount(0);
        } else {
            showNotification = false;
            sharedPrefsManager.setUpdateReminderCount(updateCount + 1);
        }
        // The Wi-Fi check runs only when the version is not current, because && stops at the first
        // false.
        if (!newConfig && DependencyResolverImpl.getInstance().getConnectivity().isConnectedToWifi() && showNotification) {
            String notificationTitle = resourceProvider.getString(R.string.notification_update_title);
            String notificationSummary = resourceProvider.getString(R.string.notification_update_summary);
            Uri uri = Uri.parse(PLAY_STORE_URL + PACKAGE_INFO_MAIL_ONLINE);
            NotificationUtil.sendUpdateAvailable(context, notificationTitle, notificationSummary, uri);
        }
    }
}
