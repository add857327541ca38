/*
 * Refreshes remote settings and then topics on a background worker thread, waiting for each for up
 * to 10 seconds. A timeout or error is turned into false and only logged, so the service never
 * fails on either step.
 */
package com.lanrezo.online.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.stores.prefs.SettingsSyncer;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class SettingsService extends IntentService {

    public SettingsService() {
        super(SettingsService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // Settings finish, or time out, before topics start, since each step blocks on its result.
        updateSettings();
        updateTopics();
    }

    public static void start(final Context context) {
        context.startService(new Intent(context, SettingsService.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void updateSettings() {
        final SettingsSyncer syncer = new SettingsSyncer(AppDependencies.getInstance().getSettingsApi());
        // toBlocking().first() waits for the first value; a timeout, or any other error, becomes
        // false through onErrorReturn.
        final Boolean success = syncer.sync().timeout(10000, TimeUnit.MILLISECONDS)
            .onErrorReturn(SettingsService::ignoreSettingsError)
            .toBlocking()
            .first();

        Timber.d("Settings update:  %s", success);
    }

    private static Boolean ignoreSettingsError(final Throwable throwable) {
        return false;
    }

    /**
     * Follows the same pattern: a 10-second timeout, with any error mapped to false.
     */
    private void updateTopics() {
        final Boolean success = AppDependencies.getInstance().getTopicsRepository().refresh()
                .timeout(10000, TimeUnit.MILLISECONDS)
                .onErrorReturn(SettingsService::ignoreTopicsError)
                .toBlocking()
                .first();

        Timber.d("Topics update:  %s", success);
    }

    private static Boolean ignoreTopicsError(final Throwable throwable) {
        return false;
    }
}
