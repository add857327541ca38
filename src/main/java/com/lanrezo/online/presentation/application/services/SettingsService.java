/*
 * Refreshes global settings, topics and premium configuration one after another on the
 * IntentService worker thread each time it is started. Each step blocks for its first result and
 * gives up after 10 seconds. A timeout or error becomes false and is only logged, so one failing
 * step does not stop the next.
 */
package com.lanrezo.online.presentation.application.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.GlobalSettingsUpdater;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class SettingsService extends IntentService {
    /**
     * Milliseconds, applied to each step separately, so one intent can block for about 30 seconds.
     */
    private static final long TIMEOUT = 10000;

    public SettingsService() {
        super("SettingsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        checkSettings();
        checkTopics();
        checkPremiumConfig();
    }

    public static void start(Context context) {
        context.startService(new Intent(context, SettingsService.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void checkSettings() {
        boolean mUpdated = new GlobalSettingsUpdater(DependencyResolverImpl.getInstance().getSettingStore())
                .observableUpdate()
                .timeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .onErrorReturn(throwable -> false)
                .blockingFirst(false);

        Timber.d("Settings update:  %s", mUpdated);
    }

    private void checkTopics() {
        boolean mUpdated = DependencyResolverImpl.getInstance().getTopicsStore().update()
                .timeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .onErrorReturn(throwable -> false)
                .blockingFirst();
        Timber.d("Topics update:  %s", mUpdated);
    }

    private void checkPremiumConfig() {
        boolean mUpdated = DependencyResolverImpl.getInstance().getPremiumConfigStore().update()
                .timeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .onErrorReturn(throwable -> false)
                .blockingFirst();
        Timber.d("Premium update:  %s", mUpdated);
    }
}
