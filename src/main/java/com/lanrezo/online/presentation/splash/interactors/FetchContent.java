/*
 * Starts content fetching: on phones it schedules a deep background sync first. Only when the
 * device is online does it start the settings and spiky services with the given context.
 */
package com.lanrezo.online.presentation.splash.interactors;

import android.content.Context;

import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.application.services.DeepFetchJobService;
import com.lanrezo.online.presentation.application.services.SettingsService;
import com.lanrezo.online.presentation.application.services.SpikyService;

public class FetchContent {
    public static void startFetching(Context context) {
        DependencyResolverImpl dependencyResolver = DependencyResolverImpl.getInstance();
        if (!dependencyResolver.isTablet()) {
            DeepFetchJobService.scheduleSync(true);
        }
        // Offline launches stop here, so neither service is started, while the sync scheduled
        // above still stands.
        if (!dependencyResolver.getConnectivity().isConnected()) {
            return ;
        }
        SettingsService.start(context);
        SpikyService.start(context);
    }
}
